/*
 * Shows an overlay panel of actions for one lesson or question: share, collect, report, copy link
 * and delete; the panel then closes itself. onCreate reads the logged-in user from the preferences
 * and the item from intent extras, and initViews adapts the panel to them. relativeClick is the
 * entry point for every action. Most network branches get a request from buildShareRequest, post
 * it through the shared OkHttp client, and pass the url or share fields in the reply to ShareSDK,
 * a system chooser, SMS or the clipboard. deleteContent and the collect methods report back
 * through handler, which runs on the main thread and closes the screen.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.Lesson;
import com.teldavio.xnsapp.beans.Question;
import com.teldavio.xnsapp.beans.UserFile;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.ui.dialog.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享
 */
public class ShareActivity extends BaseActivity {
	/**
	 * Defaults to an empty string when no user is stored. It is compared with authorId to decide
	 * whether the delete entry is shown.
	 */
	private String userId; // 当前登录用户的id
	private String authorId; // 课程或问道作者的id
	String type;   // 分享内容类型, 如 lesson, video
	/**
	 * Sent together with type to identify the item in the share, collect and delete requests, and
	 * in the report intent.
	 */
	String typeId;
	/**
	 * Only the value "1" shows the filled collection icon. It must be non-null, because initViews
	 * calls equals on it.
	 */
	String collected; // 是否被当前登录用户收藏
	/**
	 * Normally only one of lesson and question is set. relativeClick checks lesson first, so
	 * lesson wins if both are present. A non-null question hides the collect entry.
	 */
	private Lesson lesson;
	private Question question;
	Context context;
	/**
	 * Created once in initViews and shown at the start of relativeClick. Callbacks check isShowing
	 * before dismissing, so a dialog that is already closed is left alone.
	 */
	LoadingDialog progressDialog;
	@Bind(R.id.linear_sinaweibo) LinearLayout linearSinaweibo;
	@Bind(R.id.linear_wechat) LinearLayout linearWechat;
	@Bind(R.id.linear_wechatmoments) LinearLayout linearWechatmoments;
	@Bind(R.id.linear_qzone) LinearLayout linearQzone;
	@Bind(R.id.linear_shortmessage) LinearLayout linearShortmessage;
	@Bind(R.id.linear_email) LinearLayout linearEmail;
	@Bind(R.id.linear_link) LinearLayout linearLink;
	@Bind(R.id.linear_jubao) LinearLayout linearJubao;
	@Bind(R.id.linear_shoucang) LinearLayout linearShoucang;
	@Bind(R.id.linear_delete) LinearLayout linearDelete;
	@Bind(R.id.iv_collection) ImageView ivCollection;
	@Bind(R.id.linear_pop) LinearLayout linearPop;
	
	/**
	 * Used only by the copy-link branch, and only from the main thread.
	 */
	ClipboardManager clipboardManager; 
	/**
	 * Each endpoint url is read once, when the activity object is constructed.
	 */
	private String deleteUrl = ApiConfig.getDeleteUrl();
	/**
	 * buildShareRequest posts to this url for every channel that uses it, not only the WeChat
	 * ones.
	 */
	private String wechatShareUrl = ApiConfig.getShareUrl();
	
	private String collectLessonUrl = ApiConfig.getCollectLessonUrl();
	private String collectQuestionUrl = ApiConfig.getCollectQuestionUrl();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// Makes the activity window fill the screen, whatever size the window theme would give it.
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Must come after setContentView, because binding looks the views up in the content just
		// set; initViews below depends on these fields.
		ButterKnife.bind(this);
		context = this;
		//获取系统剪贴板  
		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		
		// With no stored user this is empty, so the delete entry then shows only if author_id is
		// also empty.
		userId = BaseApplication.userPrefs.getString("user_id", "");
		
		type = getIntent().getStringExtra("type");
		typeId = getIntent().getStringExtra("type_id");
		authorId = getIntent().getStringExtra("author_id");
		collected = getIntent().getStringExtra("is_collected");
		
		// getSerializableExtra returns null for a missing extra. That null is how initViews and
		// relativeClick tell whether the item is a lesson or a question.
		lesson = (Lesson) getIntent().getSerializableExtra("lesson");  
		question = (Question) getIntent().getSerializableExtra("question");
		
		// Must run after the extras are read, because it uses collected, authorId and question.
		initViews();
	}
	
	/**
	 * Sets the panel's starting state from the extras: the collection icon, the delete entry for
	 * the author only, and the collect entry for anything that is not a question. collected and
	 * authorId must be non-null, or equals throws.
	 */
	@SuppressWarnings("deprecation") 
	public void initViews() {
		// The dialog is not cancelled by an outside touch, so only the code paths below close it.
		progressDialog = new LoadingDialog(this, "请稍等");
		progressDialog.setCanceledOnTouchOutside(false);
		if (collected.equals("1")) {
			ivCollection.setImageResource(R.mipmap.shoucang_hover);
		} else {
			ivCollection.setImageResource(R.mipmap.shoucang);
		}
		// 根据作者id判断是否删除 不能删别人的
		if (authorId.equals(userId)) {
			linearDelete.setVisibility(View.VISIBLE);
		} else {
			linearDelete.setVisibility(View.GONE);
		}
		// 周围点击退出窗口
		linearPop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			}
		});
		// 问道不显示收藏
		if (question != null) {
			linearShoucang.setVisibility(View.GONE);
		} else {
			linearShoucang.setVisibility(View.VISIBLE);
		}
		
		// Hidden here for every item, so the panel offers no visible Weibo entry.
		linearSinaweibo.setVisibility(View.GONE);
	}
	
	/** 点击窗口之外退出 */
	@Override  
    public boolean onTouchEvent(MotionEvent event) {  
        // Activity.onTouchEvent only receives touches that no view consumed, so any such touch
        // closes the panel. Returning true marks the touch as handled.
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        return true;  
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event closes the panel, not auto-repeats. Returning false
        // reports the key as not consumed; all other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Message.obtain() leaves what at 0, so every message posted by deleteContent and the collect
	 * methods lands in case 0 and closes the screen. Any "text" entry in the bundle is shown as a
	 * toast first.
	 */
	Handler handler = new Handler() {
		// Created with the no-argument constructor while the activity is constructed on the main
		// thread, so handleMessage runs there even though senders call from OkHttp worker threads.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// getString returns null when no text was stored, and isEmpty treats null as
				// empty. A message with an empty bundle therefore just closes the screen, with no
				// toast.
				String text = msg.getData().getString("text");
				if (!TextUtils.isEmpty(text)) {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
				finish();
				break;
			}
		};
	};

	/**
	 * Has the public single-View signature that a layout onClick attribute needs. Closes the panel
	 * with the slide animation.
	 */
	public void btnClick(View view) {
		finish();
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}
	
	/**
	 * 根据不同的分享点击得到回调中不同的信息构建不同的分享
	 */
	public void relativeClick(View view) {
		// Shown before any branch runs. Branches that stop without a network call, such as when no
		// login token is stored, dismiss it themselves.
		progressDialog.show();
		// 根据传过来的 lesson 和 question 判断分享的是课程还是问道
		String title = ""; // 标题
		String text = ""; // 内容, 课程 summary
		String imageUrl = ""; // 课程缩略图片, 问道时为问道内容
		List<String> images = new ArrayList<>(); // 问道中的图片
		if (lesson != null) {
			text = lesson.getSummary();
			title = lesson.getTitle();
			imageUrl = lesson.getPoster();
		} else if (question != null) {
			title = question.getTitle();
			imageUrl = question.getContent();
			// For a question, getUserfiles must be non-null, because the for-each dereferences it.
			for (UserFile image : question.getUserfiles()) {
				images.add(image.getSrc());
			}
		}
		switch (view.getId()) {
		case R.id.linear_sinaweibo:
			ShareParams sinaWeibo = new ShareParams();
			sinaWeibo.setText(text);
			sinaWeibo.setImageUrl(imageUrl);
			// Each setImageUrl call replaces the previous value. With images present, only the
			// last one is kept: for example, images [a, b] leave b.
			if (images.size() > 0) {
				for (String image : images) {
					sinaWeibo.setImageUrl(image);
				}
			}
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			// On completion the panel closes only if the dialog was still showing. Error and
			// cancel only dismiss the dialog and leave the panel open.
			sina.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						finish();
					}
				}
				@Override
				public void onError(Platform platform, int i, Throwable throwable) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				@Override
				public void onCancel(Platform platform, int i) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			});
			sina.SSOSetting(true);
            sina.share(sinaWeibo);
			break;
		case R.id.linear_wechat:
            // 从网页获取到分享信息
			if (buildShareRequest() == null) {
				progressDialog.dismiss();
			} else {
				// Declared final so the callback can fill it in once the reply arrives.
				final ShareParams wechat = new ShareParams();
				// enqueue runs these callbacks on an OkHttp worker thread, not on the main thread.
				BaseApplication.httpClient.newCall(buildShareRequest()).enqueue(new Callback() {
					@Override
					public void onFailure(Request arg0, IOException e) {
						e.printStackTrace();
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onResponse(Response response) throws IOException {
						// title, content, url and img_url must all be present. getString throws
						// JSONException for any missing key, and that path only dismisses the
						// dialog.
						if (response.isSuccessful()) {
							try {
								JSONObject obj = new JSONObject(response.body().string());
								String title = obj.getString("title");
								String content = obj.getString("content");
								String url = obj.getString("url");
								String imageUrl = obj.getString("img_url");

								wechat.setTitle(title);
								wechat.setText(content);
								wechat.setUrl(url);
								wechat.setImageUrl(imageUrl);

								Platform wechatFriends
										= ShareSDK.getPlatform(Wechat.NAME);
								wechatFriends.setPlatformActionListener(new PlatformActionListener() {
									@Override
									public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
										if (progressDialog != null && progressDialog.isShowing()) {
											progressDialog.dismiss();
											finish();
										}
									}
									@Override
									public void onError(Platform platform, int i, Throwable throwable) {
										if (progressDialog != null && progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
									}
									@Override
									public void onCancel(Platform platform, int i) {
										if (progressDialog != null && progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
									}
								});
								// The share starts from the callback thread, once all four fields
								// are set.
								wechatFriends.share(wechat);
                            } catch (JSONException e) {
								e.printStackTrace();
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}
						} else if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				});
			}
			break;
		// Same flow as the WeChat branch, except that the share goes to the WechatMoments
		// platform.
		case R.id.linear_wechatmoments:
			// 从网页获取到分享信息
			if (buildShareRequest() == null) {
				progressDialog.dismiss();
			} else {
				final ShareParams myShareParams = new ShareParams();

				BaseApplication.httpClient.newCall(buildShareRequest()).enqueue(new Callback() {
					@Override
					public void onFailure(Request arg0, IOException e) {
						e.printStackTrace();
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onResponse(Response response) throws IOException {
						if (response.isSuccessful()) {
							try {
								JSONObject obj = new JSONObject(response.body().string());
								String title = obj.getString("title");
								String content = obj.getString("content");
								String url = obj.getString("url");
								String imageUrl = obj.getString("img_url");

								myShareParams.setTitle(title);
								myShareParams.setText(content);
								myShareParams.setUrl(url);
								myShareParams.setImageUrl(imageUrl);

								Platform wechatMoments
										= ShareSDK.getPlatform(WechatMoments.NAME);
								wechatMoments.setPlatformActionListener(new PlatformActionListener() {
									@Override
									public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
										if (progressDialog != null && progressDialog.isShowing()) {
											progressDialog.dismiss();
											finish();
										}
									}
									@Override
									public void onError(Platform platform, int i, Throwable throwable) {
										if (progressDialog != null && progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
									}
									@Override
									public void onCancel(Platform platform, int i) {
										if (progressDialog != null && progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
									}
								});
								wechatMoments.share(myShareParams);
                            } catch (JSONException e) {
								e.printStackTrace();
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}
						} else if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				});
			}
			break;
		// This entry does not use ShareSDK. It sends the returned url as plain text through the
		// system chooser.
		case R.id.linear_qzone:
			if (buildShareRequest() == null) {
				progressDialog.dismiss();
			} else {
				Request request = buildShareRequest();
				BaseApplication.httpClient.newCall(request).enqueue(new Callback() {
					@Override
					public void onFailure(Request arg0, IOException e) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
					@Override
					public void onResponse(Response response) throws IOException {
						// null means either a failed status or a body with no readable url.
						// readShareLink has already dismissed the dialog in that case, and the
						// panel stays open.
						String link = readShareLink(response);
						if (link != null) {
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("text/plain");
							// The shared text is the url field read from the response body.
							intent.putExtra(Intent.EXTRA_TEXT, link);
							startActivity(Intent.createChooser(intent, "分享"));
							// The panel finishes right after the chooser is launched, without
							// waiting for the app the user picks.
							finish();
						}
					}
				});
			}
			break;
		case R.id.linear_shortmessage:
            if (buildShareRequest() == null) {
                progressDialog.dismiss();
            } else {
                Request request = buildShareRequest();
                BaseApplication.httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request arg0, IOException e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    @Override
                    public void onResponse(Response response) throws IOException {
                        String smsBody=readShareLink(response);
                        if (smsBody != null) {
                            // An smsto: uri with no number opens the messaging app with no
                            // recipient and the link prefilled through sms_body.
                            Uri smsToUri = Uri.parse("smsto:");
                            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                            smsIntent.putExtra("sms_body",smsBody);
                            startActivity(smsIntent);
                            finish();
                        }
                    }
                });
            }
			break;
		case R.id.linear_email:
            if (buildShareRequest() == null) {
                progressDialog.dismiss();
            } else {
                Request request = buildShareRequest();
                BaseApplication.httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request arg0, IOException e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    @Override
                    public void onResponse(Response response) throws IOException {
                        String url=readShareLink(response);
                        if (url != null) {
                            // As in the other chooser branches, the link is the url field from the
                            // body.
                            Intent intent=new Intent(Intent.ACTION_SEND);
                            intent.setType("plain/text");
                            intent.putExtra(Intent.EXTRA_SUBJECT, "示例应用");
                            intent.putExtra(Intent.EXTRA_TEXT, url);
                            startActivity(Intent.createChooser(intent, "Email"));
                            finish();
                        }
                    }
                });
            }

			break;
		case R.id.linear_shoucang:
            // type must be non-null here. "lesson" and "video" go to collectLesson; any other
            // value goes to collectQuestion.
            if (type.equals("lesson") || type.equals("video")) {
				collectLesson();
			} else {
				collectQuestion();
			}
			break;
		case R.id.linear_link:
            // 复制链接
            if (buildShareRequest() == null) {
				progressDialog.dismiss();
			} else {
				Request request = buildShareRequest();
				BaseApplication.httpClient.newCall(request).enqueue(new Callback() {
					@Override
					public void onFailure(Request arg0, IOException e) {
						if (progressDialog != null && progressDialog.isShowing())
							progressDialog.dismiss();
					}
					@Override
					public void onResponse(Response response) throws IOException {

						// Declared final so the Runnable that runs on the main thread can capture
						// it.
						final String link = readShareLink(response);
						if (link != null) {
							// The clipboard, toast and finish calls are posted with runOnUiThread
							// because onResponse runs on an OkHttp worker thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ClipData clipData = ClipData.newPlainText("text", link);
									clipboardManager.setPrimaryClip(clipData);
									Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_SHORT).show();
									finish();
									overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
								}
							});
						}
					}
				});
			}
			break;
		case R.id.linear_jubao:
				// Reporting makes no network call. It passes the same type and type_id to
				// JubaoActivity and closes the panel.
				Intent intent = new Intent(ShareActivity.this, JubaoActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("type_id", typeId);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;
		case R.id.linear_delete:
			// This entry is reachable only by the author, since initViews hides it otherwise.
			deleteContent();
			break;
		default:
			break;
		}
	}

    /**
     * Returns a POST to the share url with a JSON body of the stored token, type and type_id. It
     * returns null when no token is stored, after dismissing the dialog and opening LoginActivity,
     * and also when building the JSON fails. Callers use null to skip the network call.
     */
    private Request buildShareRequest(){
		Request request = null;
		String userToken = BaseApplication.userPrefs.getString("user_token", "");
		if (TextUtils.isEmpty(userToken)) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			startActivity(new Intent(context, LoginActivity.class));
		} else {
			try {
				String token = BaseApplication.userPrefs.getString("user_token", "");
				final JSONObject obj = new JSONObject();
				// share_to has the same value whichever channel the caller serves; the reply
				// supplies the url that every channel uses.
				obj.put("share_to", "ShareTypeWeixinSession");
				obj.put("user_token", token);
				obj.put("type", type);
				obj.put("type_id", typeId);
				RequestBody requestBody = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE,
						obj.toString());
				request = new Request.Builder().url(wechatShareUrl).header("User-Agent", "Android/2.4.0_release").post(requestBody).build();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
        return request;
    }

	/**
	 * Reads the body and returns its url field, or dismisses the dialog and returns null.
	 */
	private String readShareLink(Response response) throws IOException {
		// The body is read before the status is checked, so it is consumed and the response
		// released on every path.
		String body = response.body().string();
		if (response.isSuccessful()) {
			try {
				// For example, a successful reply with a url field returns that url. An error
				// status, or a body without url, falls through to the dismissal below and returns
				// null.
				return new JSONObject(body).getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		return null;
	}

	/**
	 * 删除课程或问道
	 */
	private void deleteContent() {
		// Posts the stored token with type and type_id to the delete url. Without a token, it
		// opens LoginActivity instead.
		String token = BaseApplication.userPrefs.getString("user_token", "");
		if (TextUtils.isEmpty(token)) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			startActivity(new Intent(context, LoginActivity.class));
		} else {
			// JSONObject.quote escapes each value and wraps it in quotes, so this hand-built body
			// stays valid JSON even when a value contains quote characters.
			String requestBody = "{\"user_token\":" + JSONObject.quote(token) + ",\"type\":" + JSONObject.quote(type) + "," +
					"\"type_id\":" + JSONObject.quote(typeId) + "}";
			RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, requestBody);
			Request request = new Request.Builder().url(deleteUrl).header("User-Agent",
					"Android/2.4.0_release").post(body).build();
			BaseApplication.httpClient.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Request request, IOException e) {
					e.printStackTrace();
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}

				@Override
				public void onResponse(Response response) throws IOException {
					// A successful status always posts a message, so the panel closes even when
					// the body fails to parse. In that case the bundle has no text and no toast
					// appears.
					if (response.isSuccessful()) {
						Message message = Message.obtain();
						Bundle bundle = new Bundle();
						try {
							JSONObject obj = new JSONObject(response.body().string());
							String errorCode = obj.getString("result");
							// result "0" shows the success text; any other value shows the failure
							// text.
							if (errorCode.equals("0")) {
								bundle.putString("text", "删除成功");
							} else {
								bundle.putString("text", "删除失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						message.setData(bundle);
						handler.sendMessage(message);
					}
				}
			});
		}
	}

	/**
	 * 收藏课程
	 */
	private void collectLesson() {
		// Posts the token, type and type_id to the lesson collect url, or opens LoginActivity when
		// no token is stored.
		String token = BaseApplication.userPrefs.getString("user_token", "");
		if (TextUtils.isEmpty(token)) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			startActivity(new Intent(context, LoginActivity.class));
		} else {
			try {
				final JSONObject obj = new JSONObject();
				obj.put("user_token", token);
				obj.put("type", type);
				obj.put("type_id", typeId);

				RequestBody requestBody = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE,
						obj.toString());
				Request request = new Request.Builder().url(collectLessonUrl).header("User-Agent",
						"Android/2.4.0_release").post(requestBody).build();

				Call call = BaseApplication.httpClient.newCall(request);
				call.enqueue(new Callback() {
					@Override
					public void onResponse(Response response) throws IOException {
						// The dialog is dismissed before the status check, so it closes for both
						// successful and failed statuses.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						if (response.isSuccessful()) {
							Message message = Message.obtain();
							Bundle bundle = new Bundle();
							try {
								JSONObject collectObj = new JSONObject(response.body().string());
								String result = collectObj.getString("result");
								if (result.equals("0")) {
									bundle.putString("text", "收藏成功");
									// Data is attached only when result is "0". Any other result,
									// or a parse failure, posts a message with an empty bundle, so
									// the panel closes without a toast.
									message.setData(bundle);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							handler.sendMessage(message);
						}
					}

					@Override
					public void onFailure(Request request, IOException e) {
						e.printStackTrace();
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 收藏问道
	 */
	private void collectQuestion() {
		// Posts the same fields to the question collect url. The body is built by concatenation
		// with JSONObject.quote, as in deleteContent.
		String token = BaseApplication.userPrefs.getString("user_token", "");
		if (TextUtils.isEmpty(token)) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			startActivity(new Intent(context, LoginActivity.class));
		} else {

			String requestBody = "{\"user_token\":" + JSONObject.quote(token) + ",\"type\":" + JSONObject.quote(type) + "," +
					"\"type_id\":" + JSONObject.quote(typeId) + "}";
			RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, requestBody);
			Request request = new Request.Builder().url(collectQuestionUrl).header("User-Agent",
					"Android/2.4.0_release").post(body).build();
			Call call = BaseApplication.httpClient.newCall(request);
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Request request, IOException e) {
					e.printStackTrace();
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}

				@Override
				public void onResponse(Response response) throws IOException {
					// Only a successful status posts a message. Any parsed result gives a toast
					// text, but a parse failure closes the panel without one.
					if (response.isSuccessful()) {
						Message message = Message.obtain();
						Bundle bundle = new Bundle();
						try {
							JSONObject collectObj = new JSONObject(response.body().string());
							String result = collectObj.getString("result");
							if (result.equals("0")) {
								bundle.putString("text", "收藏成功");
							} else {
								bundle.putString("text", "收藏失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						message.setData(bundle);
						handler.sendMessage(message);
					}
				}
			});
		}
	}
}

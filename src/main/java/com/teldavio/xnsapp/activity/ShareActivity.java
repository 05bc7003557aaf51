/*
 * Shows a bottom share sheet for a lesson, question, video or package, then shares the item to
 * WeChat, Moments, QZone, SMS or email, copies its link, collects it, reports it or deletes it.
 * Most share actions first post the item's type and id to the share endpoint. The server's Share
 * reply then supplies the title, text, page URL and picture handed to ShareSDK. Most exits go
 * through closeUpView, which dismisses the sheet and has the handler finish the activity 320 ms
 * later. The EventBus registration and ShareSDK start made in initViews are undone in
 * releaseResources.
 */
package com.teldavio.xnsapp.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.teldavio.upsheet.UpView;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.bean.Question;
import com.teldavio.xnsapp.bean.Share;
import com.teldavio.xnsapp.bean.UserFile;
import com.teldavio.xnsapp.bean.bus.TempUserInfo;
import com.teldavio.xnsapp.utils.PrefKeys;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ShareActivity extends BaseActivity {

	/**
	 * The sheet holding the share layout; whether it is showing decides what Back does.
	 */
	private UpView upView;
	private LinearLayout sinaWeiboLayout,wechatLayout,wechatMomentsLayout,qzoneLayout,shortMessageLayout,emailLayout,collectLayout,
			shareChatLayout,linkLayout,reportLayout,linearDelete;
	ImageView collectionIcon;
	/**
	 * shareType decides which entries show and which id key analytics uses; isCollected is "1"
	 * when the item is already collected, and it also picks the wording of the collect toast.
	 */
	String shareType,typeId,isCollected;
	private String authorId, userId;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_share;
	}
	/**
	 * Message 16 is posted only by closeUpView; it finishes the activity with no transition
	 * animation.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 16:
					finish();
					overridePendingTransition(0, 0);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * The endpoint URLs are read once, when the activity object is constructed.
	 */
	private String deleteUrl = ApiUrls.getDeleteUrl(),
			shareUrl = ApiUrls.getShareUrl(),
			lessonCollectUrl = ApiUrls.getLessonCollectUrl(),
			collectUrl = ApiUrls.getCollectUrl();
	private Lesson lesson;
	private Question question;
	private Button btnCancel;
	SharePlatformListener platformListener;
	/**
	 * userId is empty when no id is stored, and absent extras give null; lesson and question may
	 * both be null, for example for a package share.
	 */
	@Override
	protected void readIntentExtras(Intent intent) {
		userId = AppContext.userPrefs.getString(PrefKeys.getKey("user_id"), "");
		shareType = getIntent().getStringExtra("type");
		typeId = getIntent().getStringExtra("type_id");
		authorId = getIntent().getStringExtra("author_id");
		isCollected = getIntent().getStringExtra("is_collected");
		lesson = (Lesson) getIntent().getSerializableExtra("lesson");
		question = (Question)getIntent().getSerializableExtra("question");
	}

	@Override
	public void initViews() {
		overridePendingTransition(0, 0);
		// With a lesson or question the status bar is made translucent so content draws under it;
		// otherwise the bar takes the fixed purple colour.
		if(lesson != null || question != null){
			setStatusBarTranslucent();
		}else{
			com.jaeger.library.StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
		}
		// Used only by the copy-link action.
		clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// The isRegistered check keeps a second initViews call from registering again, which
		// EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		ShareSDK.initSDK(this);
		platformListener = new SharePlatformListener();
		upView = new UpView(this);
		View contentView = View.inflate(this, R.layout.layout_share, null);
		// bindViews must run before the type checks below: it points every entry at onClick, and
		// the lesson branch then replaces the chat entry's listener with its own.
		bindViews(contentView);
		upView.setUpContainer(contentView);
		// Example: type "package" hides collect, report and delete; a "lesson" by another author
		// shows chat and collect but no delete.
		if (shareType.equals("package")) {
			collectLayout.setVisibility(View.GONE);
			reportLayout.setVisibility(View.GONE);
			linearDelete.setVisibility(View.GONE);
		} else {
			if (shareType.equals("lesson")) {
				shareChatLayout.setVisibility(View.VISIBLE);
				shareChatLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ShareToFriendHistoryActivity.class);
						startActivity(intent);
					}
				});
			} else {
				shareChatLayout.setVisibility(View.GONE);
			}
			if (isCollected.equals("1")) {//isCollected=1表示已收藏
				collectionIcon.setImageResource(R.mipmap.shoucang_hover);
			} else {
				collectionIcon.setImageResource(R.mipmap.shoucang);
			}
			if (authorId.equals(userId)) {
				linearDelete.setVisibility(View.VISIBLE);
			} else {
				linearDelete.setVisibility(View.GONE);
			}
			// A question hides the collect entry even though its type is not "package".
			if (question != null) {
				collectLayout.setVisibility(View.GONE);
			} else {
				collectLayout.setVisibility(View.VISIBLE);
			}
		}
		// The Weibo entry is hidden for every share type.
		sinaWeiboLayout.setVisibility(View.GONE);
		upView.show();
	}

	/**
	 * API 21 and up clears the status bar colour and lets the layout extend under it, API 19–20
	 * use the translucent flag instead, and below 19 nothing changes. In both handled cases the
	 * root child stops fitting system windows, so its content is no longer padded below the bar.
	 */
	private void setStatusBarTranslucent() {
		if (Build.VERSION.SDK_INT >= 19) {
			if (Build.VERSION.SDK_INT >= 21) {
				getWindow().setStatusBarColor(Color.TRANSPARENT);
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			} else {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
			ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
			mChildView.setFitsSystemWindows(false);
			mChildView.setClipToPadding(true);
		}
	}
	/**
	 * Sends every entry and the cancel button to onClick; the sheet's root view is bound too, so a
	 * tap on it also reaches onClick.
	 */
	private void bindViews(View contentView) {
		contentView.setOnClickListener(this);
		sinaWeiboLayout = (LinearLayout) contentView.findViewById(R.id.linear_sinaweibo);
		wechatLayout = (LinearLayout) contentView.findViewById(R.id.linear_wechat);
		wechatMomentsLayout = (LinearLayout) contentView.findViewById(R.id.linear_wechatmoments);
		qzoneLayout = (LinearLayout) contentView.findViewById(R.id.linear_qzone);
		shortMessageLayout = (LinearLayout) contentView.findViewById(R.id.linear_shortmessage);
		emailLayout = (LinearLayout) contentView.findViewById(R.id.linear_email);
		collectLayout = (LinearLayout) contentView.findViewById(R.id.linear_shoucang);
		collectionIcon = (ImageView) contentView.findViewById(R.id.iv_collection);
		shareChatLayout = (LinearLayout) contentView.findViewById(R.id.linear_share_chat);
		linkLayout = (LinearLayout) contentView.findViewById(R.id.linear_link);
		reportLayout = (LinearLayout) contentView.findViewById(R.id.linear_jubao);
		linearDelete = (LinearLayout) contentView.findViewById(R.id.linear_delete);
		btnCancel = (Button) contentView.findViewById(R.id.btn_cancle);

		sinaWeiboLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		wechatMomentsLayout.setOnClickListener(this);
		qzoneLayout.setOnClickListener(this);
		shortMessageLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		shareChatLayout.setOnClickListener(this);
		linkLayout.setOnClickListener(this);
		reportLayout.setOnClickListener(this);
		linearDelete.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	/**
	 * When a TempUserInfo is posted while this activity is registered, it opens a chat with that
	 * user carrying the current lesson and finishes this screen at once, without the 320 ms delay.
	 * A null event is ignored.
	 */
	@Subscribe
	public void onEvent(TempUserInfo info){//自定义事件
		if(info!=null){
			Intent intent = new Intent(context, ChatActivity.class);
			intent.putExtra("userId", info.getHuanxin_id());
			intent.putExtra("nick_name", info.getNickname());
			intent.putExtra("friend_avatar", info.getAvatar());
			intent.putExtra("friend_id",info.getUser_id());
			intent.putExtra("lesson", lesson);
			startActivity(intent);
			finish();
		}
	}
	/**
	 * Touches that no view in the sheet consumes close it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		closeUpView();
		return true;
	}
	@Override
	public void onClick(View v) {
		// The lesson's summary, title and poster, or a question's title, content and attachment
		// sources, are gathered before the switch; only the Weibo branch reads them.
		String content = "", imageUrl = "", title = "";
		List<String> imageURLs = new ArrayList<>();
		if(lesson!=null){
			content = lesson.getSummary();
			title = lesson.getTitle();
			imageUrl = lesson.getPoster();
		}else if(question!=null){
			title = question.getTitle();
			imageUrl = question.getContent();
			for(UserFile userFile : question.getUserfiles()){
				imageURLs.add(userFile.getSrc());
			}
		}
		switch (v.getId()){
			case R.id.linear_jubao:
				Intent jubaoIntent = new Intent(this, JubaoActivity.class);
				jubaoIntent.putExtra("type", shareType);
				jubaoIntent.putExtra("type_id", typeId);
				this.startActivity(jubaoIntent);
				closeUpView();
				break;
			case R.id.btn_cancle:
				closeUpView();
				break;
			case R.id.linear_sinaweibo://分享到新浪微博
				Platform.ShareParams params = new Platform.ShareParams();
				params.setText(content);
				params.setImageUrl(imageUrl);
				if(imageURLs.size()>0){
					// Each call replaces the previous image URL, so with attachments the last
					// one's source is the image shared.
					for(String url: imageURLs){
						params.setImageUrl(url);
					}
				}
				Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
				sina.setPlatformActionListener(platformListener);
				sina.SSOSetting(true);
				sina.share(params);
				break;
			case R.id.linear_wechat://分享到微信好友
				// With no stored token, buildShareRequest opens login and returns null, so nothing
				// is sent. Otherwise the platform share starts only in the callback for the
				// server's reply.
				if(buildShareRequest()!=null){
					HttpClient.send(buildShareRequest(), new ShareResponseHandler(new ShareCallback(){
						@Override
						public void onShareResult(Share share) {
							sharePage(Wechat.NAME, share);
						}
					}));
				}
				break;
			case R.id.linear_wechatmoments://分享到微信朋友圈
				if(buildShareRequest()!=null){
					HttpClient.send(buildShareRequest(), new ShareResponseHandler(new ShareCallback(){
						@Override
						public void onShareResult(Share share) {
							sharePage(WechatMoments.NAME, share);
						}
					}));
				}
				break;
			case R.id.linear_qzone://分享到QZone
				if(buildShareRequest()!=null){
					HttpClient.send(buildShareRequest(), new ShareResponseHandler(new ShareCallback(){
						@Override
						public void onShareResult(Share share) {
							sharePage(QZone.NAME, share);
						}
					}));
				}
				break;
			case R.id.linear_shortmessage://分享到短信
				if(buildShareRequest()!=null){
					HttpClient.send(buildShareRequest(), new ShareResponseHandler(new ShareCallback(){
						@Override
						public void onShareResult(Share share) {
							Platform.ShareParams params = new Platform.ShareParams();
							params.setTitle(share.getTitle());
							// SMS gets no separate link field, so the page URL leads the text,
							// followed by a space and the sharing content.
							params.setText(share.getPage_url()+" "+share.getSharing_content());
							Platform shortMessage = ShareSDK.getPlatform(ShortMessage.NAME);
							shortMessage.setPlatformActionListener(platformListener);
							shortMessage.share(params);
						}
					}));
				}
				break;
			case R.id.linear_email://分享到邮箱
				if(buildShareRequest()!=null){
					HttpClient.send(buildShareRequest(), new ShareResponseHandler(new ShareCallback(){
						@Override
						public void onShareResult(Share share) {
							Platform.ShareParams params = new Platform.ShareParams();
							params.setTitle(share.getTitle());
							// Email puts the sharing content first and the page URL after it, and
							// also passes the picture URL.
							params.setText(share.getSharing_content()+" "+share.getPage_url());
							params.setImageUrl(share.getSharing_pic());//网络图片地址
							Platform email = ShareSDK.getPlatform(Email.NAME);
							email.setPlatformActionListener(platformListener);
							email.share(params);
						}
					}));
				}
				break;
			case R.id.linear_shoucang:
				// Lessons and videos are collected through their own endpoint; every other type
				// uses the general one.
				String url = collectUrl;
				if(shareType.equals("lesson")||shareType.equals("video")){
					url = lessonCollectUrl;
				}
				collectShare(url);
				break;
			case R.id.linear_link:
				if(buildShareRequest()!=null){
					HttpClient.send(buildShareRequest(), new ShareResponseHandler(new ShareCallback(){
						@Override
						public void onShareResult(Share share) {
							// Only the page URL is copied; the sheet starts closing before the
							// toast shows.
							ClipData clip=ClipData.newPlainText("text",share.getPage_url());
							clipboardManager.setPrimaryClip(clip);
							closeUpView();
							Toast.makeText(context,"已复制到剪贴板。",Toast.LENGTH_SHORT).show();
						}
					}));
				}
				break;
			case R.id.linear_delete:
				deleteShare();
				break;
		}

	}

	ClipboardManager clipboardManager;

	/**
	 * Used by the WeChat, Moments and QZone entries: the reply's title, text, page URL and picture
	 * become the share parameters, and completion is reported through platformListener.
	 */
	private void sharePage(String platformName, Share share) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(share.getTitle());
		params.setText(share.getSharing_content());
		params.setUrl(share.getPage_url());
		params.setImageUrl(share.getSharing_pic());//网络图片地址
		Platform platform = ShareSDK.getPlatform(platformName);
		platform.setPlatformActionListener(platformListener);
		platform.share(params);
	}

	@Override
	public void onBackPressed() {
		if (upView.isShowing()) {
			closeUpView();
		} else {
			finish();
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Lets each click branch decide what to do with the server's Share reply.
	 */
	interface ShareCallback{//分享回调
		void onShareResult(Share share);
	}
	/**
	 * The activity finishes 320 ms after the sheet is dismissed, through message 16.
	 */
	final void closeUpView() {
		upView.dismiss();
		handler.sendEmptyMessageDelayed(16, 320);//消息类型,延迟发送时间(单位ms)320
	}

	/**
	 * Example: type "video" with id "42" sends {video_id: "42"} under the given event id; a type
	 * with no key, such as "package", sends an empty map.
	 */
	private void reportShareEvent(String eventID) {
		Map<String,String> map = new HashMap<>();
		if(shareType.equals("lesson")){
			map.put("lesson_id", typeId);
		}else if(shareType.equals("question")){
			map.put("quesson_id", typeId);
		}else if(shareType.equals("video")){
			map.put("video_id", typeId);
		}
		MobclickAgent.onEvent(this, eventID, map);
	}

	/**
	 **********************************************************
	 *     	网络请求
	 **********************************************************
	 */

	private class ShareResponseHandler extends ResponseCallback<Share> {//回调函数
		/**
		 * Wraps a branch's callback. A null Share body is dropped and the sheet stays open, while
		 * a failure closes the sheet and shows no message.
		 */
		private ShareCallback callback;
		public ShareResponseHandler(ShareCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onStart(String message) {

		}

		@Override
		public void onSuccess(String message, Share share) {
			if(share != null){
				callback.onShareResult(share);
			}
		}

		@Override
		public void onFailure(String message) {
			closeUpView();
		}
	}

	/**
	 * Every platform posts share_to "ShareTypeWeixinSession" with the item's type and id; the
	 * token check only decides between building the request and opening login.
	 */
	private Request buildShareRequest() {
		String user_token = AppContext.userPrefs.getString(PrefKeys.getKey("user_token"), "");
		if (TextUtils.isEmpty(user_token)) {
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
			return null;
		}else {
			JSONObject paramsObject = ApiParams.newParams();
			paramsObject.put("share_to", "ShareTypeWeixinSession");
			paramsObject.put("type", shareType);
			paramsObject.put("type_id", typeId);
			return ApiParams.buildRequest(this.shareUrl, paramsObject);
		}
	}

	/**
	 * Unlike buildShareRequest, this builds a plain JSONObject and adds user_token itself. Success
	 * shows a toast and closes the sheet; failure closes it silently.
	 */
	private void deleteShare() {
		String user_token = AppContext.userPrefs.getString(PrefKeys.getKey("user_token"), "");
		if (TextUtils.isEmpty(user_token)) {
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
		}else {
			JSONObject paramsObject = new JSONObject();
			paramsObject.put("user_token", user_token);
			paramsObject.put("type", shareType);
			paramsObject.put("type_id", typeId);
			HttpClient.send(ApiParams.buildRequest(deleteUrl, paramsObject), new ResponseCallback<Object>() {
				@Override
				public void onStart(String message) {

				}

				@Override
				public void onSuccess(String message, Object data) {
					Toast.makeText(context, "删除动态成功。", Toast.LENGTH_SHORT).show();
					closeUpView();
				}

				@Override
				public void onFailure(String message) {
					closeUpView();
				}
			});
		}
	}

	/**
	 * onClick chooses url by type. The toast suffix is "取消" when isCollected was "1" as the screen
	 * opened, else "成功"; the reply body is not read.
	 */
	private void collectShare(String url) {
		String user_token = AppContext.userPrefs.getString(PrefKeys.getKey("user_token"), "");
		if (TextUtils.isEmpty(user_token)) {
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
		}else {
			JSONObject paramsObject = new JSONObject();
			paramsObject.put("user_token", user_token);
			paramsObject.put("type", shareType);
			paramsObject.put("type_id", typeId);
			HttpClient.send(ApiParams.buildRequest(url, paramsObject), new ResponseCallback<Question>() {
				@Override
				public void onStart(String message) {

				}

				@Override
				public void onSuccess(String message, Question question) {
					Toast.makeText(context, "收藏"+(isCollected.equals("1")?"取消":"成功"), Toast.LENGTH_SHORT).show();
					closeUpView();
				}

				@Override
				public void onFailure(String message) {
					closeUpView();
				}
			});
		}
	}

	/**
	 * A completed WeChat, Moments, QZone or Weibo share logs an analytics event, and SMS and email
	 * completions just close the sheet. Errors and cancels do nothing, so the sheet stays open.
	 */
	class SharePlatformListener implements PlatformActionListener{
		private SharePlatformListener() {
		}

		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
			String platName = platform.getName();
			if(platName.equals(SinaWeibo.NAME)){
				reportShareEvent("sinaWeibo");
			}else if(platName.equals(Wechat.NAME)){
				reportShareEvent("weChat");
			}else if(platName.equals(WechatMoments.NAME)){
				reportShareEvent("weChatMoment");
			}else if(platName.equals(QZone.NAME)){
				reportShareEvent("qqZone");
			}
			closeUpView();
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {

		}

		@Override
		public void onCancel(Platform platform, int i) {

		}
	}
	/**
	 * Reverses initViews: unregisters from EventBus and stops ShareSDK.
	 */
	@Override
	protected void releaseResources() {
		EventBus.getDefault().unregister(this);
		ShareSDK.stopSDK(this);
		System.gc();
	}
}

/*
 * Lets the user write a question with a title, optional detail and photos, and posts it all as one
 * multipart form. Photos come from the camera, after a runtime permission check, or from a
 * multi-image picker, and both return through onActivityResult. They land in imagePaths, the same
 * list the grid adapter shows, so every change is followed by notifyDataSetChanged. The done
 * button runs submitQuestion, which checks the 24-character title limit, shows the HUD and
 * enqueues the upload. SubmitCallback reports back through handler, which hides the HUD on the
 * main thread and closes the screen when the post succeeded.
 */
package com.teldavio.xnsapp.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.teldavio.dialogs.svprogresshud.SVProgressHUD;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.AllCommentActivity.PermissionSettingsListener;
import com.teldavio.xnsapp.adapter.ImageGridAdapter2;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.utils.ImageFileUtils;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.utils.TitleBarHelper;
import com.teldavio.xnsapp.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CreateQuestionActivity extends BaseActivity {
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the results apart by these
	 * values, so they must stay distinct.
	 */
	private static int REQUEST_TYPE = 0X10;
	private static int REQUEST_CAMERA = 0X11;
	static int REQUEST_ALBUM = 0X12;

	@Bind(R.id.topbar)
	RelativeLayout appBar;
	@Bind(R.id.et_onewords)
	EditText etOnewords;
	@Bind(R.id.et_detail)
	EditText etDetail;
	@Bind(R.id.tv_max_word)
	TextView tvMaxWord;
	@Bind(R.id.gv_photo)
	GridView gvPhoto;
	@Bind(R.id.iv_zhaopian)
	ImageView ivZhaopian;
	@Bind(R.id.linear_photo)
	LinearLayout linearPhoto;

	/**
	 * Created in initView, shown when an upload starts and dismissed by CreateQuestionHandler when
	 * the answer arrives.
	 */
	SVProgressHUD progressHud;
	private InputMethodManager inputMethodManager;

	// 提问内容标题
	private String title;
	// 提问详细内容
	private String detail;
	// 提问类型
	private int catId = 0;
	// 图片数量
	private int imageCount = 0;
	// 照片，相册返回路径
	List<String> imagePaths;
	/**
	 * Built on imagePaths itself, so the grid shows whatever that list holds; code that adds or
	 * removes paths must call notifyDataSetChanged afterwards.
	 */
	ImageGridAdapter2 photoAdapter;
	// 相机拍照文件
	private File cameraFile;

	/**
	 * Bound to the main looper and handed to SubmitCallback, so the network answer reaches the
	 * views on the UI thread.
	 */
	Handler handler = new CreateQuestionHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_create_question;
	}

	@Override
	public void initView() {
		com.jaeger.library.StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
		imagePaths = new ArrayList<>();
		photoAdapter = new ImageGridAdapter2(this, imagePaths);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		progressHud = new SVProgressHUD(this);

		// this is passed as the listener, and onClick is where the tv_left and tv_right ids are
		// handled.
		TitleBarHelper.setup(this, appBar, false, R.mipmap.back_icon, R.mipmap.done_icon, null, null, "我要提问", 14, this);

		gvPhoto.setAdapter(photoAdapter);
		gvPhoto.setOnItemClickListener(new PhotoItemClickListener(this));
		ViewUtils.setRoundedBackground(this, ivZhaopian, Color.parseColor("#999999"), 48.0F);
		ivZhaopian.setOnClickListener(this);
		// The watcher shows tvMaxWord while typing; submitQuestion checks the same 24-character
		// limit again before sending.
		etOnewords.addTextChangedListener(new TitleTextWatcher(this));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 32 is the request code AlertItemClickListener uses for the camera permission. Only one
		// permission is asked, so grantResults[0] is its result, and an empty array from a
		// cancelled request is ignored.
		if (requestCode == 32 && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openCamera();
			} else {
				// On denial a non-cancelable dialog explains why the camera is needed, and its 去设置
				// button is the only way to close it.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("权限申请");
				builder.setMessage(R.string.camera_permission);
				builder.setCancelable(false);
				builder.setPositiveButton("去设置", new PermissionSettingsListener(this));
				builder.create().show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_TYPE) {
			if (data != null) {
				data.getStringExtra("type");
			}
		} else if (requestCode == REQUEST_CAMERA) {
			// cameraFile was set by openCamera before the capture started, and only a file whose
			// size is above 0 is added to the list.
			try {
				if (cameraFile != null && ImageFileUtils.getFileSize(cameraFile) > 0) {
					imagePaths.add(cameraFile.getAbsolutePath());
					photoAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == REQUEST_ALBUM) {
			// The picker returns the chosen paths under select_result, and they are appended to
			// the photos already chosen.
			if (data != null) {
				imagePaths.addAll(data.getStringArrayListExtra("select_result"));
				photoAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_zhaopian:
				// The keyboard is hidden first so it does not cover the action sheet.
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				// Item order matters here: AlertItemClickListener treats position 0 as the camera
				// and 1 as the album.
				AlertView sheet = new AlertView("选择图片", null, "取消", null, new String[] { "拍照", "从相册中选择" }, context,
						AlertView.Style.ActionSheet, new AlertItemClickListener(this));
				sheet.setCancelable(true).show();
				break;
			case R.id.tv_left:
				finish();
				break;
			case R.id.tv_right:
				submitQuestion();
				break;
		}
	}

	final void openCamera() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// resolveActivity returns null when no app can take the picture, which leads to the toast
		// instead of a failed launch.
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			// cameraFile must be set before launching because onActivityResult reads it. With
			// EXTRA_OUTPUT the camera writes the full picture to that file instead of returning it
			// in the intent.
			cameraFile = ImageFileUtils.createImageFile(context);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(takePictureIntent, REQUEST_CAMERA);
		} else {
			Toast.makeText(context, "没有找到相机", Toast.LENGTH_SHORT).show();
		}
	}

	private void submitQuestion() {
		// The title is trimmed before both checks, so surrounding spaces neither count toward the
		// limit nor let a blank title pass.
		title = etOnewords.getText().toString().trim();

		if (TextUtils.isEmpty(title)) {
			Toast.makeText(this, "请填写标题", Toast.LENGTH_SHORT).show();
		} else if (title.length() > 24) {
			tvMaxWord.setVisibility(View.VISIBLE);
		} else {
			progressHud.showWithStatus("请稍等");

			detail = etDetail.getText().toString().trim();
			imageCount = imagePaths.size();

			MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
			// The token comes from the user preferences and is sent as an empty string when none
			// is stored.
			builder.addFormDataPart("user_token", AppContext.userPrefs.getString(PrefKeys.key("user_token"), ""));
			builder.addFormDataPart("catID", "" + catId);
			builder.addFormDataPart("title", title);
			// image_count is read from imagePaths at this moment, so it matches the number of file
			// parts added below.
			builder.addFormDataPart("image_count", "" + imageCount);
			builder.addFormDataPart("input", detail);

			MediaType mimeType = MediaType.parse("image/png");
			// Each photo becomes a part named by list order, as files0, files1 and so on. With two
			// photos the form carries image_count 2 and parts files0 and files1, each labelled
			// image/png whatever the file's real format.
			for (int i = 0; i < imagePaths.size(); i++) {
				RequestBody requestBody = RequestBody.create(mimeType, new File(imagePaths.get(i)));
				builder.addFormDataPart("files" + i, "files" + i, requestBody);
			}

			MultipartBody multiPartRequest = builder.build();
			Request request = new Request.Builder().url(ApiUrls.getCreateQuestionUrl()).post(multiPartRequest).build();
			// enqueue returns at once and OkHttp runs the callback on its own thread, which is why
			// the answer goes through handler rather than touching views.
			ApiClient.instance.newCall(request).enqueue(new SubmitCallback(this));
		}
	}

	@Override
	protected void releaseResources() {
		inputMethodManager = null;
		System.gc();
	}

	/** A tapped photo is taken off the list of photos to send. */
	static class PhotoItemClickListener implements AdapterView.OnItemClickListener {
		private final CreateQuestionActivity activity;

		PhotoItemClickListener(CreateQuestionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position is used directly as an index into imagePaths, the adapter's own list.
			activity.imagePaths.remove(position);
			activity.photoAdapter.notifyDataSetChanged();
		}
	}

	/** The max-word hint shows while the title is over 24 characters (in gen c's CreatQuestionActivity too). */
	public static class TitleTextWatcher implements TextWatcher {
		private final View maxWord;

		TitleTextWatcher(CreateQuestionActivity activity) {
			this(activity.tvMaxWord);
		}

		/**
		 * Taking a plain View lets the same watcher drive any hint view, not only this screen's.
		 */
		protected TitleTextWatcher(View maxWord) {
			this.maxWord = maxWord;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The trimmed length decides: 24 or fewer hides the hint with GONE, so it takes no
			// space, and 25 or more shows it.
			maxWord.setVisibility(s.toString().trim().length() > 24 ? View.VISIBLE : View.GONE);
		}
	}

	/** 拍照 opens the camera (asking for the permission first, request 32); 从相册中选择 opens the picker. */
	static class AlertItemClickListener implements OnItemClickListener {
		private final CreateQuestionActivity activity;

		AlertItemClickListener(CreateQuestionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(Object o, int position) {
			// Positions follow the item array built in onClick, with 拍照 first and 从相册中选择 second.
			if (position == 0) {
				// Below Android 6.0 the permission comes with installation, so the camera opens
				// directly. Otherwise a missing grant triggers request 32, and
				// onRequestPermissionsResult opens the camera once it is granted.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity,
						Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 32);
				} else {
					activity.openCamera();
				}
			} else if (position == 1) {
				// The picker is started without its own camera entry, and its paths come back
				// under REQUEST_ALBUM.
				Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
				intent.putExtra("show_camera", false);
				intent.putExtra("select_count_mode", 1);
				activity.startActivityForResult(intent, REQUEST_ALBUM);
			}
		}
	}

	/**
	 * Values for Message.what; CreateQuestionHandler closes the screen only on MSG_DONE.
	 */
	static final int MSG_DONE = 1;
	static final int MSG_FAILED = 0;

	/** On the main thread: the HUD closes and the answer is shown; a posted question closes the screen. */
	static class CreateQuestionHandler extends Handler {
		private final CreateQuestionActivity activity;

		CreateQuestionHandler(CreateQuestionActivity activity) {
			// The main looper lets handleMessage touch views whichever thread sends the message.
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.progressHud.dismiss();
			// msg.obj must carry the server's message as a String; any other type fails this cast.
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			if (msg.what == MSG_DONE)
				activity.finish();
		}
	}

	/** Reads the answer {"code","msg"} (code 1: posted, MSG_DONE; else MSG_FAILED) as a posted comment's is read. */
	static class SubmitCallback extends AllCommentActivity.CommentSendCallback {
		SubmitCallback(CreateQuestionActivity activity) {
			// The activity's handler is passed up to the comment callback, which is how results
			// reach CreateQuestionHandler.
			super(activity.handler);
		}
	}
}

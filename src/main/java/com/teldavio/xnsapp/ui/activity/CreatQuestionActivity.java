/*
 * Screen for composing a question with a title, an optional detail text, a category and attached
 * photos, sent to the server as one multipart POST. onActivityResult gathers the category and
 * photo paths from other screens into fields and the shared photoPaths list. The grid adapter
 * shows that same list. submitQuestion validates the title, reads these fields and enqueues the
 * upload. The nested classes reuse helpers from CreatGatherActivity and CreateQuestionActivity and
 * hand them this activity's list, adapter, views and loading dialog.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.CreateQuestionActivity;
import com.teldavio.xnsapp.adapter.ImageGridAdapter2;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.ui.dialog.LoadingDialog;
import com.teldavio.xnsapp.utils.IconUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreatQuestionActivity extends BaseActivity implements View.OnClickListener{

	@Bind(R.id.tv_max_word)
	TextView   tvMaxWord;
	@Bind(R.id.tv_tiwen_type)
	TextView   tvTiwenType;
	@Bind(R.id.relative_tiwen_type)
	RelativeLayout    relativeTiwenType;
	@Bind(R.id.et_onewords)
	EditText etOnewords;
	@Bind(R.id.et_detail)
	EditText etDetail;
	@Bind(R.id.gv_photo)
	GridView gvPhoto;
	@Bind(R.id.iv_zhaopian)
	ImageView ivZhaopian;

	LoadingDialog loadingDialog;
	private String title;
	private String detail;
	/**
	 * The position of a label in this array is the category id sent as catID. Index 0 is the
	 * default held by categoryIndex.
	 */
	private static String [] weddingTypes = new String[]{"无", "婚宴", "婚戒", "婚照", "婚纱", "婚庆"};
	/**
	 * Each request code must differ from requestPhotoCapture and requestPhotoSelect, because
	 * onActivityResult tells the results apart only by this number.
	 */
	private static int requestPickType = 16;
	private RelativeLayout topBar;
	private InputMethodManager imm;
	Context context;
	private String apiUrl = ApiConfig.getCreateQuestionUrl();
	private int categoryIndex = 0;
	private int photoCount = 0;
	/**
	 * The same list object is given to photoAdapter and PhotoItemClickListener2. Changes must be
	 * made in place and followed by notifyDataSetChanged, not by assigning a new list.
	 */
	List<String> photoPaths;
	ImageGridAdapter2 photoAdapter;
	static int requestPhotoCapture = 17;
	static int requestPhotoSelect = 18;
	/**
	 * Set through AlertItemClickListener.keep. onActivityResult reads it when the capture result
	 * returns.
	 */
	File photoFile;
	private String userToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_question);
		ButterKnife.bind(this);
		context = this;
		// Falls back to an empty string when no token is stored, and that value is still sent as
		// user_token.
		this.userToken = BaseApplication.userPrefs.getString("user_token", "");
		// The list and adapter must exist before initViews, which installs the adapter and builds
		// listeners that take both references in their constructors.
		photoPaths = new ArrayList<String>();
		photoAdapter = new ImageGridAdapter2(this, photoPaths);
		imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		initViews();
	}
	
	public void initViews(){
		loadingDialog = new LoadingDialog(this, "请稍等");
		loadingDialog.setCanceledOnTouchOutside(false);
		topBar = (RelativeLayout) findViewById(R.id.topbar); 
		// This activity is the click listener passed here. onClick finishes on tv_left and submits
		// on tv_right.
		TopBarUtils.initTopBar(this, topBar, false, R.mipmap.back_icon, R.mipmap.done_icon, null, null, "我要提问", 14, this);
		gvPhoto.setAdapter(photoAdapter);
		// Receives photoPaths and photoAdapter when constructed, so onCreate must have created
		// both first.
		gvPhoto.setOnItemClickListener(new PhotoItemClickListener2(this));
		relativeTiwenType.setOnClickListener(this);
		IconUtils.applyIcon(this, ivZhaopian, Color.parseColor("#999999"), 48);
		ivZhaopian.setOnClickListener(this);
		etOnewords.addTextChangedListener(new TitleTextWatcher(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == requestPickType){
			if (data != null) {
				// The picker returns the chosen label under "type". If the label matches no entry,
				// categoryIndex keeps its previous value.
				String weddingType = data.getStringExtra("type");
				tvTiwenType.setText(weddingType);
				// The category id sent to the server is the index of the picked type
				for (int i = 0; i < weddingTypes.length;i++){
					if (weddingType.equals(weddingTypes[i])){
						categoryIndex = i;
						return;
					}
				}
			}
		}else if (requestCode == requestPhotoCapture){
			// A photo is added only when the capture returned RESULT_OK and keep() stored the
			// target file beforehand.
			if (photoFile != null && resultCode == RESULT_OK) {
				photoPaths.add(photoFile.getAbsolutePath());
				photoAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == requestPhotoSelect){
			if (data != null) {
				// Paths are appended, so repeated selections add up and are not checked for
				// duplicates.
				List<String> tempPhotoPaths = data.getStringArrayListExtra("select_result");
				photoPaths.addAll(tempPhotoPaths);
				photoAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.relative_tiwen_type:
				startActivityForResult(new Intent(this.context, QuestionTypePickActivity.class), requestPickType);
				break;

			case R.id.tv_right:
				submitQuestion();
				break;
			case R.id.iv_zhaopian:
				// Hides the soft keyboard first so it does not cover the action sheet.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				// Item clicks go to AlertItemClickListener. It is built with the capture and
				// select request codes, so its results return to onActivityResult.
				new AlertView("选择图片", null,"取消", null, new String[]{"拍照", "从相册中选择"},
						context, AlertView.Style.ActionSheet,
						new AlertItemClickListener(this)).setCancelable(true).show();
				break;
			case R.id.tv_left:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Created when the activity is constructed, before onCreate. UploadCallback receives this
	 * instance each time a submit starts.
	 */
	Handler handler = new CreatQuestionHandler(this);

	/**
	 * A title that is empty after trimming shows a toast, and one longer than 24 characters
	 * reveals tvMaxWord. Either case sends nothing. A 25-character title stops at the length
	 * check, while a 24-character title is uploaded.
	 */
	private void submitQuestion() {
		title = etOnewords.getText().toString().trim();
		if(TextUtils.isEmpty(title)){
			Toast.makeText(this, "请填写标题", Toast.LENGTH_SHORT).show();
		}else if(title.length()>24){
			tvMaxWord.setVisibility(View.VISIBLE);
		}else{
			// The dialog appears before the request is queued. CreatQuestionHandler exposes it to
			// its superclass through dialog().
			loadingDialog.show();
			detail = etDetail.getText().toString().trim();
			photoCount = photoPaths.size();
			MultipartBuilder formBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
			formBuilder.addFormDataPart("user_token", userToken);
			// Sent as the decimal text of the index, so the array's third label gives "2".
			formBuilder.addFormDataPart("catID", categoryIndex + "");
			formBuilder.addFormDataPart("title", title);
			// The count is the list size at submit time. With two photos the form carries
			// image_count "2" and the parts files0 and files1.
			formBuilder.addFormDataPart("image_count", photoCount + "");
			formBuilder.addFormDataPart("input", detail);
			// Every attachment is declared as image/png, whatever format the file actually has.
			MediaType imagePng = MediaType.parse("image/png");
			for(int i=0;i<photoPaths.size();i++){
				formBuilder.addFormDataPart("files" + i, "files" + i, RequestBody.create(imagePng, new File(photoPaths.get(i))));
			}

			RequestBody requestBody = formBuilder.build();

			Request.Builder requestBuilder = new Request.Builder().url(apiUrl).post(requestBody);
			Request request = requestBuilder.build();
			Call call = BaseApplication.httpClient.newCall(request);
			// enqueue returns at once and runs the call on the HTTP client's own thread. The
			// outcome reaches UploadCallback, which holds this activity's handler.
			call.enqueue(new UploadCallback(this));
		}
	}

	/**
	 * Reuses CreatGatherActivity's grid click behavior on this activity's list and adapter.
	 */
	static class PhotoItemClickListener2 extends CreatGatherActivity.PhotoItemClickListener {
		PhotoItemClickListener2(CreatQuestionActivity activity) {
			super(activity.photoPaths, activity.photoAdapter);
		}
	}

	/**
	 * Reuses CreateQuestionActivity's title watcher and points it at this screen's tvMaxWord.
	 */
	static class TitleTextWatcher extends CreateQuestionActivity.TitleTextWatcher {
		TitleTextWatcher(CreatQuestionActivity activity) {
			super(activity.tvMaxWord);
		}
	}

	/**
	 * The two request codes passed here must match the ones onActivityResult checks for camera and
	 * gallery results.
	 */
	static class AlertItemClickListener extends CreatGatherActivity.PhotoSourceListener {
		AlertItemClickListener(CreatQuestionActivity activity) {
			super(activity, requestPhotoCapture, requestPhotoSelect);
		}

		/**
		 * Stores the file the camera writes to, so its path can be added once the capture result
		 * arrives.
		 */
		@Override
		void keep(File file) {
			((CreatQuestionActivity) activity).photoFile = file;
		}
	}

	static class CreatQuestionHandler extends CreatGatherActivity.GatherHandler {
		CreatQuestionHandler(CreatQuestionActivity activity) {
			super(activity);
		}

		/**
		 * Hands the shared handler logic this activity's loading dialog.
		 */
		@Override
		LoadingDialog dialog() {
			return ((CreatQuestionActivity) activity).loadingDialog;
		}
	}

	/**
	 * Passes only the handler, so upload results are delivered through CreatQuestionHandler.
	 */
	static class UploadCallback extends CreatGatherActivity.SubmitCallback {
		UploadCallback(CreatQuestionActivity activity) {
			super(activity.handler);
		}
	}
}

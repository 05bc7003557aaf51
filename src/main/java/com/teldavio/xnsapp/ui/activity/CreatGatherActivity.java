/*
 * Screen for posting a gathering: the user picks a time, types an address, title and content, and
 * adds photos from the camera or album, which appear in a grid and are removed by tapping. onClick
 * routes taps, and the camera, album and time screens report back through onActivityResult, which
 * fills photoPaths and gatherTime. photoPaths is one list shared by the adapter, the grid click
 * listener and submitGather, so each change to it is followed by notifyDataSetChanged.
 * submitGather sends a multipart POST through OkHttp; SubmitCallback parses the reply on the
 * client's thread and passes it as a message to GatherHandler, which closes the dialog on the main
 * thread and finishes the screen on success.
 */
package com.teldavio.xnsapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.MultiImageSelectorActivity;
import com.teldavio.xnsapp.activity.LoginActivity;
import com.teldavio.xnsapp.adapter.ImageGridAdapter2;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.ui.dialog.LoadingDialog;
import com.teldavio.xnsapp.widget.ChildGridView;
import com.teldavio.xnsapp.utils.IconUtils;
import com.teldavio.xnsapp.utils.ImageFileUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CreatGatherActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_zhaoji_time)
    TextView tvZhaojiTime;//招集时间

    @Bind(R.id.relative_zhaoji_time)
    RelativeLayout relativeZhaojiTime;//活动时间选择
    @Bind(R.id.et_address)
    EditText etAddress;//地点
    @Bind(R.id.et_title)
    EditText etTitle;//标题
    @Bind(R.id.et_content)
    EditText etContent;//内容
    @Bind(R.id.gv_photo)
    ChildGridView gvPhoto;

    ImageGridAdapter2 photoAdapter;
    @Bind(R.id.iv_zhaopian)
    ImageView ivZhaopian;//添加照片
    Context context;
    LoadingDialog loadingDialog;
    /**
     * Owned by the activity and passed by reference to the adapter and the grid listener;
     * replacing the list instead of changing it would leave them on the old one.
     */
    List<String> photoPaths;
    /**
     * Set by PhotoSourceListener.keep before the camera starts, and read back in onActivityResult
     * because the camera is told to write into this file.
     */
    File cameraFile;//照相之后的图片
    /**
     * The three request codes (16, 17, and 18 for requestTime) tell results apart in
     * onActivityResult, so they must stay distinct.
     */
    int requestCamera = 16;//照相请求码
    int requestAlbum = 17;//相册
    private RelativeLayout topBar;

    private InputMethodManager inputMethodManager;//输入法管理类对象

    private String token;
    private String submitUrl = ApiConfig.getSubmitUrl();

    /**
     * Stays empty until a time comes back from DatePickActivity, and is sent as user_date either
     * way.
     */
    private String gatherTime = "";
    private int requestTime = 18;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_gather);
        ButterKnife.bind(this);
        token = BaseApplication.userPrefs.getString("user_token","");
        photoPaths = new ArrayList<>();
        photoAdapter = new ImageGridAdapter2(this,photoPaths);
        context = this;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();

    }
    public void initViews(){
        // Created here, after the handler field already exists; GatherHandler reads it only when a
        // reply arrives.
        loadingDialog = new LoadingDialog(this,"请稍等");
        loadingDialog.setCanceledOnTouchOutside(false);
        topBar = (RelativeLayout) this.findViewById(R.id.topbar);
        TopBarUtils.setupTopBar(this, topBar, false, R.mipmap.back_icon,
                R.mipmap.done_icon, null, null, "我要召集", 14, this);

        relativeZhaojiTime.setOnClickListener(this);
        ivZhaopian.setOnClickListener(this);
        IconUtils.styleIcon(this, ivZhaopian, Color.parseColor("#999999"), 48.0F);//照片颜色处理
        gvPhoto.setAdapter(photoAdapter);
        // PhotoItemClickListener copies photoPaths and photoAdapter when it is built, so this must
        // come after onCreate creates them.
        gvPhoto.setOnItemClickListener(new PhotoItemClickListener(this));//照片点击状态监听


    }

    @Override
    public void onClick(View v) {
        // tv_right and tv_left are not among the bound fields; this listener is handed to
        // TopBarUtils.setupTopBar in initViews.
        switch (v.getId()){
            case R.id.tv_right:
                // 提交按钮
                submitGather();
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.iv_zhaopian:
                // Closes the soft keyboard first so that it does not stay over the action sheet.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                new AlertView("选择图片", null, "取消", null,
                        new String[] {"拍照","从相册中选择"},
                        context, AlertView.Style.ActionSheet, new PhotoSourceListener(this)).setCancelable(true).show();
                break;
            case R.id.relative_zhaoji_time:
                // DatePickActivity's answer comes back in onActivityResult under requestTime,
                // carrying a time extra.
                Intent intent = new Intent(context,DatePickActivity.class);
                startActivityForResult(intent,requestTime);

                break;
            default:
                break;
        }
    }
    /**
     * Built when the activity is constructed, before onCreate; SubmitCallback receives it through
     * the constructor that takes the activity.
     */
    Handler handler = new GatherHandler(this);

    private void submitGather(){
        // Read again here, so a login finished after onCreate is picked up on the next tap; with
        // no token nothing is sent and LoginActivity opens.
        token = BaseApplication.userPrefs.getString("user_token","");
        if (TextUtils.isEmpty(token)){
            startActivity(new Intent(context,LoginActivity.class));
        }else{
            String address = etAddress.getText().toString().trim();
            String title = etTitle.getText().toString().trim();
            if (TextUtils.isEmpty(title)){
                Toast.makeText(this,"标题不能为空",Toast.LENGTH_SHORT).show();
            }else{
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)){
                    Toast.makeText(this,"召集内容不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    // The dialog stays up until GatherHandler handles the result, which happens
                    // alike on success, on failure and on unreadable replies.
                    int imageCount = photoPaths.size();
                    loadingDialog.show();
                    MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
                    builder.addFormDataPart("user_token",token);
                    builder.addFormDataPart("user_lbs",address);
                    builder.addFormDataPart("user_date",gatherTime);
                    builder.addFormDataPart("tag","6");
                    builder.addFormDataPart("title",title);
                    builder.addFormDataPart("input",content);
                    // With three photos this sends image_count "3" and parts files0, files1 and
                    // files2, each named after its index and typed image/png whatever the file
                    // holds.
                    builder.addFormDataPart("image_count",imageCount + "");
                    MediaType mediaType = MediaType.parse("image/png");
                    for (int i=0;i<photoPaths.size();i++){
                        builder.addFormDataPart("files" + i, "files" + i,
                                RequestBody.create(mediaType, new File(photoPaths.get(i))));
                    }
                    RequestBody request = builder.build();

                    Request httpRequest = new Request.Builder().url(submitUrl)
                            .header("User-Agent", "Android/2.4.0_release")
                            .post(request).build();

                    // enqueue returns at once; the reply arrives on an OkHttp thread, so
                    // SubmitCallback only posts messages to the main-looper handler.
                    BaseApplication.httpClient.newCall(httpRequest).enqueue(new SubmitCallback(this));


                }
            }
        }
    }
    //处理请求的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result counts only with RESULT_OK and a kept file; the path added is that of
        // the file given as EXTRA_OUTPUT.
        if (requestCode == requestCamera) {
            //处理拍照返回的图片路径
            if (resultCode == RESULT_OK && cameraFile != null) {
                photoPaths.add(cameraFile.getAbsolutePath());
                photoAdapter.notifyDataSetChanged();//通知适配器
            }
        } else if (requestCode == requestAlbum) {
            //选择相册返回的图片
            if (data != null) {
                // The picker's chosen paths are appended, so earlier photos stay and the same path
                // can end up in the list twice.
                List<String> list = data.getStringArrayListExtra("select_result");
                photoPaths.addAll(list);
                photoAdapter.notifyDataSetChanged();
            }
        }else if (requestCode == requestTime){//选择召集时间
            if (data != null){
                // The returned text is both shown and later sent unchanged as user_date.
                gatherTime = data.getStringExtra("time");
                tvZhaojiTime.setText(gatherTime);
            }
        }
    }

    /** A tapped photo is taken off the list of photos to send (CreatQuestionActivity's too). */
    static class PhotoItemClickListener implements AdapterView.OnItemClickListener {
        private final List<String> photoPaths;
        private final ImageGridAdapter2 photoAdapter;

        PhotoItemClickListener(CreatGatherActivity activity) {
            this(activity.photoPaths, activity.photoAdapter);
        }

        PhotoItemClickListener(List<String> photoPaths, ImageGridAdapter2 photoAdapter) {
            this.photoPaths = photoPaths;
            this.photoAdapter = photoAdapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is the grid index, which matches the list index because the adapter is
            // built on this same list.
            photoPaths.remove(position);
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 拍照 opens the camera into the file keep() stores (cameraFile); 从相册中选择 opens the photo
     * picker. CreatQuestionActivity's too, with its request codes and photoFile.
     */
    static class PhotoSourceListener implements OnItemClickListener {
        final Activity activity;
        private final int requestCamera;
        private final int requestAlbum;

        PhotoSourceListener(CreatGatherActivity activity) {
            // Takes the request codes from the activity so that results land in the matching
            // branches of onActivityResult.
            this(activity, activity.requestCamera, activity.requestAlbum);
        }

        PhotoSourceListener(Activity activity, int requestCamera, int requestAlbum) {
            this.activity = activity;
            this.requestCamera = requestCamera;
            this.requestAlbum = requestAlbum;
        }

        /** Keeps the file the camera writes into, for onActivityResult. */
        void keep(File file) {
            ((CreatGatherActivity) activity).cameraFile = file;
        }

        @Override
        public void onItemClick(Object o, int position) {
            // Positions follow the button array, 0 being 拍照 and 1 being 从相册中选择; any other position
            // does nothing.
            if (position == 0) {
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity returns null when no installed app handles image capture, so the
                // toast is shown instead of starting one.
                if (capture.resolveActivity(activity.getPackageManager()) != null) {
                    File file = ImageFileUtils.createImageFile(activity);
                    // The file must be kept before the camera starts, because the result branch
                    // reads it from cameraFile.
                    keep(file);
                    capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    activity.startActivityForResult(capture, requestCamera);
                } else {
                    Toast.makeText(activity, "没有找到相机", Toast.LENGTH_SHORT).show();
                }
            } else if (position == 1) {
                Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", false);
                intent.putExtra("select_count_mode", 1);
                // The picker's chosen paths come back under select_result, which onActivityResult
                // reads.
                activity.startActivityForResult(intent, requestAlbum);
            }
        }
    }

    /**
     * Values put into Message.what by SubmitCallback and checked by GatherHandler.
     */
    static final int MSG_DONE = 1;
    static final int MSG_FAILED = 0;

    /**
     * On the main thread: the dialog closes and the answer is shown; a post that went through closes
     * the screen. CreatQuestionActivity's too, with its dialog.
     */
    static class GatherHandler extends Handler {
        final Activity activity;

        GatherHandler(Activity activity) {
            // Bound to the main looper, so handleMessage runs on the UI thread even though
            // messages are sent from OkHttp's thread.
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        /** The screen's loading dialog (made in initViews, after this handler). */
        LoadingDialog dialog() {
            return ((CreatGatherActivity) activity).loadingDialog;
        }

        @Override
        public void handleMessage(Message msg) {
            dialog().dismiss();
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            // Only MSG_DONE closes the screen; on MSG_FAILED the form stays filled for another
            // try.
            if (msg.what == MSG_DONE)
                activity.finish();
        }
    }

    /**
     * Reads the answer {"code","msg"} (code 1: posted) on the client's thread and hands it to the
     * handler. CreatQuestionActivity's too.
     */
    static class SubmitCallback implements Callback {
        private final Handler handler;

        SubmitCallback(CreatGatherActivity activity) {
            this(activity.handler);
        }

        SubmitCallback(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onFailure(Request request, IOException e) {
            // Any network-level failure gets this fixed text instead of the exception's message.
            handler.obtainMessage(MSG_FAILED, "网络连接失败").sendToTarget();
        }

        @Override
        public void onResponse(Response response) throws IOException {
            try {
                // The body is read as one string; a reply that is not a JSON object goes to the
                // catch.
                JSONObject json = new JSONObject(response.body().string());
                // A missing code reads as 0 and counts as failure; a missing msg gives an empty
                // toast.
                handler.obtainMessage(json.optInt("code") == 1 ? MSG_DONE : MSG_FAILED,
                        json.optString("msg")).sendToTarget();
            } catch (JSONException e) {
                // A non-JSON reply shows the HTTP status, for example 服务器错误(500) for a 500 reply.
                handler.obtainMessage(MSG_FAILED, "服务器错误(" + response.code() + ")").sendToTarget();
            }
        }
    }
}

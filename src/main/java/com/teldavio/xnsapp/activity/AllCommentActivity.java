/*
 * Shows the comment list for one item and lets the signed-in user post a comment or a reply, with
 * up to five photos and @mentions. Intent extras name the item and an optional reply target;
 * initView registers with the event bus, adds a CommentFragment for the list, shows the keyboard
 * and sets up the photo grid. Photos picked from the album or taken with the camera go into
 * selectedPhotos. sendComment posts them with the text as a multipart form through OkHttp. The
 * answer comes back on a background thread in CommentSendCallback, which passes it to
 * CommentHandler on the main thread; a success resets the input and posts a RefreshEvent that this
 * screen receives to reload the list. ResponseClickEvents switch between reply and mention, and
 * onRelease reports a posted comment with RefreshVideo and then unregisters.
 */
package com.teldavio.xnsapp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.teldavio.dialogs.svprogresshud.SVProgressHUD;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.ImageGridAdapter2;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.bus.RefreshEvent;
import com.teldavio.xnsapp.bean.bus.RefreshVideo;
import com.teldavio.xnsapp.bean.bus.ResponseClickEvent;
import com.teldavio.xnsapp.fragment.CommentFragment;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.utils.ImageFileUtils;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.utils.TitleBarHelper;
import com.teldavio.xnsapp.widget.ChildGridView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AllCommentActivity extends BaseActivity {
    @Bind(R.id.topbar)
    RelativeLayout appBar;
    @Bind(R.id.frame_comment)
    FrameLayout frameComment;
    @Bind(R.id.et_pl)
    EditText etPl;
    @Bind(R.id.btn_send)
    Button btnSend;
    @Bind(R.id.relative_send_pl)
    RelativeLayout relativeSendPl;
    @Bind(R.id.cgv_picture)
    ChildGridView cgvPicture;
    @Bind(R.id.iv_photo)
    ImageView ivPhoto;
    @Bind(R.id.iv_camera)
    ImageView ivCamera;
    @Bind(R.id.iv_at)
    ImageView ivAt;
    @Bind(R.id.relative_add_photo)
    RelativeLayout relativeAddPhoto;
    @Bind(R.id.linear_sendpl)
    RelativeLayout linearSendpl;
    @Bind(R.id.relative_root)
    RelativeLayout relativeRoot;

    InputMethodManager inputMethodManager;

    /**
     * Upper limit for photos in one comment; selectedCount is compared against it before the album
     * or camera is opened.
     */
    private static int maxPhotoCount = 5;

    /**
     * Request codes that tell the album and camera results apart in onActivityResult.
     */
    private static int requestCodeAlbum = 0x10;
    private static int requestCodeCamera = 0x11;
    public static int requestCodeCameraPermission = 0x20;

    /**
     * type and typeId identify what is being commented on and are sent with each post; hint is the
     * name shown as "回复…" in the input.
     */
    private String type;
    private String hint;

    CommentFragment commentFragment;

    int pageIndex = 0;

    private String typeId = "";
    /**
     * Empty or null for a top-level comment; it is set when the user replies to someone, and
     * cleared again after a successful post.
     */
    private String replyId = "";

    ArrayList<String> selectedPhotos = new ArrayList<>();
    int selectedCount = 0;
    ImageGridAdapter2 photoAdapter;
    /**
     * File the camera app writes the photo into; its path is added to selectedPhotos when the
     * camera returns RESULT_OK.
     */
    private File cameraImageFile;

    SVProgressHUD progressHud;

    /**
     * Set only after a successful post; onRelease reads it to decide whether to post RefreshVideo.
     */
    boolean commentChanged = false;

    @Override
    protected void readIntentExtras(Intent intent) {
        typeId = intent.getStringExtra("type_id");
        replyId = intent.getStringExtra("reply_id");
        type = intent.getStringExtra("type");
        hint = intent.getStringExtra("hint");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_allcomment;
    }

    @Override
    public void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//键盘管理
        StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TitleBarHelper.setup(this, appBar, false, R.mipmap.back_icon, 0, null,
                null, "全部评论", 14, this);
        progressHud = new SVProgressHUD(this);
        loadCommentFragment();

        // From API 19 on, the root is made visible only after the first layout pass, through
        // RootLayoutListener; on older versions it is shown at once.
        if (Build.VERSION.SDK_INT >= 19) {
            relativeRoot.getViewTreeObserver().addOnGlobalLayoutListener(
                    new RootLayoutListener(this));

        } else {
            relativeRoot.setVisibility(View.VISIBLE);
        }

        // The focus listener is set before requestFocus, so the focus change below already brings
        // up the keyboard.
        etPl.setOnFocusChangeListener(new InputFocusListener(this));
        etPl.requestFocus();
        ivPhoto.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivAt.setOnClickListener(this);

        // The adapter shares the selectedPhotos list, so changes to the list show after
        // notifyDataSetChanged.
        photoAdapter = new ImageGridAdapter2(this, selectedPhotos, 40);
        cgvPicture.setAdapter(photoAdapter);
        if (!TextUtils.isEmpty(hint)) {
            etPl.setHint("回复" + hint);
        }
    }

    /**
     * With no saved token the login screen opens and no list is shown. With a token but no typeId
     * nothing is added. Otherwise the fragment gets the sort "0", the token, the type and the id,
     * and goes into frame_comment.
     */
    private void loadCommentFragment() {
        String user_token = AppContext.userPrefs.getString(PrefKeys.key("user_token"),
                "");
        if (TextUtils.isEmpty(user_token)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (!TextUtils.isEmpty(typeId)) {
            commentFragment = new CommentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("sort", "0");
            bundle.putString("user_token", user_token);
            bundle.putString("type", type);
            bundle.putString("id", typeId);
            commentFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_comment, commentFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //添加图片
            case R.id.iv_photo:
                // The picker may return only the remaining room. For example, with 3 photos chosen
                // it may return 2 more.
                if (selectedCount < maxPhotoCount) {
                    Intent intent = new Intent(AllCommentActivity.this,
                            MultiImageSelectorActivity.class);
                    intent.putExtra("show_camera",
                            false);
                    intent.putExtra("max_select_count",
                            maxPhotoCount - selectedCount);
                    intent.putExtra("select_count_mode",
                            1);
                    startActivityForResult(intent, requestCodeAlbum);
                } else {
                    Toast.makeText(this, "已选择最多数量的图片咯", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_camera:
                //照相
                if (selectedCount < maxPhotoCount) {
                    // Before Android M the camera permission comes with installation; from M on it
                    // is requested at runtime, and the answer arrives in
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        openCamera();
                    } else {
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(AllCommentActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(AllCommentActivity.this, new String[]{Manifest.permission.CAMERA}, requestCodeCameraPermission);
                        } else {
                            openCamera();
                        }
                    }
                } else {
                    Toast.makeText(this, "已选择最多数量的图片咯", Toast.LENGTH_SHORT).show();
                }
                break;
            //添加@
            case R.id.iv_at:
                //检测用户是否登陆
                String user_token = AppContext.userPrefs.getString(PrefKeys.key("user_token"),
                        "");
                if (TextUtils.isEmpty(user_token)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, AtActivity.class));
                }
                break;
            case R.id.tv_left:
                finish();
                break;
            default:
        }

    }

    /**
     * resolveActivity checks that some app can take the picture. The new file is passed as
     * EXTRA_OUTPUT, so the camera writes the full image into it instead of returning a thumbnail.
     */
    private void openCamera() {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (capture.resolveActivity(getPackageManager()) != null) {
            cameraImageFile = ImageFileUtils.createImageFile(this);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
            startActivityForResult(capture, requestCodeCamera);
        } else {
            Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == requestCodeCameraPermission) {
            // An empty result (a cancelled request) counts as a refusal. The dialog cannot be
            // cancelled, so it closes only through its button, which opens the system settings.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
        if (requestCode == requestCodeAlbum) {
            // data is null when the album picker was cancelled. The count is then taken from the
            // list size, so it stays in step with the grid.
            if (data != null) {
                selectedPhotos.addAll(data
                        .getStringArrayListExtra("select_result"));

                selectedCount = selectedPhotos.size();
                photoAdapter.notifyDataSetChanged();
                cgvPicture.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == requestCodeCamera) {

            // A cancelled capture returns another result code, and its photo is not added.
            if (resultCode == RESULT_OK && cameraImageFile != null) {
                selectedPhotos.add(cameraImageFile.getAbsolutePath());
                selectedCount += 1;
                photoAdapter.notifyDataSetChanged();
                cgvPicture.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Public with a single View parameter, which is the shape an XML onClick handler needs.
     */
    public void btnClick(View v) {
        sendComment();
    }

    @Subscribe
    public void onEvent(ResponseClickEvent data) {
        String input = etPl.getText().toString();
        // "1" means reply: the input is cleared, the hint names the person and replyId is taken
        // from the event. Otherwise the name is added as a mention with the cursor at the end. For
        // example, input "hi" and name "abc" give "hi@abc ", and the cursor goes to 2 + 3 + 2 = 7.
        if (data.getIsHint().equals("1")) {
            etPl.setText("");
            etPl.setHint("回复" + data.getHint());
            replyId = data.getReply_id();
        } else {
            etPl.setText(input + "@" + data.getHint() + " ");
            etPl.setSelection(input.length() + data.getHint().length() + 2);
        }
    }

    @Subscribe
    public void onEvent(RefreshEvent data) {
        if (data != null) {
            // Resets the fragment to page 0 and empties its list before asking again, so a reload
            // replaces the rows instead of adding to them. This screen also receives the
            // RefreshEvent that CommentHandler posts after a successful send.
            if (data.isRefreshComment && commentFragment != null) {
                commentFragment.page = 0;
                commentFragment.comments.clear();
                commentFragment.requestComments();
            }
        }
    }

    private void sendComment() {
        // Holds the login token, read under the user_token key and sent as user_token.
        String user_id = AppContext.userPrefs.getString(PrefKeys.key("user_token"),
                "");
        String input = etPl.getText().toString().trim();

        //检测用户是否登陆
        if (TextUtils.isEmpty(user_id)) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // Input of only spaces counts as empty after the trim; the field is cleared and nothing is
        // sent.
        if (TextUtils.isEmpty(input)) {
            Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
            etPl.setText("");
        } else {
            // Keeps only what follows the first colon, so "a:b" sends "b".
            if (input.contains(":")) {
                // A colon at the end sends an empty text, for example "a:" sends "".
                input = input.substring(input.indexOf(":") + 1);
            }
            progressHud.show("发送中");
            // The button stays disabled until CommentHandler enables it again, which keeps a
            // second tap from posting the same comment twice.
            btnSend.setClickable(false);
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            bodyBuilder.addFormDataPart("user_token", user_id);
            bodyBuilder.addFormDataPart("type", type);
            bodyBuilder.addFormDataPart("type_id", typeId);
            // A null replyId (no reply_id extra) is sent as an empty string.
            bodyBuilder.addFormDataPart("reply_id", replyId == null ? "" : replyId);
            bodyBuilder.addFormDataPart("input", input);

            // Each photo becomes its own part, named by its position. For example, two photos are
            // sent as files0 and files1, both labelled image/png whatever their format.
            if (selectedPhotos.size() > 0) {
                MediaType mediaType = MediaType.parse("image/png");
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    bodyBuilder.addFormDataPart("files" + i, "files" + i,
                            RequestBody.create(mediaType, new File(selectedPhotos.get(i))));
                }
            }
            MultipartBody body = bodyBuilder.build();

            Request request = new Request.Builder().url(ApiUrls.postComment())
                    .header("User-Agent", "Android/2.6.2_release").post(body).build();

            // enqueue runs the call on OkHttp's own thread; the callback passes its result through
            // the handler because views may be changed only on the main thread.
            ApiClient.httpClient.newCall(request).enqueue(new CommentSendCallback(this));

        }
    }

    @Override
    protected void onRelease() {
        // RefreshVideo is posted only when at least one comment was sent; the event bus is left
        // after that post.
        if (commentChanged) {
            EventBus.getDefault().post(new RefreshVideo(commentChanged));
        }
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    /**
     * Made while the activity is built on the main thread, so the handler runs its messages on the
     * main looper.
     */
    Handler handler = new CommentHandler(this);

    /** Shows the screen once its window has been laid out (with the keyboard up). */
    static class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final AllCommentActivity activity;

        RootLayoutListener(AllCommentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGlobalLayout() {
            // The listener removes itself first, so it runs only on the first layout pass.
            activity.relativeRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            activity.relativeRoot.setVisibility(View.VISIBLE);
        }
    }

    /** The keyboard comes up while the input box has the focus and goes when it loses it. */
    static class InputFocusListener implements View.OnFocusChangeListener {
        private final AllCommentActivity activity;

        InputFocusListener(AllCommentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus)
                activity.inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            else
                activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * "去设置" opens this app's page in the system settings, where the camera may be allowed (here
     * and in CreateQuestionActivity).
     */
    static class PermissionSettingsListener implements DialogInterface.OnClickListener {
        private final Activity activity;

        PermissionSettingsListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
    }

    /**
     * Reads the answer to a posted comment (or, in CreateQuestionActivity, question) and hands it
     * to the screen's handler: what 1 with the message when the server took it, what 0 with the
     * reason otherwise.
     */
    static class CommentSendCallback implements Callback {
        private final Handler handler;

        CommentSendCallback(AllCommentActivity activity) {
            this(activity.handler);
        }

        CommentSendCallback(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Called when no HTTP answer arrived at all; answers with any status code come to
            // onResponse.
            handler.obtainMessage(0, "网络连接失败").sendToTarget();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            JSONObject json;
            try {
                // string() reads the whole body and closes it. fastjson reports bad JSON with a
                // RuntimeException, so a body that is not a JSON object, or a body that parses to
                // null, ends as "服务器错误" with the HTTP code; for example, a 500 page in HTML gives
                // "服务器错误(500)".
                json = JSON.parseObject(response.body().string());
            } catch (RuntimeException e) {
                json = null;
            } catch (IOException e) {
                json = null;
            }
            if (json == null)
                handler.obtainMessage(0, "服务器错误(" + response.code() + ")").sendToTarget();
            else
                handler.obtainMessage(json.getIntValue("code") == 1 ? 1 : 0, json.getString("msg"))
                        .sendToTarget();
        }
    }

    /**
     * On the main thread: a sent comment empties the input and the photos, goes back from reply to
     * comment, and the list reloads (RefreshEvent); a refused one is told. Either way the send
     * button works again.
     */
    static class CommentHandler extends Handler {
        /**
         * A weak reference, so a pending message does not keep a closed screen in memory; when the
         * screen is gone the message is dropped.
         */
        private final WeakReference<AllCommentActivity> ref;

        CommentHandler(AllCommentActivity activity) {
            this.ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AllCommentActivity activity = ref.get();
            if (activity == null)
                return;
            // The progress view and the send button are restored before the outcome is checked, so
            // a failure never leaves the button disabled.
            activity.progressHud.dismiss();
            activity.btnSend.setClickable(true);
            if (msg.what == 1) {
                activity.commentChanged = true;
                activity.etPl.setText("");
                activity.etPl.setHint("");
                activity.replyId = "";
                activity.selectedPhotos.clear();
                activity.selectedCount = 0;
                activity.photoAdapter.notifyDataSetChanged();
                activity.cgvPicture.setVisibility(View.GONE);
                // This activity's own RefreshEvent handler receives the event and reloads the
                // comment list.
                RefreshEvent event = new RefreshEvent();
                event.setIsRefreshComment(true);
                EventBus.getDefault().post(event);
            }
            if (msg.obj != null)
                Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows all comments on one item and lets the user write a new comment or reply, with up to five
 * attached pictures. onCreate reads the item id, type, reply id and hint from the Intent, then
 * initViews adds a CommentFragment that lists existing comments. Picked or photographed image
 * paths collect in selectedPaths, which backs the picture grid. sendComment posts the text, ids
 * and images as a multipart form. EventBus events switch the reply target or insert @mentions, and
 * reload the fragment after a refresh; registration in onCreate is paired with unregistering in
 * onDestroy.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.PhotoGridAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.RefreshEvent;
import com.teldavio.xnsapp.beans.RefreshVideo;
import com.teldavio.xnsapp.beans.ResponseClickEvent;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.ui.dialog.LoadingDialog;
import com.teldavio.xnsapp.ui.fragment.CommentFragment;
import com.teldavio.xnsapp.widget.ChildGridView;
import com.teldavio.xnsapp.utils.StreamUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class AllCommentActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout topBar;
    @Bind(R.id.frame_comment)
    FrameLayout frameComment;
    @Bind(R.id.relative_root)
    RelativeLayout relativeRoot;
    @Bind(R.id.et_pl)
    EditText etPl;
    @Bind(R.id.btn_send)
    Button btnSend;
    @Bind(R.id.linear_sendpl)
    RelativeLayout linearSendpl;
    @Bind(R.id.cgv_picture)
    ChildGridView cgvPicture;
    @Bind(R.id.iv_photo)
    ImageView ivPhoto;
    @Bind(R.id.iv_camera)
    ImageView ivCamera;
    @Bind(R.id.iv_at)
    ImageView ivAt;
    @Bind(R.id.relative_add_photo)
    RelativeLayout relativePhoto;
    InputMethodManager inputMethodManager;
    CommentFragment commentFragment;
    private String userToken;
    private String type;
    /**
     * Count of pictures already attached; kept equal to selectedPaths.size() by both
     * onActivityResult branches and used against MAX_PHOTOS.
     */
    int pageNum = 0;
    int selectedCount = 0;

    private String sendUrl = ApiConfig.getCommentSendUrl();

    /**
     * Item the comment belongs to; an empty or missing id stops openCommentFragment from adding
     * the list.
     */
    private String typeId = "";
    /**
     * Comment being replied to; null when the Intent has no reply_id, which sendComment turns into
     * an empty form value.
     */
    private String replyId = "";
    private String hint;


    /**
     * Request codes that let onActivityResult tell the gallery picker apart from the camera.
     */
    private static int REQUEST_PHOTO = 16;
    private static int REQUEST_CAMERA = 17;
    /**
     * Upper bound on attached pictures across gallery and camera combined.
     */
    private static int MAX_PHOTOS = 5;

    ArrayList<String> selectedPaths = new ArrayList<String>();
    PhotoGridAdapter pictureAdapter;

    /**
     * When true at destroy time, a RefreshVideo event is posted.
     */
    boolean needRefresh = false;

    Handler handler = new CommentHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Set before super.onCreate so the window opens with the soft keyboard already shown.
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allcomment);
        // Fills the @Bind fields; everything after this line may use etPl, relativeRoot and the
        // other bound views.
        ButterKnife.bind(this);

        // Registers the onEvent methods; it must be matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        userToken = BaseApplication.userPrefs.getString("user_token", "");
        // Any extra missing from the Intent comes back as null.
        typeId = getIntent().getStringExtra("type_id");
        replyId = getIntent().getStringExtra("reply_id");
        type = getIntent().getStringExtra("type");
        hint = getIntent().getStringExtra("hint");

        initViews();
    }

    LoadingDialog loadingDialog;
    public void initViews() {

        loadingDialog = new LoadingDialog(this, "请稍等");
        // Not cancelable, so the user cannot dismiss the wait dialog that sendComment shows while
        // the upload runs.
        loadingDialog.setCancelable(false);

        topBar = ((RelativeLayout) findViewById(R.id.topbar));
        TopBarUtils.setupTopBar(this, topBar, false, R.mipmap.back_icon, 0, null, null, "全部评论", 14, this);

        openCommentFragment();
        // On KitKat and later the root's visibility is not set here; a layout listener built with
        // this activity is attached instead, while older versions just make the root visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            relativeRoot.getViewTreeObserver().addOnGlobalLayoutListener(new CommentLayoutListener(this));
        } else {
            relativeRoot.setVisibility(View.VISIBLE);
        }

        etPl.setOnFocusChangeListener(new CommentFocusListener(this));
        etPl.requestFocus();

        ivPhoto.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivAt.setOnClickListener(this);

        // The adapter reads selectedPaths directly, so adding paths and calling
        // notifyDataSetChanged is enough to refresh the grid.
        pictureAdapter = new PhotoGridAdapter(this, selectedPaths, 40);
        cgvPicture.setAdapter(pictureAdapter);

        if (!TextUtils.isEmpty(hint)) {
            // Prefixes the hint with "reply" (回复) and the name, e.g. a hint of "Ann" shows as
            // 回复Ann.
            etPl.setHint("回复" + hint);
        }
    }

    /**
     * Without a login token it opens LoginActivity and adds no fragment; with a token but no
     * typeId it also adds nothing. In both cases commentFragment stays null, which
     * onEvent(RefreshEvent) checks.
     */
    private void openCommentFragment() {
        if (TextUtils.isEmpty(userToken)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            if (!TextUtils.isEmpty(typeId)) {
                commentFragment = new CommentFragment();
                Bundle bundle = new Bundle();
                // Arguments for the comment list: sort "0", the user's token, the item type and
                // the item id.
                bundle.putString("sort", "0");
                bundle.putString("user_token", userToken);
                bundle.putString("type", type);
                bundle.putString("id", typeId);
                commentFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(R.id.frame_comment, commentFragment).
                        commit();
            }
        }
    }

    private File cameraFile;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();

                break;
            case R.id.iv_photo:
                if (selectedCount < MAX_PHOTOS) {
                    Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                    intent.putExtra("show_camera", false);
                    // Passes only the remaining room, e.g. with 2 pictures attached the picker may
                    // return at most 3 more.
                    intent.putExtra("max_select_count", MAX_PHOTOS - selectedCount);
                    intent.putExtra("select_count_mode", 1);
                    startActivityForResult(intent, REQUEST_PHOTO);
                } else {
                    Toast.makeText(this, "已选择最多数量的图片咯", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_camera:
                if (selectedCount < MAX_PHOTOS) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Ensure that there's a camera activity to handle the intent
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        cameraFile = StreamUtils.createImageFile(this);

                        cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                        startActivityForResult(cameraIntent, REQUEST_CAMERA);
                    } else {
                        Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "已选择最多数量的图片咯", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_at:
                if (TextUtils.isEmpty(userToken)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, AtActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery branch checks only that data is non-null, not resultCode; each returned path
        // is appended and the count raised by the same amount.
        if (requestCode == REQUEST_PHOTO) {
            if (data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                selectedPaths.addAll(paths);
                selectedCount = selectedCount + paths.size();
                pictureAdapter.notifyDataSetChanged();
                cgvPicture.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // The camera returns no path in data; the photo sits in cameraFile, so it is added
            // only when the capture succeeded.
            if (resultCode == RESULT_OK && cameraFile != null) {
                selectedPaths.add(cameraFile.getAbsolutePath());
                selectedCount++;
                pictureAdapter.notifyDataSetChanged();
                cgvPicture.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the comment; the view argument is not used.
     */
    public void btnClick(View view) {
        sendComment();
    }

    public void onEvent(ResponseClickEvent event) {
        String text = etPl.getText().toString();
        if (event.getIsHint().equals("1")) {
            etPl.setText("");
            etPl.setHint("回复" + event.getHint());
            replyId = event.getReply_id();
        } else {
            etPl.setText(text + "@" + event.getHint() + " ");
            // Moves the cursor to the end: for text "hi" and name "bob" the box holds "hi@bob ",
            // length 2 + 3 + 2 = 7, where the 2 covers '@' and the trailing space.
            etPl.setSelection(text.length() + event.getHint().length() + 2);
        }
    }

    public void onEvent(RefreshEvent event) {
        if (event != null) {
            // Restarts the fragment's list from page 0 with an empty list before loading again.
            if (event.isRefreshComment && commentFragment != null) {
                commentFragment.page = 0;
                commentFragment.comments.clear();
                commentFragment.loadComments();
            }
        }
    }

    private void sendComment() {
        String comment = etPl.getText().toString().trim();
        // The login check comes before the empty-text check, so a logged-out user is sent to login
        // even with nothing typed.
        if (TextUtils.isEmpty(userToken)) {
            startActivity(new Intent(AllCommentActivity.this, LoginActivity.class));
            return;
        }

        if (TextUtils.isEmpty(comment)) {
            Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
            // Also clears input made only of whitespace, since the check ran on the trimmed text.
            etPl.setText("");
        } else {

            // Keeps only the text between the first and second colon: "Ann:hello" sends "hello",
            // "a:b:c" sends "b", and "abc:" sends "" because limit -1 keeps the trailing empty
            // part.
            if (comment.contains(":")) {
                String[] parts = comment.split(":", -1);
                comment = parts[1];
            }

            loadingDialog.show();
            // The send button stays unclickable from here on, so a second tap cannot start a
            // duplicate upload.
            btnSend.setClickable(false);

            MultipartBuilder multipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
            multipartBuilder.addFormDataPart("user_token", userToken);
            multipartBuilder.addFormDataPart("type", type);
            multipartBuilder.addFormDataPart("type_id", typeId);
            // reply_id is always present in the form, as an empty string when there is no reply
            // target.
            multipartBuilder.addFormDataPart("reply_id", replyId == null ? "" : replyId);
            multipartBuilder.addFormDataPart("input", comment);

            if (selectedPaths.size() > 0) {
                // This local type shadows the String field of the same name; the field was already
                // written into the form above.
                MediaType type = MediaType.parse("image/png");
                RequestBody file;
                for (int i = 0; i < selectedPaths.size(); i++) {
                    file = RequestBody.create(type, new File(selectedPaths.get(i)));
                    // Each picture becomes a part named files0, files1, … in selectedPaths order,
                    // all declared as image/png whatever the file's real format.
                    multipartBuilder.addFormDataPart("files" + i, "files" + i, file);
                }
            }

            RequestBody requestBody = multipartBuilder.build();

            Request request = new Request.Builder().url(sendUrl)
                    .header("User-Agent", "Android/2.4.0_release").post(requestBody)
                    .build();

            // Asynchronous; the response is handled by CommentSendCallback, not by this method.
            BaseApplication.httpClient.newCall(request).enqueue(new CommentSendCallback(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts before unregistering, while the EventBus is still reachable from this activity.
        if (needRefresh) {
            EventBus.getDefault().post(new RefreshVideo(needRefresh));
        }
        EventBus.getDefault().unregister(this);
    }
}

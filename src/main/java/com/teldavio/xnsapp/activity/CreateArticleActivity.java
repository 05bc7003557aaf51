/*
 * Builds an article as a list of text, image and video blocks under a fixed header row, then posts
 * it as one multipart form. The RecyclerView shows adapter position 0 as the header with title,
 * cover and address, so block i of writings sits at adapter position i + 1, and every handler
 * converts between the two. Blocks are appended by the text dialog, by image picker and camera
 * results, and by the server lookup of a video URL; popups edit or delete them, and the touch
 * helper reorders them. Title and cover arrive through adapter and EventBus callbacks, which
 * together decide whether publish is enabled. publishArticle then reads all of this state to build
 * the request.
 */
package com.teldavio.xnsapp.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.teldavio.dialogs.ConfirmDialog;
import com.teldavio.dialogs.TextInputDialog;
import com.teldavio.dialogs.UrlInputDialog;
import com.teldavio.dialogs.svprogresshud.SVProgressHUD;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.CreateArticleAdapter;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.SendVideos;
import com.teldavio.xnsapp.bean.Video_wz;
import com.teldavio.xnsapp.bean.Writing;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.http.AjaxCallBack;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.ui.activity.MainActivity;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.FileUtils;
import com.teldavio.xnsapp.utils.ImageFileUtils;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.utils.ViewUtils;
import com.teldavio.xnsapp.widget.swap.ItemSwapListener;
import com.teldavio.xnsapp.widget.swap.XnsItemTouchHelperCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 创建文章页
 */
public class CreateArticleActivity extends BaseActivity implements View.OnClickListener, CreateArticleAdapter.ItemClickListener, CreateArticleAdapter.StringCallback, ItemSwapListener {

    /**
     * These fields are filled by CreateArticleActivity$$ViewBinder, which throws if any of these
     * ids is missing from the inflated view tree.
     */
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.iv_cancle)
    ImageView ivTopCancle;
    @Bind(R.id.iv_fabu)
    ImageView ivTopFabu;
    @Bind(R.id.iv_tuku)
    ImageView ivTuku;
    @Bind(R.id.iv_xiangji)
    ImageView ivXiangji;
    @Bind(R.id.iv_wenzhi)
    ImageView ivWenzhi;
    @Bind(R.id.iv_video)
    ImageView ivVideo;
    @Bind(R.id.topbar)
    FrameLayout topbar;
    @Bind(R.id.tv_max_word)
    TextView tvMaxWord;
    @Bind(R.id.view_bottom_split)
    View viewBottomSplit;

    @Bind(R.id.linear_func)
    LinearLayout linearFunc;
    /**
     * Renders the header at position 0 and one row per entry of writings; it holds the same list
     * object, so every change to writings here is followed by a notify call.
     */
    CreateArticleAdapter adapter;
    private LinearLayoutManager layoutManager;


    /**
     * Article blocks in display order, header excluded; index i is adapter position i + 1. Type 1
     * entries carry text, type 2 an image path, and type 3 a video cover and link, as
     * publishArticle reads them.
     */
    List<Writing> writings;
    private LayoutInflater inflater;
    /**
     * 16 dp converted to pixels once; it is the horizontal inset of the text popup from its row's
     * left edge.
     */
    private int popupOffsetX;
    ConfirmDialog cancelDialog;



    SVProgressHUD progressHud;

    TextInputDialog textInputDialog;
    UrlInputDialog videoUrlDialog;
    /**
     * Output file handed to the camera app through EXTRA_OUTPUT; the camera result carries no
     * path, so the 0x11 branch reads the photo back from this field.
     */
    private File cameraFile;

    /**
     * Stays -1 until an edit popup sets it. The text edit stores an adapter position and the image
     * edit a list index, so their consumers subtract or add one respectively.
     */
    int editPosition = -1;

    /**
     * Cover path, title and shop name are written by the header callbacks and activity results
     * below and read by publishArticle; shopName starts empty so an article with no chosen place
     * sends an empty field.
     */
    private String coverPath;
    private String title;
    private String shopName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_article;
    }

    /**
     * Setup runs in dependency order: writings must exist before the adapter is built on it, and
     * the adapter before it is attached and given the click listener. The isRegistered guard
     * avoids the exception EventBus throws when the same subscriber registers twice.
     */
    @Override
    public void initViews() {
        adjustTopBarHeight();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        inflater = LayoutInflater.from(this);
        writings = new ArrayList<>();
        adapter = new CreateArticleAdapter(context, this, writings);
        popupOffsetX = DensityUtils.dp2px(this, 16.0F);
        //第一次使用提示
        if ((Build.VERSION.SDK_INT < 21)&&AppContext.configPrefs.getBoolean("firstshuo", true)) {
            // Started only below API 21 and while the firstshuo preference reads true, which is
            // also its default when unset.
            startActivity(new Intent(context, TipsActivity.class));
        }
        ViewUtils.setSize(this, ivTopCancle, -1, 52.0F);
        ivTopCancle.setOnClickListener(this);
        ivTopFabu.setOnClickListener(this);
        ivTuku.setOnClickListener(this);
        ivXiangji.setOnClickListener(this);
        ivWenzhi.setOnClickListener(this);
        ivVideo.setOnClickListener(this);

        // 列表项的移动操作
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Drag gestures reach onItemMove through XnsItemTouchHelperCallback, which keeps the
        // header row fixed.
        ItemTouchHelper.Callback callback = new XnsItemTouchHelperCallback(this);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        progressHud = new SVProgressHUD(this);//初始化progressHud实例

        // Confirming leaves through onBackPressed; cancel only closes the dialog and keeps every
        // edit.
        cancelDialog = new ConfirmDialog(CreateArticleActivity.this, "确定放弃当前的编辑内容");
        cancelDialog.setCancelOrOkCallBack(new ConfirmDialog.CancelOrOkCallBack() {
            @Override
            public void cancel() {

            }

            @Override
            public void ok() {
                CreateArticleActivity.this.onBackPressed();
            }
        });
        textInputDialog = new TextInputDialog(CreateArticleActivity.this);
        // The shared dialog appends a new text block at the end; editing in showTextPopup builds
        // its own dialog, so this append callback is never replaced.
        textInputDialog.setStringValueCallBack(new TextInputDialog.StringValueCallBack() {
            @Override
            public void submitStringValue(String value) {
                Writing writing = new Writing(1, value, null, null, null);
                writings.add(writing);
                adapter.notifyDataSetChanged();
            }
        });
        videoUrlDialog = new UrlInputDialog(CreateArticleActivity.this, "请输入视频地址", 19, "目前支持优酷播放链接");
        // The entered URL is not added as a block directly; uploadVideo first resolves it on the
        // server into a cover and a link.
        videoUrlDialog.setStringValueCallBack(new UrlInputDialog.StringValueCallBack() {
            @Override
            public void submitStringValue(String value) {
                uploadVideo(value);
            }
        });
    }


    /**
     * 调整顶部标题的高度，处理状态栏
     */
    private void adjustTopBarHeight() {
        // From API 19 the layout extends under the status bar: on 19 and 20 through the
        // translucent flag, from 21 through a transparent bar and fullscreen layout flags. The top
        // bar then grows by the status bar height so its content sits below it; for example a 24
        // px status bar plus a 48 px topbar_height gives 72 px. Below API 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            ViewGroup rootView = ((ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));
            rootView.setFitsSystemWindows(false);
            rootView.setClipToPadding(true);

            /*动态修改占位高度*/
            int statusHeight = AppContext.getStatusBarHeight(this);
            // This cast requires topbar's parent to be a RelativeLayout; moving topbar into
            // another parent type makes this line throw.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topbar.getLayoutParams();
            layoutParams.height = statusHeight + getResources().getDimensionPixelSize(R.dimen.topbar_height);
            topbar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the top and bottom bar buttons by id; clicks from any other view match no
        // case and do nothing.
        switch (v.getId()) {
            case R.id.iv_cancle:
                cancelDialog.show();
                break;
            case R.id.iv_fabu:
                // publishArticle declares FileNotFoundException; it is only logged here, so this
                // path shows the user no message.
                try {
                    publishArticle();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_tuku:
                //选择多张照片
                Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", false);
                // 最大图片选择数量
                intent.putExtra("max_select_count", 9);
                // 设置模式 (多选)
                intent.putExtra("select_count_mode", 1);
                // The selected paths come back to onActivityResult under 0x10 and are appended as
                // image blocks.
                startActivityForResult(intent, 0x10);
                break;
            case R.id.iv_xiangji:
                // From API 23 the camera permission is requested at run time under code 33, and
                // onRequestPermissionsResult opens the camera once it is granted; older versions
                // call openCamera straight away.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                                33);
                    } else {
                        openCamera();
                    }
                } else {
                    openCamera();
                }
                break;
            case R.id.iv_wenzhi:
                textInputDialog.show();
                break;
            case R.id.iv_video:
                videoUrlDialog.show();
                break;
        }
    }

    private void openCamera() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity guards against devices with no camera app, where startActivityForResult
        // would otherwise throw ActivityNotFoundException; the temporary file is only created once
        // an app exists.
        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            cameraFile = ImageFileUtils.createImageFile(context);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(cameraIntent, 0x11);
        } else {
            Toast.makeText(context, "没有找到相机", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 封面事件
     *
     * @param path 封面地址
     */
    @Subscribe
    public void onEvent(String path) {
        // Receives a cover image path through EventBus, shows it in the header and re-evaluates
        // the publish button. The button is enabled only when both title and cover are non-empty
        // and the title has at most 24 characters.
        CreateArticleAdapter.WritingViewHolder viewHolder = (CreateArticleAdapter.WritingViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
        // The header is found through adapter position 0 and the cover is loaded from the local
        // file into its image view.
        Glide.with(context).load(new File(path)).into(viewHolder.coverImage);
        coverPath = path;
        if (TextUtils.isEmpty(title) || title.length() > 24 || TextUtils.isEmpty(coverPath)) {
            ivTopFabu.setEnabled(false);
            ivTopFabu.setImageResource(R.mipmap.fabu_gray);
        } else {
            ivTopFabu.setEnabled(true);
            ivTopFabu.setImageResource(R.mipmap.fabu);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array arrives when the request is interrupted, so no branch acts on it.
        if (grantResults.length == 0) {
            return;
        }
        // Code 32 leads, once granted, to the cover maker, whose result returns under 0x13.
        if (requestCode == 32) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意
                startActivityForResult(new Intent(context, LessonCoverCreaterActivity.class), 0x13);
            } else {
                // On denial the user can either dismiss or open this app's system settings page to
                // grant the permission by hand; setCancelable(false) stops back presses and
                // outside touches from closing the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("权限申请");
                builder.setMessage(R.string.camera_permission);
                builder.setCancelable(false);
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                builder.create().show();
            }
        } else if (requestCode == 33) {
            // Code 33 comes from the camera button, so granting opens the camera directly.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意
                openCamera();
            } else {
                // Unlike the code 32 branch, this denial dialog offers only the settings button.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("权限申请");
                builder.setMessage(R.string.camera_permission);
                builder.setCancelable(false);
                builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                builder.create().show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 0x10 multi-pick, 0x11 camera, 0x12 re-edit of a processed image, 0x13
        // the cover maker's cover_path (or a picked Uri) for processing, 0x14 location, 0x15 image
        // replacement. Only 0x10 and 0x11 require RESULT_OK. The others act on non-null data (0x12
        // on a non-empty file) whatever the result code.
        if (requestCode == 0x10 && resultCode == RESULT_OK) {
            // 获取返回的图片列表
            ArrayList<String> path = data.getStringArrayListExtra("select_result");
            // Each selected path becomes one image block, appended in selection order; a single
            // full refresh follows the loop.
            for (int i = 0; i < path.size(); i++) {
                Writing writing = new Writing(2, null, path.get(i), null, null);
                writings.add(writing);
            }
            adapter.notifyDataSetChanged();
        } else if (requestCode == 0x11 && resultCode == RESULT_OK) {//照相机返回结果
            // cameraFile is still null if openCamera never created it, in which case the result is
            // ignored.
            if (cameraFile != null && !TextUtils.isEmpty(cameraFile.getAbsolutePath())) {
                String path = cameraFile.getAbsolutePath();
                Writing writing = new Writing(2, null, path, null, null);
                writings.add(writing);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 0x12) {//处理过的图片再次编辑
            // The file comes from adapter.getImageFile; a missing or zero-length file means
            // nothing was written, so no editor opens.
            File file = adapter.getImageFile();
            if (file != null && file.length() > 0) {
                String path = file.getAbsolutePath();
                Intent intent = new Intent(context, ProcessImgActivity.class);
                intent.putExtra("image_path", path);
                startActivity(intent);
            }
        } else if (requestCode == 0x13 && data != null) {//选图
            // Prefers the cover_path extra; otherwise the returned content Uri is resolved to a
            // file path.
            String path = data.hasExtra("cover_path") ? data.getStringExtra("cover_path") : FileUtils.getPathFromUri(this, data.getData());
            Intent intent = new Intent(context, ProcessImgActivity.class);
            intent.putExtra("image_path", path);
            startActivity(intent);
        } else if (requestCode == 0x14 && data != null) {//选地址
            String address = data.getStringExtra("location");
            // The location goes into the header's address field and is kept as shopName for the
            // shop_name form field.
            CreateArticleAdapter.WritingViewHolder viewHolder = (CreateArticleAdapter.WritingViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
            viewHolder.addAddressText.setText(address);
            shopName = address;
        } else if (requestCode == 0x15 && data != null) {//编辑图片
            List<String> strings = data.getStringArrayListExtra("select_result");
            if (strings != null && !strings.isEmpty()) {
                String path = strings.get(0);
                Writing writing = new Writing(2, null, path, null, null);
                // editPosition is a list index here (set in showImagePopup), so the matching
                // adapter row is editPosition + 1.
                writings.set(editPosition, writing);
                adapter.notifyItemChanged(editPosition + 1);
            }
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves that involve position 0 are ignored, so the header stays first. Otherwise
        // positions map to list indices by subtracting one: dragging row 2 onto row 3 swaps
        // writings[1] and writings[2], then the adapter moves the rows.
        if (fromPosition != 0 && toPosition != 0) {//描述标题第一个不动
            Collections.swap(writings, fromPosition - 1, toPosition - 1);
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onRecyclerViewItemClickListener(View v) {
        // A header click opens no popup; any other row picks its popup by the type of the block at
        // position - 1.
        int position = recyclerView.getChildAdapterPosition(v);
        if (position == 0) {
            return;
        }
        int type = writings.get(position - 1).getType();
        switch (type) {
            case 1://文本
                showTextPopup(position);
                break;
            case 2://图片
                showImagePopup(position);
                break;
            case 3://视频
                showVideoPopup(position);
                break;
        }
    }

    /**
     * Title typed in the header. Publish is enabled only for 1 to 24 characters with a cover set.
     * Over 24 characters shows the length hint and disables it. Empty text clears the title.
     */
    @Override
    public void onTextChosen(String text) {
        if (!TextUtils.isEmpty(text)) {
            title = text;
            if ((text.length() <= 24) && !TextUtils.isEmpty(coverPath)) {
                tvMaxWord.setVisibility(View.GONE);
                ivTopFabu.setEnabled(true);
                ivTopFabu.setImageResource(R.mipmap.fabu);
            } else if (text.length() <= 24) {
                tvMaxWord.setVisibility(View.GONE);
                ivTopFabu.setImageResource(R.mipmap.fabu_gray);
            } else if (text.length() > 24) {
                tvMaxWord.setVisibility(View.VISIBLE);
                ivTopFabu.setEnabled(false);
                ivTopFabu.setImageResource(R.mipmap.fabu_gray);
            } else {
                ivTopFabu.setEnabled(false);
                ivTopFabu.setImageResource(R.mipmap.fabu_gray);
            }
        } else {
            // An empty or null title is stored as it is, and publishArticle later rejects it with
            // a toast.
            title = text;
            ivTopFabu.setEnabled(false);
            ivTopFabu.setImageResource(R.mipmap.fabu_gray);
        }
    }

    /**
     * Without a stored user token the login screen opens and the URL is dropped. Otherwise the
     * token and URL go to the video endpoint, and a successful response, parsed as a Video_wz,
     * becomes a type 3 block with its cover and link appended at the end; failure shows a toast
     * and adds nothing.
     */
    private void uploadVideo(String path) {
        String userToken = AppContext.userPrefs.getString(PrefKeys.get("user_token"), "");
        if (TextUtils.isEmpty(userToken)) {
            startActivity(new Intent(CreateArticleActivity.this, LoginActivity.class));
        } else {
            JSONObject params = new JSONObject();
            params.put("user_token", userToken);
            params.put("video_url", path);
            ApiClient.enqueue(ApiParams.buildRequest(ApiUrls.videoUrl(), params), new AjaxCallBack<Object>() {
                @Override
                public void onLoading(long count, long current) {

                }

                @Override
                public void onSuccess(Object t) {
                    Video_wz video = JSON.parseObject(t.toString(), Video_wz.class);
                    Writing writing = new Writing(3, null, null, video.getCover(), video.getLink());
                    writings.add(writing);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    Toast.makeText(context, "上传视频失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * 发布文章
     */
    private void publishArticle() throws FileNotFoundException {
        // A missing token sends the user to log in and stops here; otherwise a null shop name or
        // the address placeholder text is sent as an empty shop_name.
        String userToken = AppContext.userPrefs.getString(PrefKeys.get("user_token"), "");
        if (TextUtils.isEmpty(userToken)) {
            startActivity(new Intent(context, LoginActivity.class));
        } else {
            if(shopName==null||shopName.equals("添加地点"))
                shopName="";
            // Only emptiness is checked here; the 24-character limit is kept through the publish
            // button's enabled state, which onTextChosen and onEvent set.
            if (TextUtils.isEmpty(title)) {
                Toast.makeText(context, "标题不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // The progress HUD stays up until the response callback dismisses it or replaces
                // it with an error.
                progressHud.showWithStatus("请稍等~");
                int imgContentCount = 0;
                int videoCount = 0;
                ArrayList<String> input = new ArrayList<>();
                ArrayList<String> uploadFiles = new ArrayList<>();
                ArrayList<Video_wz> videos = new ArrayList<>();
                // Walks the blocks in display order. Text goes into input unchanged; each image or
                // video becomes a marker string numbered by its own counter from 0, and images
                // also queue their path for upload. For example text a, image p1, video v, image
                // p2 gives input [a, …_IMAGE=files0, …_VIDEO=files0, …_IMAGE=files1] and
                // image_count 2.
                for (int i = 0; i < writings.size(); i++) {
                    Writing writing = writings.get(i);
                    if (writing.getType() == 1) {//文本
                        input.add(writing.getText());
                    } else if (writing.getType() == 2) {//图片
                        input.add("XINNIANGSHUO_INDICATOR_APP_IMAGE=" + "files" + imgContentCount);
                        String path = writing.getImgPath();
                        uploadFiles.add(path);
                        imgContentCount++;
                    } else if (writing.getType() == 3) {//视频
                        input.add("XINNIANGSHUO_INDICATOR_APP_VIDEO=" + "files" + videoCount);
                        Video_wz video_wz = new Video_wz();
                        video_wz.setCover(writing.getCover());
                        video_wz.setLink(writing.getLink());
                        videos.add(video_wz);
                        videoCount++;
                    }
                }
                SendVideos sendVideos = new SendVideos();
                sendVideos.setVideos(videos);
                // The video cover and link pairs travel as one JSON string in the videos field, in
                // the same order as their markers in input.
                String json = JSON.toJSONString(sendVideos);
                MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
                requestBody.addFormDataPart("cat_id", "");
                requestBody.addFormDataPart("image_count", imgContentCount + "");
                requestBody.addFormDataPart("lesson_title", title);
                requestBody.addFormDataPart("shop_name", shopName);
                requestBody.addFormDataPart("tag", "");
                requestBody.addFormDataPart("user_token", userToken);
                // Repeated input[] parts keep the block order, which is the only link between
                // markers and the blocks they stand for.
                for (String inputItem : input) {
                    requestBody.addFormDataPart("input[]", inputItem);
                }
                requestBody.addFormDataPart("videos", json);
                final MediaType MEDIA_OCTET_STREAM = MediaType.parse("image/png");
                // When a cover is set it is attached twice, as files0 and files1; with no cover
                // neither part is sent.
                if(!TextUtils.isEmpty(coverPath)) {
                    requestBody.addFormDataPart("files" + 0, "files" + 0 + ".jpg", RequestBody.create(MEDIA_OCTET_STREAM, new File(coverPath)));
                    requestBody.addFormDataPart("files" + 1, "files" + 1 + ".jpg", RequestBody.create(MEDIA_OCTET_STREAM, new File(coverPath)));
                }
                if (uploadFiles.size() != 0) {
                    // Image parts are numbered from files2, after the two cover slots: the k-th
                    // queued image, counting from 0, becomes files(k+2), so p1 and p2 above are
                    // sent as files2 and files3. Each part gets the image/png media type and a
                    // .jpg file name.
                    for (int i = 0; i < uploadFiles.size(); i++) {
                        requestBody.addFormDataPart("files" + (i + 2), "files" + (i + 2) + ".jpg", RequestBody.create(MEDIA_OCTET_STREAM, new File(uploadFiles.get(i))));
                    }
                }
                MultipartBody requestBody1 = requestBody.build();
                Request request = new Request.Builder().url(ApiUrls.publishUrl()).post(requestBody1).build();
                ApiClient.enqueue(request, new AjaxCallBack<Object>() {

                    @Override
                    public void onLoading(long count, long current) {

                    }

                    @Override
                    public void onSuccess(Object t) {
                        try {
                            JSONObject json = JSONObject.parseObject(t.toString());
                            // A status of 200 closes the HUD and opens MainActivity; any other
                            // status shows an error. A body that is not a JSON object, or that has
                            // no status, throws and lands in the catch, which shows the same
                            // error.
                            if (json.getInteger("status") == 200) {
                                progressHud.dismiss();
                                startActivity(new Intent(context, MainActivity.class));
                            } else {
                                progressHud.showErrorWithStatus("发布失败");
                            }
                        } catch (Exception e) {
                            progressHud.showErrorWithStatus("发布失败");
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        // A transport failure closes the HUD and shows a toast instead of the
                        // HUD's error state.
                        Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
                        progressHud.dismiss();
                    }
                });
            }
        }
    }


    @Override
    protected void releaseResources() {
        // Pairs with the registration in initViews, so this activity stops receiving cover path
        // events.
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    /**
     * 显示文本编辑弹出框
     */
    private void showTextPopup(final int position) {
        // Opens a 120×34 dp delete/edit popup just above the tapped text row, shifted popupOffsetX
        // from its left edge: a row at screen (0, 800) with popup height h puts the popup at
        // (popupOffsetX, 800 - h).
        View convertView = inflater.inflate(R.layout.popup_window_text, null, false);
        TextView tvDelete = (TextView) convertView.findViewById(R.id.tv_delete_pop);
        TextView tvEdit = (TextView) convertView.findViewById(R.id.tv_edit_pop);
        final PopupWindow popupWindow = new PopupWindow(convertView, DensityUtils.dp2px(this, 120.0F), DensityUtils.dp2px(this, 34.0F));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, together with focusable and outside-touchable, lets a touch
        // outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] outLocation = new int[2];
        View selectView = layoutManager.findViewByPosition(position);
        selectView.getLocationOnScreen(outLocation);
        popupWindow.showAtLocation(selectView, Gravity.NO_GRAVITY, outLocation[0] + popupOffsetX, outLocation[1] - popupWindow.getHeight());

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position was captured when the popup opened; the block at position - 1 is
                // removed and the whole list refreshed.
                writings.remove(position - 1);
                adapter.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit keeps the block and its adapter position. The dialog then replaces the
                // block at editPosition - 1 with the new text.
                editPosition = position;
                popupWindow.dismiss();
                // A new dialog is used so the shared textInputDialog keeps its append callback and
                // this edit replaces the block instead.
                final TextInputDialog textInputDialog = new TextInputDialog(CreateArticleActivity.this);
                textInputDialog.setStringValueCallBack(new TextInputDialog.StringValueCallBack() {
                    @Override
                    public void submitStringValue(String value) {
                        Writing writing = new Writing(1, value, null, null, null);
                        writings.remove(editPosition - 1);
                        writings.add(editPosition - 1, writing);
                        adapter.notifyDataSetChanged();
                    }
                });
                textInputDialog.show();
            }
        });
    }

    /**
     * 显示图片弹出框
     */
    private void showImagePopup(final int position) {
        View convertView = inflater.inflate(R.layout.popup_window_img, null, false);
        TextView tvDelete = (TextView) convertView.findViewById(R.id.tv_delete_pop);
        TextView tvEdit = (TextView) convertView.findViewById(R.id.tv_edit_pop);
        final PopupWindow popupWindow = new PopupWindow(convertView, DensityUtils.dp2px(this, 120.0F), DensityUtils.dp2px(this, 34.0F));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] outLocation = new int[2];
        View selectView = layoutManager.findViewByPosition(position);
        selectView.getLocationOnScreen(outLocation);
        int selectedWidht = selectView.getWidth();
        int selectedHeight = selectView.getHeight();
        int windowHeight = popupWindow.getHeight();
        int windowWidth = popupWindow.getWidth();
        // Centres the popup on the row: half the row width plus its left edge, minus half the
        // popup width. For example a row at x 0 that is 1080 px wide with a 360 px popup gives
        // finalX 360; finalY is found the same way vertically.
        int finalX = selectedWidht / 2 + outLocation[0] - windowWidth / 2;
        int finalY = selectedHeight / 2 + outLocation[1] - windowHeight / 2;
        popupWindow.showAtLocation(selectView, Gravity.NO_GRAVITY, finalX, finalY);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writings.remove(position - 1);
                adapter.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index in the list, replaced when the selector returns
                editPosition = position - 1;
                popupWindow.dismiss();
                // Single-select mode with one image and no camera; the chosen path replaces the
                // block at editPosition in onActivityResult under 0x15.
                Intent intent = new Intent(context, MultiImageSelectorActivity.class);

                // whether show camera
                intent.putExtra("show_camera", false);

                // max select image amount
                intent.putExtra("max_select_count", 1);

                // select mode (single)
                intent.putExtra("select_count_mode", 0);
                startActivityForResult(intent, 0x15);
            }
        });
    }

    /**
     * 显示视频弹出框
     */
    private void showVideoPopup(final int position) {
        // Offers only delete, in a smaller 70×33 dp popup centred on the row by the same
        // arithmetic as the image popup.
        View convertView = inflater.inflate(R.layout.popup_window_video, null, false);
        TextView tvDelete = (TextView) convertView.findViewById(R.id.tv_delete_pop);
        final PopupWindow popupWindow = new PopupWindow(convertView, DensityUtils.dp2px(this, 70.0F), DensityUtils.dp2px(this, 33.0F));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] outLocation = new int[2];
        View selectView = layoutManager.findViewByPosition(position);
        selectView.getLocationOnScreen(outLocation);
        int selectedWidht = selectView.getWidth();
        int selectedHeight = selectView.getHeight();
        int windowHeight = popupWindow.getHeight();
        int windowWidth = popupWindow.getWidth();
        int finalX = selectedWidht / 2 + outLocation[0] - windowWidth / 2;
        int finalY = selectedHeight / 2 + outLocation[1] - windowHeight / 2;
        popupWindow.showAtLocation(selectView, Gravity.NO_GRAVITY, finalX, finalY);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deleting drops the video block from the list, so a later publish leaves it out
                // of both input and the videos JSON.
                writings.remove(position - 1);
                adapter.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
    }
}

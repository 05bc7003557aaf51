/*
 * Screen for composing a lesson: a list whose first row is a header with title, cover, place and
 * tag boxes, followed by the items in writings, each text (type 1), image (type 2) or video link
 * (type 3). Toolbar buttons and returning activities add items, taps on a row open a popup to
 * delete or edit it, and drag moves reorder them; throughout, adapter position p maps to writings
 * index p - 1. Title changes and cover events decide whether the publish button is enabled.
 * Publishing flattens writings into ordered input[] form fields plus image and video parts, posts
 * them as one multipart request, and reports the outcome through handler on the main thread.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.LoginActivity;
import com.teldavio.xnsapp.activity.MultiImageSelectorActivity;
import com.teldavio.xnsapp.activity.ProcessImgActivity;
import com.teldavio.xnsapp.activity.TipsActivity;
import com.teldavio.xnsapp.adapter.CreateLessonAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.beans.ResultCommit;
import com.teldavio.xnsapp.beans.ResultForSubtitle;
import com.teldavio.xnsapp.bean.SendVideos;
import com.teldavio.xnsapp.bean.Video_wz;
import com.teldavio.xnsapp.bean.Writing;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.okhttpUtil.ProgressRequestBody;
import com.teldavio.xnsapp.okhttpUtil.ProgressRequestListener;
import com.teldavio.xnsapp.ui.dialog.ConfirmDiscardDialog;
import com.teldavio.dialogs.InputDialog;
import com.teldavio.xnsapp.ui.dialog.InputTextDialog;
import com.teldavio.xnsapp.ui.dialog.LoadingDialog;
import com.teldavio.xnsapp.ui.widget.swap.OnItemMoveListener;
import com.teldavio.xnsapp.widget.swap.XnsItemTouchHelperCallback;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.IconUtils;
import com.teldavio.xnsapp.utils.ImagePathUtils;
import com.teldavio.xnsapp.utils.LogUtils;
import com.teldavio.xnsapp.utils.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建课程
 */
public class CreatLessonActivity extends BaseActivity implements View.OnClickListener, CreateLessonAdapter.OnItemClickListener, CreateLessonAdapter.OnTitleChangedListener, OnItemMoveListener {

    /**
     * Header and toolbar views filled by ButterKnife.bind in onCreate through the generated
     * binder, so they are null before that call.
     */
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.iv_cancle) ImageView ivTopCancle;
    @Bind(R.id.iv_fabu) ImageView ivTopFabu;

    @Bind(R.id.tv_max_word)
    TextView tvMaxWord;
    @Bind(R.id.iv_tuku) ImageView ivTuku;
    @Bind(R.id.iv_xiangji) ImageView ivXiangji;
    @Bind(R.id.iv_wenzhi) ImageView ivWenzhi;
    @Bind(R.id.iv_video) ImageView ivVideo;

    Context context ;
    private LayoutInflater inflater;
    private LinearLayoutManager layoutManager;
    /**
     * Horizontal offset in pixels for the text popup, computed once from 16dp in onCreate.
     */
    private int marginPx ;


    /**
     * writings is handed to the adapter at creation and mutated here, each change followed by an
     * adapter notify call so the list redraws.
     */
    CreateLessonAdapter adapter ;
    List<Writing> writings;

    /**
     * Last title reported by onTitleChanged; publishing refuses an empty one.
     */
    private String lessonTitle ;
    /**
     * Path of the cover image delivered by onEvent; it gates the publish button and is uploaded as
     * the files0 and files1 parts.
     */
    private String currentImagePath ;

    ConfirmDiscardDialog discardDialog ;
    LoadingDialog loadingDialog ;
    InputTextDialog textInputDialog ;
    InputDialog videoUrlDialog ;

    /**
     * Read back for request 17, because with EXTRA_OUTPUT the camera app writes the photo to this
     * file instead of returning it in the result.
     */
    private File  cameraPhotoFile ;// 相机拍摄的临时文件
    /**
     * Index into writings of the image being replaced; set by the image popup's edit action and
     * used when request 21 returns.
     */
    int editingPosition = -1 ;
    /**
     * Index into writings of the text item being edited through textInputDialog, or -1 for a new
     * text item.
     */
    int editingTextPosition = -1 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_lesson);
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy; the @Subscribe method onEvent receives
        // String events in between.
        EventBus.getDefault().register(this);


        context = this ;
        inflater = LayoutInflater.from(this);

        // Starts empty; the header row is not stored here, it occupies adapter position 0 ahead of
        // these items.
        writings = new ArrayList<Writing>();
        adapter = new CreateLessonAdapter(context, this, writings);


        marginPx = DensityUtils.dp2px(this, 16.0F);// 文本气泡的横向偏移

        setupViews();
    }


    // 初始化视图
    public void setupViews(){
        // The tips screen opens while the firstshuo preference is true or missing; the flag is not
        // changed here.
        if (BaseApplication.configPrefs.getBoolean("firstshuo", true)) {
            Intent intent3 = new Intent(context, TipsActivity.class);
            startActivity(intent3);
        }
        IconUtils.setupIcon(this, ivTopCancle, Color.WHITE, 52.0F);
        ivTopCancle.setOnClickListener(this);
        ivTopFabu.setOnClickListener(this);
        ivTuku.setOnClickListener(this);
        ivXiangji.setOnClickListener(this);
        ivWenzhi.setOnClickListener(this);
        ivVideo.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        // The callback is given this activity as its OnItemMoveListener, whose onItemMove reorders
        // writings.
        XnsItemTouchHelperCallback callback = new XnsItemTouchHelperCallback(this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRecyclerView);

        loadingDialog = new LoadingDialog(this, "请稍等~");
        discardDialog = new ConfirmDiscardDialog(this, "确定放弃当前的编辑内容");
        discardDialog.setOnConfirmClickListener(new ConfirmDiscardDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                CreatLessonActivity.this.finish();
            }
        });
        // One dialog serves both new and edited text; editingTextPosition decides on confirm
        // whether to replace or append.
        textInputDialog = new InputTextDialog(this);
        textInputDialog.setOnClickConfirmListener(new InputTextDialog.OnClickConfirmListener() {
            @Override
            public void onClickConfirm(String s) {
                // Type 1 is a text item. A confirmed dialog replaces the item being edited, or
                // else appends at the end of the list.
                if (editingTextPosition >= 0) {
                    writings.set(editingTextPosition, new Writing(1, s, null,null,null));
                    editingTextPosition = -1;
                } else {
                    writings.add(new Writing(1, s, null,null,null));
                }
                adapter.notifyDataSetChanged();
            }
        });
        videoUrlDialog = new InputDialog(this, "请输入视频地址",19, "目前支持优酷播放链接");
        videoUrlDialog.setOnClickConfirmListener(new InputDialog.OnClickConfirmListener() {
            @Override
            public void onClickConfirm(String s) {
                // The entered link goes to a server lookup rather than straight into the list; a
                // video item is added only when the reply succeeds.
                submitVideoUrl(s);
            }
        });


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancle:
                // Leaving goes through the discard confirmation, whose confirm listener finishes
                // the activity.
                discardDialog.show();
                break;
            case R.id.iv_fabu:

                try {
                    // A FileNotFoundException is only logged; nothing is shown to the user for it.
                    publishLesson();// 提交课程
                }catch (FileNotFoundException e){
                    e.printStackTrace();
                }

                break;
            case R.id.iv_tuku:
                // Request code 16: up to 9 images, each appended as its own image item in
                // onActivityResult.
                Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                // 是否显示照相设置
                intent.putExtra("show_camera", false);
                // 最大图片选择数量
                intent.putExtra("max_select_count", 9);
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                startActivityForResult(intent, 16);
                break;
            case R.id.iv_xiangji:
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity checks that some app can take the photo; without a match
                // startActivityForResult would throw, so a toast is shown instead.
                if (imageCaptureIntent.resolveActivity(context.getPackageManager()) != null) {
                    // The file is created before launch and kept in the field so request 17 can
                    // read it after the camera returns.
                    cameraPhotoFile = StreamUtils.createImageFile(context);
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPhotoFile));
                    startActivityForResult(imageCaptureIntent, 17);
                } else {
                    Toast.makeText(context, "没有找到相机", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.iv_wenzhi:
                // Reset so a confirm appends a new text item instead of overwriting one left over
                // from an earlier edit.
                editingTextPosition = -1;
                textInputDialog.show();
                break;
            case R.id.iv_video:
                videoUrlDialog.show();
                break;
        }
    }

    /**
     * 响应图片更改的消息
     * @param imgPath 新的图片路径
     */
    @Subscribe
    public void onEvent(String imgPath) {
        // Position 0 is the header row; findViewHolderForAdapterPosition returns null when that
        // row is not laid out, so this cast and image load expect the header to be present.
        CreateLessonAdapter.WritingViewHolder headerViewHolder = (CreateLessonAdapter.WritingViewHolder) mRecyclerView.findViewHolderForAdapterPosition(0);
        Picasso.with(context).load(new File(imgPath)).into(headerViewHolder.coverImage);
        currentImagePath = imgPath;

        // Same rule as onTitleChanged: a non-empty title of at most 24 characters plus a cover
        // path. Example: a 25-character title keeps the button disabled even after a cover
        // arrives.
        if (!TextUtils.isEmpty(lessonTitle) && lessonTitle.length() <= 24 && !TextUtils.isEmpty(currentImagePath)) {
            ivTopFabu.setEnabled(true);
            ivTopFabu.setImageResource(R.mipmap.fabu);
        } else {
            ivTopFabu.setEnabled(false);
            ivTopFabu.setImageResource(R.mipmap.fabu_gray);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 16 gallery images, 17 camera photo, 18 and 19 cover from camera or
        // gallery, 20 place, 21 one image replacing an item.
        if (requestCode == 16) {
            if (resultCode == RESULT_OK) {
                // 获取返回的图片列表
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                // Selected paths keep their order and are appended after the existing items.
                for (int i = 0; i < paths.size(); i++) {
                    writings.add(new Writing(2, null, paths.get(i),null,null));
                }
                adapter.notifyDataSetChanged();
            }
        } else if ( requestCode == 17) {
            // The photo exists only in cameraPhotoFile since EXTRA_OUTPUT was set; a cancelled
            // capture does not return RESULT_OK, so nothing is added.
            if (resultCode == RESULT_OK && cameraPhotoFile != null && !TextUtils.isEmpty(cameraPhotoFile.getAbsolutePath())) {
                String path = cameraPhotoFile.getAbsolutePath();
                writings.add(new Writing(2, null, path,null,null));
                adapter.notifyDataSetChanged();
            }

        } else if (requestCode == 18) {
            LogUtils.log("封面", "相机");
            // 取出封面拍照的文件
            File cameraPhotoFile = adapter.getFile();
            if (cameraPhotoFile != null && cameraPhotoFile.length() > 0) {
                String filePath = cameraPhotoFile.getAbsolutePath();
                Intent intent = new Intent(context, ProcessImgActivity.class);
                intent.putExtra("image_path", filePath);
                startActivity(intent);
            }
        } else if (requestCode == 19) {
            if (data != null) {// 封面从相册选取了
                Uri uri = data.getData();

                // The gallery returns a Uri; it is converted to a file path because
                // ProcessImgActivity takes a path in its image_path extra.
                String filePath = ImagePathUtils.getPathFromUri(this, uri);
                Intent intent = new Intent(context, ProcessImgActivity.class);
                intent.putExtra("image_path", filePath);
                startActivity(intent);
            }
        } else if(requestCode == 20) {
            if (data != null) {
                String address = data.getStringExtra("location");
                // Shows the chosen place in the header and keeps it in shopName for the shop_name
                // form field.
                CreateLessonAdapter.WritingViewHolder headerViewHolder = (CreateLessonAdapter.WritingViewHolder) mRecyclerView.findViewHolderForAdapterPosition(0);
                headerViewHolder.addAddressText.setText(address);
                shopName = address ;
            }
        } else if (requestCode == 21 && data != null) {
            // Only the first path is used; the item at editingPosition is replaced and row
            // editingPosition + 1 is refreshed because of the header. Example: replacing
            // writings[2] refreshes row 3.
            List<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && !paths.isEmpty()) {
                String path = paths.get(0);
                Writing w1 = new Writing(2, null, path,null,null);
                writings.set(editingPosition, w1);
                adapter.notifyItemChanged(editingPosition + 1);
            }
        }
    }

    /**
     * 拖拽移动回调
     *
     * @param fromPosition the start drag index
     * @param toPosition   the target index
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // 0是标题，因此，要减一
        if (fromPosition != 0 && toPosition != 0) {
            // Any move touching row 0 is ignored so the header never moves; otherwise writings
            // indices are one less than rows. Example: dragging row 3 onto row 1 swaps writings[2]
            // and writings[0].
            Collections.swap(writings, fromPosition - 1, toPosition - 1);
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
    }


    /**
     * Place name sent as shop_name; filled by request 20 and empty until then.
     */
    String  shopName = "";
    /**
     * 标题变化回调
     * @param lessonTitle 新的标题
     */
    @Override
    public void onTitleChanged(String lessonTitle) {
        // 只需要三个条件(1)标题不超过24个字；(2)标题不能为空；(3)必须有封面图，才能设置发布可用
        if (!TextUtils.isEmpty(lessonTitle)) {
            // Example: a 30-character title shows tvMaxWord and disables the button even when a
            // cover is set; a 10-character title with a cover hides it and enables publishing.
            this.lessonTitle = lessonTitle;
            if (lessonTitle.length() <= 24 && !TextUtils.isEmpty(this.currentImagePath)){
                tvMaxWord.setVisibility(View.GONE);
                ivTopFabu.setEnabled(true);
                ivTopFabu.setImageResource(R.mipmap.fabu);
            } else if (lessonTitle.length() <= 24) {
                tvMaxWord.setVisibility(View.GONE);
                ivTopFabu.setImageResource(R.mipmap.fabu_gray);
            } else if (lessonTitle.length() > 24) {
                tvMaxWord.setVisibility(View.VISIBLE);
                ivTopFabu.setEnabled(false);
                ivTopFabu.setImageResource(R.mipmap.fabu_gray);
            } else {
                ivTopFabu.setEnabled(false);
                ivTopFabu.setImageResource(R.mipmap.fabu_gray);
            }
        } else {
            // An empty or null title is stored as is, which publishLesson later rejects with a
            // toast.
            this.lessonTitle = lessonTitle;
            ivTopFabu.setEnabled(false);
            ivTopFabu.setImageResource(R.mipmap.fabu_gray);
        }
    }

    /**
     * 响应标题，文本，图片，的点击事件，识别该view的位置，弹出编辑的气泡
     *
     * @param view 点击的view，可以是标题，可以是文本，可以是图片，可以是视频封面
     */
    @Override
    public void onRecyclerViewItemClickListener(View view) {// 这里是编辑文本或图片后，弹出编辑的框框
        // Adapter position of the tapped row; the item type is then read from writings at pos - 1.
        int pos = mRecyclerView.getChildAdapterPosition(view);// 得到当前的位置

        if (pos == 0) {
            return;// 标题不弹出气泡
        } else {//pos>0 文本或图片的 点击位置

            // Type 1 text, 2 image, 3 video; any other type shows no popup.
            switch (writings.get(pos-1).getType()) {
                case 1:
                    showTextPopup(pos);
                    break;
                case 2:
                    showImagePopup(pos);
                    break;
                case 3:
                    showVideoPopup(pos);
                    break;
                default:
                    break;
            }
        }
    }

    private void submitVideoUrl(String url) {
        // Without a token the user is sent to login and the entered link is dropped.
        String token = BaseApplication.userPrefs.getString("user_token", "");
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("user_token", token);
                json.put("video_url", url);
                // JSON body with user_token and video_url, posted to the video info endpoint.
                RequestBody requestBody = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, json.toString());
                Request commentReq = new Request.Builder()
                        .url(ApiConfig.getVideoInfoUrl())
                        .header("User-Agent", "Android/2.4.0_release")
                        .post(requestBody)
                        .build();

                Call call = BaseApplication.httpClient.newCall(commentReq);
                call.enqueue(new Callback() {
                    // Network failures are ignored, so the dialog entry simply produces no item.
                    @Override
                    public void onFailure(Request request, IOException e) {

                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String xml = response.body().string();
                            // Strips anything in angle brackets, together with whitespace before
                            // it, so only the JSON text is left for fastjson.
                            xml = xml.replaceAll("(?:\\s*<{1}(.*?)>{1})+","");
                            xml = xml.replaceAll("(?:\\s*</{1}(.*?)>{1})+","");
                            ResultForSubtitle resultSubtitle = JSON.parseObject(xml, ResultForSubtitle.class);
                            LogUtils.log("video", resultSubtitle.toString());
                            if (resultSubtitle.getCode() == 0) {
                                // A video item stores the title in the image-path slot, the
                                // default frame as cover and the playable URL as link;
                                // publishLesson reads cover and link from it.
                                final Writing videoWriting = new Writing(3, null, resultSubtitle.getResult().getVideo_title(), resultSubtitle.getResult().getVideo_default_frame(),resultSubtitle.getResult().getVideo_url());
                                // onResponse runs on an OkHttp worker thread, so the list change
                                // and redraw are posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        writings.add(videoWriting);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                });
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 发布课程
     */
    private void publishLesson() throws FileNotFoundException{
        String token = BaseApplication.userPrefs.getString("user_token", "");
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(context, LoginActivity.class));
        } else {

            // A null name or that literal label is sent as an empty shop_name.
            if(shopName==null||shopName.equals("添加地点")){
                shopName="";
            }

            if (TextUtils.isEmpty(lessonTitle)) {
                Toast.makeText(context, "标题不能为空", Toast.LENGTH_SHORT).show();
            } else {
                loadingDialog.show();
                // cat_id is always sent empty.
                String selectedCategories = "";
                String selectedTags = getSelectedTags();

                List<String> input = new ArrayList<>();
                List<String> imgPaths = new ArrayList<>();
                List<Video_wz> videovideo = new ArrayList<>();

                int inputImgCount = 0;
                int inputVideoCount = 0;
                // Flattens items in list order into input[] entries: text as is, and each image or
                // video as a marker string ending in its own zero-based counter. Example: text,
                // image, video, image yields the text, IMAGE=files0, VIDEO=files0, IMAGE=files1.
                for (int i = 0; i < writings.size(); i++) {
                    Writing w  = writings.get(i);
                    if (w.getType() == 1) {
                        input.add(w.getText());
                    } else if (w.getType() == 2) {
                        input.add("XINNIANGSHUO_INDICATOR_APP_IMAGE=files" + inputImgCount);
                        imgPaths.add(w.getImgPath());
                        inputImgCount++;
                    } else if (w.getType() == 3) {// 用于显示视频的类型
                        input.add("XINNIANGSHUO_INDICATOR_APP_VIDEO=files" + inputVideoCount);
                        Video_wz videoWz = new Video_wz();
                        videoWz.setCover(w.getCover());
                        videoWz.setLink(w.getLink());
                        videovideo.add(videoWz);
                        inputVideoCount++;
                    }
                }

                SendVideos videos = new SendVideos();
                videos.setVideos(videovideo);

                String videoss= JSON.toJSONString(videos);
                // Fixed form fields come first, then the input[] entries, the videos JSON and the
                // file parts.
                MultipartBuilder builder =
                        new MultipartBuilder().type(MultipartBuilder.FORM)
                                .addFormDataPart("cat_id", selectedCategories)
                                .addFormDataPart("image_count", inputImgCount + "")
                                .addFormDataPart("lesson_title", lessonTitle)
                                .addFormDataPart("shop_name",shopName)
                                .addFormDataPart("tag", selectedTags)
                                .addFormDataPart("user_token", token)
                        ;

                // Repeated input[] parts keep the order of writings.
                for (String inputItem : input) {
                    builder.addFormDataPart("input[]", inputItem);
                }

                // videos holds the cover and link of every video item, serialized from SendVideos,
                // in the same order as the VIDEO markers.
                builder.addFormDataPart("videos", videoss);

                MediaType imageMediaType = MediaType.parse("image/png");
                if (!TextUtils.isEmpty(currentImagePath)) {
                    // The cover file is attached twice, as files0 and files1, both typed image/png
                    // with a .jpg name.
                    builder.addFormDataPart("files0", "files0.jpg", RequestBody.create(imageMediaType, new File(currentImagePath)));
                    builder.addFormDataPart("files1", "files1.jpg", RequestBody.create(imageMediaType, new File(currentImagePath)));
                }


                if (imgPaths.size() != 0){
                    int inner = 0 ;
                    for( ; inner < imgPaths.size(); inner++){
                        // Body images are numbered from files2, after the two cover slots.
                        // Example: the image marked files0 is uploaded as files2 and the one
                        // marked files1 as files3; image_count counts only these body images.
                        String s = inner +2+"";//2开始
                        builder.addFormDataPart("files"+ s, "files"+ s +".jpg", RequestBody.create(imageMediaType, new File(imgPaths.get(inner))));
                    }
                }
                RequestBody body = builder.build();
                // Progress is only logged: 512 of 1024 bytes gives 0.5, formatted as 50%.
                final DecimalFormat df = new DecimalFormat("##%");
                ProgressRequestBody progressRequestBody = new ProgressRequestBody(body, new ProgressRequestListener() {
                    @Override
                    public void onRequestProgress(long bytesWritten, long contentLength) {
                        double currentProgress = bytesWritten * 1.0 / contentLength;
                        String percent = df.format(currentProgress);// 百分比
                        LogUtils.log("progress", percent);
                    }
                });
                Request request = new Request.Builder()
                        .url(ApiConfig.getPublishLessonUrl())
                        .header("User-Agent", "Android/2.4.0_release")
                        .post(progressRequestBody)
                        .build();
                Call call = BaseApplication.httpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {

                        // Every outcome goes through handler message 0x01 or 0x02, since this
                        // callback is not on the UI thread and the handler touches toasts and the
                        // dialog.
                        CreatLessonActivity.this.handler.sendEmptyMessage(0x01);
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        if (response.isSuccessful()) {

                            // The reply is stripped of tags like the video lookup before being
                            // parsed as ResultCommit; code 0 counts as published.
                            String xml = response.body().string();
                            xml = xml.replaceAll("(?:\\s*<{1}(.*?)>{1})+", "");
                            xml = xml.replaceAll("(?:\\s*</{1}(.*?)>{1})+", "");


                            ResultCommit spen = JSON.parseObject(xml, ResultCommit.class);

                            if (spen.getCode() == 0) {

                                CreatLessonActivity.this.handler.sendEmptyMessage(0x02);
                            } else {// 发布不成功
                                CreatLessonActivity.this.handler.sendEmptyMessage(0x01);
                            }
                        } else {

                            CreatLessonActivity.this.handler.sendEmptyMessage(0x01);
                        }
                    }
                });

            }
        }

    }

    /**
     * Created with the activity on the main thread, so messages from the OkHttp callbacks are
     * handled there: 0x02 shows success and finishes, 0x01 shows failure and leaves the screen
     * open for another try.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what ){
                case 0x02:
                    Toast.makeText(CreatLessonActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
                    CreatLessonActivity.this.loadingDialog.dismiss();
                    CreatLessonActivity.this.finish();
                    break;
                case 0x01:
                    Toast.makeText(CreatLessonActivity.this, "发布失败..检查一下网络", Toast.LENGTH_SHORT).show();
                    CreatLessonActivity.this.loadingDialog.dismiss();
                    break;
            }

        }
    };
    /**
     * Reads the four check boxes in the header row and joins the checked ones as numbers 1 to 4
     * separated by commas. Example: highlight and share checked gives 1,4. Returns an empty string
     * when none are checked or the header row has no view holder.
     */
    public  String getSelectedTags() {
        String subject = "";
        List<Integer> yeses = new ArrayList<Integer>();
        CreateLessonAdapter.WritingViewHolder holder = (CreateLessonAdapter.WritingViewHolder)mRecyclerView.findViewHolderForAdapterPosition(0);
        if (holder != null) {
            if (holder.cbHighlight.isChecked()) {
                yeses.add(1);
            }

            if (holder.cbComplaint.isChecked()) {
                yeses.add(2);
            }

            if (holder.cbExperience.isChecked()) {
                yeses.add(3);
            }
            if (holder.cbShare.isChecked()) {
                yeses.add(4);
            }

            for (int k = 0; k < yeses.size(); k++) {
                if (k == yeses.size() - 1) {
                    subject += yeses.get(k);
                } else {
                    subject += yeses.get(k) + ",";
                }
            }
        }
        return subject;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Text popup: pos is the adapter position captured at tap time, and both delete and edit map
     * it to writings index pos - 1.
     */
    private void showTextPopup(final int pos) {
        LogUtils.log("POS", "" + pos);
        final View view = inflater.inflate(R.layout.popup_window_text, null, false);
        final TextView deleteText = (TextView)view.findViewById(R.id.tv_delete_pop);
        final TextView editText = (TextView)view.findViewById(R.id.tv_edit_pop);

        final PopupWindow window = new PopupWindow(view,
                DensityUtils.dp2px(this, 120.0F),
                DensityUtils.dp2px(this, 34.0F));//宽和高；
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        // The tapped row's screen location anchors the popup: it sits one popup height above the
        // row, shifted right by marginPx.
        View popView = layoutManager.findViewByPosition(pos);
        popView.getLocationOnScreen(location);
        window.showAtLocation(popView, Gravity.NO_GRAVITY, location[0] + marginPx, location[1] - window.getHeight());

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the item, notifies removal at that row, and refreshes the row that moves
                // into the freed position.
                writings.remove(pos - 1);
                adapter.notifyItemRemoved(pos);
                adapter.notifyItemChanged(pos);
                window.dismiss();
            }
        });

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                Writing w  = writings.get(pos - 1);
                String data = w.getText();
                textInputDialog.setText(data);
                // Marks the edited index so the dialog's confirm listener replaces this item
                // instead of appending.
                editingTextPosition = pos - 1;
                textInputDialog.show();
                adapter.notifyItemChanged(pos);
                writings.set(pos - 1, w);
            }
        });

    }

    /**
     * Image popup: edit reopens the gallery for one image through request 21, delete removes the
     * item.
     */
    private void showImagePopup(final int pos) {
        LogUtils.log("POS", "" + pos);
        final View view = inflater.inflate(R.layout.popup_window_img, null, false);
        final TextView deleteText = (TextView)view.findViewById(R.id.tv_delete_pop);
        final TextView editText = (TextView)view.findViewById(R.id.tv_edit_pop);
        final PopupWindow window = new PopupWindow(view,
                DensityUtils.dp2px(this, 120.0F),
                DensityUtils.dp2px(this, 34.0F));//宽和高；
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        View popView = layoutManager.findViewByPosition(pos);//得到该位置的view
        popView.getLocationOnScreen(location);
        int imgWidth = popView.getWidth();//  图片的宽度
        int imgheight = popView.getHeight();   //   图片的高度
        int popupHeight = window.getHeight();// 窗口的高度
        int popupWidth = window.getWidth();//窗口的宽度

        // Centers the popup on the row. Example: a row at (0, 300) sized 1080 by 600 with a 360 by
        // 102 popup puts it at (360, 549).
        window.showAtLocation(popView, Gravity.NO_GRAVITY,
                location[0] + imgWidth / 2 - popupWidth / 2,
                location[1] + imgheight / 2 - popupHeight / 2);//在图片的中心凸出气泡

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writings.remove(pos - 1);
                adapter.notifyItemRemoved(pos);
                adapter.notifyItemChanged(pos);
                window.dismiss();
            }
        });

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();//先隐藏弹窗
                LogUtils.log("POS", "sin" + pos);
                // Kept in a field because pos is no longer in reach when the result for request 21
                // arrives.
                editingPosition = pos - 1;// 当前选中的position
                Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", false);// 是否显示照相设置
                intent.putExtra("max_select_count", 1);// 最大图片选择数量
                startActivityForResult(intent, 21);
            }
        });

    }

    /**
     * Video popup offers delete only, sized 70 by 33 dp and centered on the row like the image
     * popup.
     */
    private void showVideoPopup(final int pos) {
        final View view = inflater.inflate(R.layout.popup_window_video, null, false);
        final TextView deleteText = (TextView)view.findViewById(R.id.tv_delete_pop);

        final PopupWindow window = new PopupWindow(view,
                DensityUtils.dp2px(this, 70.0F),
                DensityUtils.dp2px(this, 33.0F));//宽和高；
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        View popView = layoutManager.findViewByPosition(pos);//得到该位置的view
        popView.getLocationOnScreen(location);
        int imgWidth = popView.getWidth();//  图片的宽度
        int imgheight = popView.getHeight();   //   图片的高度
        int popupHeight = window.getHeight();// 窗口的高度
        int popupWidth = window.getWidth();//窗口的宽度

        window.showAtLocation(popView, Gravity.NO_GRAVITY,
                location[0] + imgWidth / 2 - popupWidth / 2,
                location[1] + imgheight / 2 - popupHeight / 2);//在图片的中心凸出气泡

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same removal steps as the other popups, using the position captured when this
                // popup opened.
                writings.remove(pos - 1);
                adapter.notifyItemRemoved(pos);
                adapter.notifyItemChanged(pos);
                window.dismiss();
            }
        });

    }
}

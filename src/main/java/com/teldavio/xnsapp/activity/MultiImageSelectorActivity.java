/*
 * Lets the user pick up to a set number of device images, browsed by folder, or take one photo,
 * and returns the paths as "select_result". readIntent fixes the limit and camera option; loadData
 * runs LoadImagesTask on HttpClient's executor, which queries MediaStore and posts the folder map
 * to ImageLoadHandler on the main thread. The handler merges the map, sets the static limits,
 * builds the folder adapter and shows all images through showFolder. Picking a folder in the popup
 * calls showFolder again, which carries the selection over; commit or a finished camera shot ends
 * the screen with RESULT_OK.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import butterknife.Bind;

import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.FolderListAdapter;
import com.teldavio.xnsapp.adapter.ImageGridAdapter;
import com.teldavio.xnsapp.net.HttpClient;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.utils.ImageFileUtils;
import com.teldavio.xnsapp.widget.SpacesItemDecoration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MultiImageSelectorActivity extends BaseActivity
        implements View.OnClickListener, ImageGridAdapter.OnCameraClickListener, ImageGridAdapter.OnItemClickListener {

    /**
     * 最大图片选择次数，int类型
     */
    public static int maxSelectCount = 9;

    /**
     * 图片选择模式
     */
    public static int selectMode = 1;

    /**
     * LoadImagesTask reads index 0 as the path and index 1 as the folder name, so these two
     * columns must keep their places.
     */
    public static final String[] PROJECTION = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};

    @Bind(R.id.grid)
    RecyclerView mRecyclerView;
    @Bind(R.id.commit)
    Button btnCommit;
    @Bind(R.id.category_btn)
    Button btnCategory;
    @Bind(R.id.footer)
    View mPopupAnchorView;
    @Bind(R.id.btn_back)
    ImageView btnBack;

    /**
     * From the intent, 9 by default and 1 in single mode; it is the denominator on the commit
     * button.
     */
    int maxCount;
    boolean showCamera;
    LinkedHashMap<String, List<String>> folderMap;//图片存放的文件夹

    ImageGridAdapter imageAdapter;
    FolderListAdapter folderAdapter;
    ListPopupWindow folderPopup;
    /**
     * A Handler made this way belongs to the thread that builds the activity, so messages from
     * LoadImagesTask are handled there.
     */
    Handler handler = new ImageLoadHandler(this);

    private int selectCountMode;//图片选择模式，int类型，0为单选，1为多选，默认为多选

    /**
     * The file handed to the camera app; onActivityResult returns its path or deletes it.
     */
    private File cameraFile;

    @Override
    protected void readIntent(Intent intent) {
        maxCount = intent.getIntExtra("max_select_count", 9);
        selectCountMode = intent.getIntExtra("select_count_mode", 1);
        // Single mode caps the count at 1 whatever max_select_count says, e.g. mode 0 with 5 gives
        // 1.
        if (selectCountMode == 0) {
            maxCount = 1;
        }

        showCamera = intent.getBooleanExtra("show_camera", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_imageselect;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, Color.parseColor("#21282C"));
        // "所有图片" goes in first so it heads the folder list; when the handler's putAll brings the
        // same key, the value is replaced but the LinkedHashMap keeps its position.
        folderMap = new LinkedHashMap<>();
        List<String> allImages = new ArrayList<>();
        folderMap.put("所有图片", allImages);
        //设置网格视图界面
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(2));
        mRecyclerView.setHasFixedSize(true);

        btnCategory.setText("所有图片");//默认
        // Stays off until onItemClick reports at least one selected image.
        btnCommit.setEnabled(false);
        btnBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        btnCategory.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The MediaStore query runs on the executor, off the main thread.
        HttpClient.executor.execute(new LoadImagesTask(this));
    }

    private void showFolderPopup(int width, int height) {
        folderPopup = new ListPopupWindow(this);
        // A colour of 0 is fully transparent, so only the list items show.
        folderPopup.setBackgroundDrawable(new ColorDrawable(0));
        folderPopup.setAdapter(folderAdapter);
        folderPopup.setContentWidth(width);
        folderPopup.setWidth(width);
        // Five eighths of the screen height, e.g. 1920 gives 1200 pixels.
        folderPopup.setHeight(height * 5 / 8);
        folderPopup.setAnchorView(mPopupAnchorView);
        folderPopup.setModal(true);
        folderPopup.setOnItemClickListener(new FolderItemClickListener(this));
    }

    /**
     * 又是点击监听事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category_btn:
                // The popup is built on the first tap once the folders have loaded, and toggled
                // after that. When it opens, the list scrolls to the currently selected folder.
                if (folderAdapter == null) {
                    break;
                }
                if (folderPopup == null) {
                    showFolderPopup(AppContext.getInstance().getScreenWidth(), AppContext.getInstance().getScreenHeight());
                }
                if (folderPopup.isShowing()) {
                    folderPopup.dismiss();
                } else {
                    folderPopup.show();
                    int index = folderAdapter.getSelectedIndex();
                    folderPopup.getListView().setSelection(index);
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.commit:
                Intent data = new Intent();
                // The cast needs getSelectedPaths to return an ArrayList; the button is only
                // enabled once something is selected, by which time imageAdapter exists.
                ArrayList<String> selectedImages = (ArrayList<String>) imageAdapter.getSelectedPaths();
                data.putStringArrayListExtra("select_result", selectedImages);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /**
     * 选择的个数
     */
    @Override
    public void onItemClick(int mode) {
        // mode is the number now selected: 0 gives "完成" and a disabled button, e.g. 3 of 9 gives
        // "完成(3/9)".
        if (mode == 0) {
            btnCommit.setText("完成");
            btnCommit.setEnabled(false);
        } else {
            btnCommit.setText("完成" + "(" + mode + "/" + maxCount + ")");
            btnCommit.setEnabled(true);
        }
    }


    @Override
    public void onCameraClick() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断是否有可用的相机应用
        if (intent.resolveActivity(getPackageManager()) != null) {
            // The file exists before the camera starts, and EXTRA_OUTPUT tells the camera app to
            // write the photo into it.
            cameraFile = ImageFileUtils.createImageFile(this);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            // Request code 16 is matched in onActivityResult.
            startActivityForResult(intent, 16);
        } else {
            Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 回调图片的地址
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16) {
            if (resultCode == RESULT_OK) {
                // A finished shot returns only that one path; images picked in the grid are not
                // included.
                if (cameraFile != null) {
                    Intent resultIntent = new Intent();
                    ArrayList<String> selectedPaths = new ArrayList<String>();
                    selectedPaths.add(cameraFile.getAbsolutePath());
                    resultIntent.putStringArrayListExtra("select_result", selectedPaths);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            } else {
                // On cancel the file created in advance is removed.
                if (cameraFile != null && cameraFile.exists()) {
                    cameraFile.delete();
                }
            }
        }
    }

    /**
     * Reads every image of the device, newest first, grouped by folder (all of them under
     * "所有图片" too), and hands the folders to the handler.
     */
    static class LoadImagesTask implements Runnable {
        private final MultiImageSelectorActivity activity;

        LoadImagesTask(MultiImageSelectorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            LinkedHashMap<String, List<String>> folders = new LinkedHashMap<>();
            List<String> all = new ArrayList<>();
            folders.put("所有图片", all);
            // Newest images come first because of the DATE_ADDED DESC order; a null cursor leaves
            // only the empty "所有图片" entry.
            Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(PROJECTION[0]));
                        String folder = cursor.getString(cursor.getColumnIndex(PROJECTION[1]));
                        // Each path goes into "所有图片" and into the list of its own folder, created
                        // on first sight.
                        all.add(path);
                        if (!folders.containsKey(folder)) {
                            folders.put(folder, new ArrayList<String>());
                        }
                        folders.get(folder).add(path);
                    }
                } finally {
                    // The cursor is closed in finally so a failing read still releases it.
                    cursor.close();
                }
            }
            // The map is the only thing handed across threads; the handler takes it from msg.obj.
            Message msg = Message.obtain();
            msg.obj = folders;
            activity.handler.sendMessage(msg);
        }
    }

    /**
     * On the main thread: takes the folders read by LoadImagesTask and shows "所有图片" in the grid.
     */
    static class ImageLoadHandler extends Handler {
        private final WeakReference<MultiImageSelectorActivity> ref;

        ImageLoadHandler(MultiImageSelectorActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            MultiImageSelectorActivity activity = ref.get();
            // The weak reference lets a closed activity go; a message arriving after that, or
            // while finishing, is dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Replaces the empty "所有图片" list made in initView with the loaded one.
            activity.folderMap.putAll((LinkedHashMap<String, List<String>>) msg.obj);
            // The grid's selection limit.
            maxSelectCount = activity.maxCount;
            selectMode = activity.selectCountMode;
            // With this adapter set, the category button starts opening the popup.
            activity.folderAdapter = new FolderListAdapter(activity, activity.folderMap);
            activity.showFolder(activity.folderMap.get("所有图片"));
        }
    }

    /**
     * Shows the images of one folder; what was selected stays selected.
     */
    final void showFolder(List<String> paths) {
        // A new adapter per folder; the previous one's selected paths are copied over, so picks in
        // other folders survive, e.g. two picked in "所有图片" remain after switching.
        ImageGridAdapter adapter = new ImageGridAdapter(this, paths, 0, showCamera);
        if (imageAdapter != null) {
            adapter.getSelectedPaths().addAll(imageAdapter.getSelectedPaths());
        }
        imageAdapter = adapter;
        imageAdapter.setItemClickListener(this);
        imageAdapter.setCameraClickListener(this);
        mRecyclerView.setAdapter(imageAdapter);
    }

    /**
     * A folder picked in the popup: its name on the button and its images in the grid.
     */
    static class FolderItemClickListener implements AdapterView.OnItemClickListener {
        private final MultiImageSelectorActivity activity;

        FolderItemClickListener(MultiImageSelectorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Remembered so the popup scrolls to this folder the next time it opens.
            activity.folderAdapter.setSelectedIndex(position);
            activity.folderPopup.dismiss();
            String name = activity.folderAdapter.getItem(position);
            activity.btnCategory.setText(name);
            // The name read from the adapter is the key into folderMap.
            activity.showFolder(activity.folderMap.get(name));
        }
    }

}

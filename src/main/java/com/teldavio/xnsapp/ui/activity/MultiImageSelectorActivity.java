/*
 * Lets the user pick images from the device in a three-column grid, or take one photo, and returns
 * the file paths to the caller as the select_result string list with RESULT_OK. Intent extras set
 * the limit (max_select_count, default 9, forced to 1 when select_count_mode is 0) and whether a
 * camera is offered. After the views are set up, the image scan is handed to ImageLoadTask on the
 * application's executor. folderImages starts with the 所有图片 entry, so it stays first in the
 * LinkedHashMap's insertion order. The folder popup is built on the first category tap and toggled
 * after that.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.FolderAdapter;
import com.teldavio.xnsapp.adapter.ImageGridAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.widget.SpacesItemDecoration;
import com.teldavio.xnsapp.utils.StreamUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 多选
 */
public class MultiImageSelectorActivity extends BaseActivity implements View.OnClickListener, ImageGridAdapter.SelectListener, ImageGridAdapter.CameraListener {


    public static int maxSelectCount = 9;

    public static int selectMode = 1;//可选模式

    /**
     * Columns for a MediaStore images query: the file path, the folder (bucket) name, the width
     * and the height.
     */
    public static final String[] imageProjection = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
    };

    @Bind(R.id.btn_back)
    ImageView btnBack;

    @Bind(R.id.commit)
    Button btnCommit;

    @Bind(R.id.grid)
    RecyclerView mRecyclerView;

    @Bind(R.id.category_btn)
    Button btnCategory;

    @Bind(R.id.footer)
    View mPopupAnchorView;


    /**
     * onCommit reads the selected paths from this adapter.
     */
    ImageGridAdapter imageAdapter;

    FolderAdapter folderAdapter;

    /**
     * Null until the first category tap.
     */
    ListPopupWindow folderPopup;

    Handler handler;

    //所有图片
    LinkedHashMap<String, List<String>> folderImages;

    //选中
    private int selectCountMode;

    /**
     * Taken from the show_camera extra; false when absent.
     */
    boolean showCamera;

    /**
     * Shown as the limit in the commit button's text.
     */
    int maxCount;

    /**
     * Output file of the current camera request; onActivityResult either returns it or deletes it.
     */
    private File cameraFile;

    public MultiImageSelectorActivity() {
        handler = new ImageLoadHandler(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_imageselect);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        maxCount = intent.getIntExtra("max_select_count", 9);
        selectCountMode = intent.getIntExtra("select_count_mode", 1);

        // Single mode: with select_count_mode 0 the limit becomes 1 whatever max_select_count
        // says, so 5 becomes 1.
        if (selectCountMode == 0) maxCount = 1;

        showCamera = intent.getBooleanExtra("show_camera", false);

        folderImages = new LinkedHashMap<String, List<String>>();

        List<String> allImages = new ArrayList<String>();

        // Added before the scan, so the all-images entry is the map's first key.
        folderImages.put("所有图片", allImages);

        //图片
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(2));
        mRecyclerView.setHasFixedSize(true);

        btnCategory.setText(R.string.folder_all);

        // Nothing is selected yet; onSelectCountChanged enables the button.
        btnCommit.setEnabled(false);

        btnBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        btnCategory.setOnClickListener(this);

        //图片列表
        loadImages();
    }

    private void loadImages() {
        // The scan runs off the main thread on the application's shared executor.
        BaseApplication.executor.execute(new ImageLoadTask(this));
    }


    /**
     * The popup list is as wide as the screen and 5/8 of its height, for example 1200px on a
     * 1920px screen. It is anchored to the footer and set as modal.
     */
    private void showFolderPopup(int width, int height) {
        folderPopup = new ListPopupWindow(this);
        folderPopup.setBackgroundDrawable(new ColorDrawable(0));
        folderPopup.setAdapter(folderAdapter);
        folderPopup.setContentWidth(width);
        folderPopup.setWidth(width);
        folderPopup.setHeight(height * 5 / 8);
        folderPopup.setAnchorView(mPopupAnchorView);
        folderPopup.setModal(true);
        folderPopup.setOnItemClickListener(new FolderItemClickListener(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                //完成
                Intent intent = new Intent();
                // The cast requires getSelectedImages to return an ArrayList.
                intent.putStringArrayListExtra("select_result", (ArrayList<String>) imageAdapter.getSelectedImages());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_back:
                //返回
                finish();
                break;
            case R.id.category_btn:
                //文件夹
                if (folderPopup == null) {
                    showFolderPopup(BaseApplication.getInstance().getScreenWidth(), BaseApplication.getInstance().getScreenHeight());
                }

                if (folderPopup.isShowing()) {
                    folderPopup.dismiss();
                } else {
                    folderPopup.show();
                    // After showing, the list is scrolled to the folder that is currently chosen.
                    int index = folderAdapter.getSelectIndex();
                    folderPopup.getListView().setSelection(index);
                }
                break;
        }
    }

    @Override
    public void onSelectCountChanged(int mSelectCount) {
        // For example, 3 picked with a limit of 9 reads 完成(3/9), while 0 picked shows plain 完成 and
        // disables the button.
        if (mSelectCount == 0) {
            btnCommit.setText("完成");
            btnCommit.setEnabled(false);
        } else {
            btnCommit.setText("完成" + "(" + mSelectCount + "/" + maxCount + ")");
            btnCommit.setEnabled(true);
        }
    }

    //拍照
    @Override
    public void onCameraClick() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Launches only when some app can handle the capture intent, because starting it otherwise
        // would throw; a toast is shown instead.
        if (camera.resolveActivity(getPackageManager()) != null) {
            cameraFile = StreamUtils.createImageFile(this);
            // The photo is written to this file, so the result's data is not used.
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            // Request code 0x10 is matched in onActivityResult.
            startActivityForResult(camera, 0x10);
        } else {
            Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0x10) {
            if (resultCode == RESULT_OK) {
                // A successful photo ends the screen at once and returns only that one path,
                // leaving out any grid selections.
                if (cameraFile != null) {
                    Intent resultIntent = new Intent();

                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(cameraFile.getAbsolutePath());

                    resultIntent.putStringArrayListExtra("select_result", strings);

                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            } else {
                if (cameraFile != null && cameraFile.exists()) {
                    // photo was not taken, remove the empty output file
                    cameraFile.delete();
                }
            }
        }
    }
}

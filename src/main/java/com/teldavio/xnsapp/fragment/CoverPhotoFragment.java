/*
 * Shows every image in external media as a four-column grid and loads the picked one into a crop
 * view; when the host activity posts a confirm event, the crop is written as a PNG and its path is
 * returned as the activity result. Loading runs on the shared thread pool and hands the path list
 * to the main thread through handler.post, where the adapter is built and the first image is
 * selected. Saving also runs on the pool and reports back through handler, which finishes the
 * activity on success or shows an error. The fragment is registered with EventBus from
 * onViewCreated until releaseViews.
 */
package com.teldavio.xnsapp.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.lyft.android.scissors.CropView;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.LessonCoverCreaterActivity;
import com.teldavio.xnsapp.adapter.ImageRecyclerAdapter;
import com.teldavio.xnsapp.base.BaseFragment;
import com.teldavio.xnsapp.common.thread.ThreadPools;
import com.teldavio.xnsapp.widget.SpacesItemDecoration;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <p>相册</p>
 */
public class CoverPhotoFragment extends BaseFragment implements com.bumptech.glide.request.RequestListener {
    /**
     * Columns requested from MediaStore; loadAllImages reads only the DATA file path.
     */
    public static final String[] PROJECTION_COLUMNS = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT};

    @Bind(R.id.frame_load)
    FrameLayout frameLoad;
    @Bind(R.id.crop_view)
    CropView cropView;
    @Bind(R.id.frame_crop)
    FrameLayout frameCrop;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.linear_content)
    LinearLayout linearContent;

    ImageRecyclerAdapter adapter;
    /**
     * Maps album name to image paths in insertion order; only the all-images key is filled, first
     * with an empty list in initViews and then with the query results.
     */
    LinkedHashMap<String, List<String>> albums;

    /**
     * Both are set when the confirm event arrives; the worker thread uses final copies of them.
     */
    String savedPath;
    Bitmap croppedBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cover_photo;
    }

    @Override
    protected void initViews(View view) {
        albums = new LinkedHashMap<>();
        ArrayList<String> paths = new ArrayList<>();
        albums.put("所有图片", paths);

        // Four columns with a spacing decoration of 2; setHasFixedSize tells the RecyclerView that
        // adapter changes do not alter its own size.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.addItemDecoration(new SpacesItemDecoration(2));
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Guarded because onViewCreated can run again for the same instance, and EventBus rejects
        // a second registration of the same subscriber.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void loadData() {
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                loadAllImages();
            }
        });
    }

    /**
     * 查询外部存储中的所有图片
     */
    private void loadAllImages() {
        ContentResolver cr = getActivity().getContentResolver();
        // Queries the external files table filtered to the image media type, newest DATE_TAKEN
        // first, so the grid order follows that sort.
        Cursor cursor = MediaStore.Images.Media.query(cr,
                MediaStore.Files.getContentUri("external"),
                PROJECTION_COLUMNS,
                MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                        + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE,
                null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");

        // A null cursor or an empty result posts nothing, so no adapter is set and no image
        // reaches the crop view.
        if (null == cursor) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                List<String> pathList = new ArrayList<>();
                do {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    pathList.add(path);
                } while (cursor.moveToNext());
                albums.put("所有图片", pathList);

                // Adapter creation and the first selection are posted to the handler's thread so
                // the views are touched there; the list has at least one entry at this point, so
                // get(0) has an element.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new ImageRecyclerAdapter(getActivity(), albums.get("所有图片"), getResources().getDisplayMetrics().widthPixels);
                        PathSelectListener pathListener = new PathSelectListener(CoverPhotoFragment.this);
                        adapter.setOnPathSelectListener(pathListener);
                        recyclerView.setAdapter(adapter);
                        // The first image (selected from the start) shows in the crop view.
                        pathListener.onPathSelected(albums.get("所有图片").get(0));
                    }
                });
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }

    }

    /**
     * Runs when the activity posts SureEvent: the crop is taken from the current crop view before
     * the hand-off, and the PNG is named after the current millisecond in the external storage
     * root.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(final LessonCoverCreaterActivity.SureEvent event) {
        if (null != event) {
            savedPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
            croppedBitmap = cropView.crop();
            final String path = savedPath;
            final Bitmap bitmap = croppedBitmap;

            ((LessonCoverCreaterActivity)getActivity()).progressHud.showWithStatus("请稍等...");
            ThreadPools.executor.execute(new Runnable() {
                @Override
                public void run() {
                    String result = path;
                    if (null != bitmap) {
                        BufferedOutputStream bos = null;
                        try {
                            // On a failed write (compress returning false, the file not opening,
                            // flush or close throwing), result becomes null, which the handler
                            // reports as a save error.
                            bos = new BufferedOutputStream(new FileOutputStream(path));
                            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)) {
                                result = null;
                            }
                            bos.flush();
                            bitmap.recycle();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            result = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                            result = null;
                        } finally {
                            if (null != bos) {
                                try {
                                    bos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    result = null;
                                }
                            }
                        }
                    }

                    Message msg = Message.obtain();
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            });

        }
    }

    @Override
    protected void releaseViews() {
        // Matches the registration in onViewCreated, so events stop reaching the fragment once its
        // views are released.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Returning false lets Glide carry on with its own failure handling for the target.
     */
    @Override
    public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
        return false;
    }

    /**
     * Returning false lets Glide still set the image into the crop view; this listener only swaps
     * the loading frame for the crop frame.
     */
    @Override
    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        frameCrop.setVisibility(View.VISIBLE);
        frameLoad.setVisibility(View.GONE);
        return false;
    }

    /**
     * Ignores messages once there is no activity. A null path (the write failed) is told;
     * otherwise the path is returned as "cover_path" with RESULT_OK.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (msg.obj == null) {
                ((LessonCoverCreaterActivity) activity).progressHud.showErrorWithStatus("保存失败");
                return;
            }
            // Finishing with RESULT_OK hands the PNG path back under cover_path, the same key the
            // camera fragment uses.
            Intent data = new Intent();
            data.putExtra("cover_path", msg.obj.toString());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    };

    /**
     * The image picked in the grid goes into the crop view; once it is there the crop frame
     * replaces the loading frame (onResourceReady).
     */
    static class PathSelectListener implements ImageRecyclerAdapter.OnPathSelectListener {
        private final CoverPhotoFragment fragment;

        PathSelectListener(CoverPhotoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onPathSelected(String path) {
            // The fragment itself is the request listener, and Glide.with(fragment) ties the load
            // to the fragment's lifecycle.
            Glide.with(fragment).load(new File(path)).listener(fragment).into(fragment.cropView);
        }
    }
}

/*
 * Lets the user choose a gallery image into a crop view and save the cropped result. The view is
 * built once and cached; the first build seeds an ordered album map with one catch-all entry,
 * wires the grid and queues LoadImagesRunnable on the shared executor. The fragment subscribes to
 * EventBus, and a SureEvent crops the current image, shows the host activity's progress dialog and
 * queues CropSaveRunnable with this fragment. The Picasso success callback swaps the loading frame
 * for the crop frame.
 */
package com.teldavio.xnsapp.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lyft.android.scissors.CropView;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.ImageRecyclerAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.ui.activity.LessonCoverCreaterActivity;
import com.teldavio.xnsapp.widget.SpacesItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CoverPhotoFragment extends Fragment implements com.squareup.picasso.Callback {

    /**
     * The MediaStore columns to query: file path, album name, width and height.
     */
    public static final String[] imageProjection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
    private View rootView;
    RecyclerView recyclerView;
    /**
     * A LinkedHashMap keeps insertion order, so the catch-all album added first stays first.
     */
    LinkedHashMap<String, List<String>> albums;
    FrameLayout loadingFrame;
    FrameLayout cropFrame;
    CropView cropView;

    ImageRecyclerAdapter imageAdapter;

    /**
     * outputPath and selectedBitmap are filled in onEvent just before CropSaveRunnable is queued
     * with this fragment.
     */
    String outputPath;
    Bitmap selectedBitmap;

    Handler handler = new CoverPhotoHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything is built, and the image load started, only on the first call; later calls
        // reuse the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cover_photo, container, false);
            albums = new LinkedHashMap<>();
            ArrayList<String> allImages = new ArrayList<>();
            albums.put("所有图片", allImages);
            initViews(rootView);
            loadImages();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // The cached view must leave its old parent before it is returned, because a View can have
        // only one parent.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews(View view) {
        loadingFrame = (FrameLayout) view.findViewById(R.id.frame_load);
        cropFrame = (FrameLayout) view.findViewById(R.id.frame_crop);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // A four-column grid with 2 spacing between items.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(2));
        recyclerView.setHasFixedSize(true);
        cropView = (CropView) view.findViewById(R.id.crop_view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs each time the cached view is shown again, and EventBus rejects a
        // second registration of the same subscriber.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    /**
     * Found by EventBus through the onEvent naming rule, and called on the thread that posts the
     * event.
     */
    public void onEvent(final LessonCoverCreaterActivity.SureEvent surePhotoEvent) {
        if (surePhotoEvent != null) {
            // The file name is the current time in milliseconds, with a .png extension.
            outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
            // The crop runs on the calling thread, and the host must be a
            // LessonCoverCreaterActivity for the cast that follows.
            selectedBitmap = cropView.crop();
            ((LessonCoverCreaterActivity) getActivity()).progressDialog.show();

            BaseApplication.executor.execute(new CropSaveRunnable(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens in onDestroy, not onDestroyView, so the fragment keeps receiving
        // events while its view is only cached.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    private void loadImages() {
        BaseApplication.executor.execute(new LoadImagesRunnable(this));
    }

    @Override
    public void onSuccess() {
        // Called once Picasso has loaded the image, to reveal the crop frame.
        cropFrame.setVisibility(View.VISIBLE);
        loadingFrame.setVisibility(View.GONE);
    }

    @Override
    public void onError() {

    }
}

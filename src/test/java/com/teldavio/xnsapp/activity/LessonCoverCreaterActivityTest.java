/*
 * Runs the cover maker through its two pager pages, the gallery and the camera; each flow ends
 * with the activity finishing with RESULT_OK and a cover_path extra. The gallery test adds two
 * images through MediaRows before the activity starts. The camera test registers a back camera
 * with ShadowCamera, then makes the surface and picture callbacks itself. cropFirstGalleryImage is
 * static and package-visible, so other tests in this package can call it.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.fragment.CoverCameraFragment;
import com.teldavio.xnsapp.fragment.CoverPhotoFragment;
import com.teldavio.xnsapp.testing.Backend;
import com.teldavio.xnsapp.testing.Screen;
import com.teldavio.xnsapp.widget.squarecamera.SquareCameraPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** Making a cover: a crop of a gallery image, or a square camera shot. */
@RunWith(RobolectricTestRunner.class)
public class LessonCoverCreaterActivityTest {

    /**
     * Returns the first fragment of the given type held by the support fragment manager, and fails
     * the test with an AssertionError naming the type when none is attached.
     */
    private static <T extends Fragment> T fragment(LessonCoverCreaterActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Waits for the activity to finish, requires RESULT_OK, then returns the path from the result
     * intent.
     */
    private static String coverPath(final LessonCoverCreaterActivity activity) throws InterruptedException {
        Backend.await(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("cover_path");
    }

    /** Picks the newest gallery image, crops it with the confirm button; gives the cover's path. */
    static String cropFirstGalleryImage(LessonCoverCreaterActivity activity) throws InterruptedException {
        assertEquals("图库", activity.tvCategory.getText().toString());
        final View root = fragment(activity, CoverPhotoFragment.class).getView();
        final RecyclerView grid = (RecyclerView) root.findViewById(R.id.recycler_view);
        Backend.await(() -> grid.getAdapter() != null);
        // With no window, the grid is measured and laid out by hand so that position 0 has a view
        // holder to click. The click shows the crop frame, and the confirm button then saves the
        // crop.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 400);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Backend.await(() -> root.findViewById(R.id.frame_crop).getVisibility() == View.VISIBLE);
        Screen.tap(activity.ivSure);
        return coverPath(activity);
    }

    @Test
    public void cropsTheChosenGalleryImage() throws Exception {
        MediaRows media = MediaRows.install();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        media.add(dir, "wedding", "a.jpg");
        media.add(dir, "wedding", "b.jpg");
        final LessonCoverCreaterActivity activity = Robolectric.buildActivity(LessonCoverCreaterActivity.class).setup().get();
        assertTrue(new File(cropFirstGalleryImage(activity)).length() > 0);
        // The grid still lists both added images after cropping.
        assertEquals(2, ((RecyclerView) fragment(activity, CoverPhotoFragment.class).getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void savesASquareCameraShot() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back camera with orientation 90, registered as camera 0 so the camera fragment has one
        // to open.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        final LessonCoverCreaterActivity activity = Robolectric.buildActivity(LessonCoverCreaterActivity.class).setup().get();
        // the camera page, shown at once (no frames are drawn here to slide it in)
        activity.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("相机", activity.tvCategory.getText().toString());
        // On the camera page, the category reads camera and the confirm button is hidden.
        assertEquals(View.GONE, activity.ivSure.getVisibility());

        CoverCameraFragment camera = fragment(activity, CoverCameraFragment.class);
        SquareCameraPreview preview = (SquareCameraPreview) camera.getView().findViewById(R.id.camera_preview_view);
        // the system's part: the preview surface is ready, then the shutter delivers a JPEG
        camera.surfaceCreated(preview.getHolder());
        Screen.tap(camera.getView().findViewById(R.id.capture_image_button));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40×30 bitmap compressed to JPEG at quality 90 is the data passed to onPictureTaken,
        // and it must come out as a non-empty cover file.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        camera.onPictureTaken(jpeg.toByteArray(), null);

        assertTrue(new File(coverPath(activity)).length() > 0);
    }
}

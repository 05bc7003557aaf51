/*
 * Checks MultiImageSelectorActivity against MediaRows, registered as the media store and seeded
 * before each test with three images, two in "wedding" and one in "Camera". MediaRows lists the
 * newest first, so the grid shows c.jpg, b.jpg, a.jpg. With the camera cell on, position 0 is the
 * camera and the photos move down by one. Photos are tapped on the laid-out grid, and the commit
 * button returns the chosen paths under "select_result". The camera tests register a capture app
 * so the camera intent resolves.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.teldavio.xnsapp.testing.Backend;
import com.teldavio.xnsapp.testing.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Picking photos: the device's images by folder, a limit on how many, or a new photo. */
@RunWith(RobolectricTestRunner.class)
public class MultiImageSelectorActivityTest {
    private MediaRows media;
    private String wedding1, wedding2, camera1;

    @Before
    public void seedImages() throws Exception {
        // The provider is registered before any activity is built, so the picker's query returns
        // these rows.
        media = MediaRows.install();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        wedding1 = media.add(dir, "wedding", "a.jpg");
        wedding2 = media.add(dir, "wedding", "b.jpg");
        // Added last, so camera1 heads every list of rows.
        camera1 = media.add(dir, "Camera", "c.jpg");
    }

    private MultiImageSelectorActivity open(Intent intent) throws InterruptedException {
        final MultiImageSelectorActivity activity = Robolectric.buildActivity(MultiImageSelectorActivity.class, intent).setup().get();
        Backend.await(() -> activity.mRecyclerView.getAdapter() != null);
        return activity;
    }

    /** Taps a photo of the grid as laid out on the window. */
    private static void tap(RecyclerView grid, int position) {
        Screen.visible(grid);
        // findViewHolderForAdapterPosition only finds bound cells, so the grid must be laid out
        // with the tapped cell in it.
        Screen.tap(grid.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Without this resolve info Robolectric's package manager finds no app for
     * ACTION_IMAGE_CAPTURE; with it, the capture intent resolves.
     */
    private static void installCameraApp() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * Extras the picker reads: whether to show the camera cell and the most photos that may be
     * picked.
     */
    private static Intent picker(boolean showCamera, int max) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", showCamera);
        intent.putExtra("max_select_count", max);
        intent.putExtra("select_count_mode", 1);
        return intent;
    }

    @Test
    public void picksPhotosUpToTheLimitAndReturnsThem() throws Exception {
        MultiImageSelectorActivity activity = open(picker(false, 2));
        // No camera cell, so there is one cell per image: 3.
        assertEquals(3, activity.mRecyclerView.getAdapter().getItemCount());

        tap(activity.mRecyclerView, 0);
        tap(activity.mRecyclerView, 1);
        // The commit label shows picked over maximum, here 2 of 2.
        assertEquals("完成(2/2)", activity.btnCommit.getText().toString());
        // A third pick over the limit of 2 is refused with a toast, and the result below still
        // holds two paths.
        tap(activity.mRecyclerView, 2);
        assertEquals("已选择最多数量的图片咯", ShadowToast.getTextOfLatestToast());

        activity.btnCommit.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result keeps tap order: position 0 is c.jpg and position 1 is b.jpg.
        assertEquals(Arrays.asList(camera1, wedding2),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("select_result"));
    }

    @Test
    public void aFolderShowsItsImagesAndKeepsTheSelection() throws Exception {
        MultiImageSelectorActivity activity = open(picker(false, 9));
        tap(activity.mRecyclerView, 0);

        activity.btnCategory.performClick();
        // Three entries for two folders; entry 2 is "wedding".
        assertEquals(3, activity.folderAdapter.getCount());
        assertEquals("wedding", activity.folderAdapter.getItem(2));
        activity.folderPopup.performItemClick(2);
        assertEquals("wedding", activity.btnCategory.getText().toString());
        // The wedding folder shows b.jpg then a.jpg, so position 1 below is wedding1. The c.jpg
        // picked before switching stays in the result ahead of it.
        assertEquals(2, activity.mRecyclerView.getAdapter().getItemCount());

        tap(activity.mRecyclerView, 1);
        activity.btnCommit.performClick();
        assertEquals(Arrays.asList(camera1, wedding1),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("select_result"));
    }

    @Test
    public void theCameraCellReturnsTheNewPhotoOnly() throws Exception {
        installCameraApp();
        MultiImageSelectorActivity activity = open(picker(true, 9));
        // The camera cell adds one to the three images.
        assertEquals(4, activity.mRecyclerView.getAdapter().getItemCount());

        // c.jpg is picked first, yet the result holds only the new photo, so earlier picks are not
        // returned with it.
        tap(activity.mRecyclerView, 1);
        tap(activity.mRecyclerView, 0);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent carries a file URI, and its path is what the picker returns.
        String output = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();

        // RESULT_OK with no data: the returned path comes from the output the picker chose itself.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(new ArrayList<>(Arrays.asList(output)),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("select_result"));
    }

    @Test
    public void aCancelledPhotoLeavesNoFile() throws Exception {
        installCameraApp();
        MultiImageSelectorActivity activity = open(picker(true, 9));
        tap(activity.mRecyclerView, 0);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        File output = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The test creates the output file the way a camera would, so the check below shows that a
        // cancel deletes it.
        output.createNewFile();

        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertFalse(output.exists());
        // A cancelled photo leaves the picker open for another choice.
        assertFalse(activity.isFinishing());
    }
}

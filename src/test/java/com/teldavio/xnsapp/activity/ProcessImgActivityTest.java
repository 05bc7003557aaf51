/*
 * Exercises the image editor against the Backend rule. The editor asks before downloading a
 * watermark package, then lists packages as radio buttons and watermarks in a RecyclerView. A
 * chosen watermark loads as a local page in a WebView, filters replace the shown bitmap, and
 * saving posts the new path on EventBus before the editor finishes. Before each test a PNG is
 * written and passed as image_path; press finds a dialog button by its text, and lay sizes a
 * RecyclerView so its view holders exist.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.testing.Backend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Editing an image: watermark packages from the server, filters, and the saved result. */
@RunWith(RobolectricTestRunner.class)
public class ProcessImgActivityTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * Absolute path of the PNG that writeImage creates; open() puts it in the intent.
     */
    private String imagePath;

    /** Receives what the editor posts when it has saved (the new image's path). */
    public static class Saved {
        /**
         * Holds one entry for each String event received while registered; the full flow expects
         * exactly one.
         */
        final List<String> paths = new ArrayList<>();

        @Subscribe
        public void onEvent(String path) {
            paths.add(path);
        }
    }

    @Before
    public void writeImage() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(image);
        // A blank 60×40 ARGB bitmap compressed at quality 100 gives the editor a real, decodable
        // file.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        imagePath = image.getAbsolutePath();
    }

    private ProcessImgActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProcessImgActivity.class);
        intent.putExtra("image_path", imagePath);
        return Robolectric.buildActivity(ProcessImgActivity.class, intent).setup().get();
    }

    /** Taps the dialog's button with that text. */
    private static void press(Dialog dialog, String text) {
        // A breadth-first walk: views grows while i advances, so every descendant of the decor
        // view is visited once and the first button with matching text is clicked. If none
        // matches, the test fails.
        List<View> views = new ArrayList<>();
        views.add(dialog.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
                view.performClick();
                return;
            }
            if (view instanceof ViewGroup)
                for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++)
                    views.add(((ViewGroup) view).getChildAt(c));
        }
        throw new AssertionError("no button " + text);
    }

    private static void lay(RecyclerView list) {
        // Zero measure specs, then a fixed 2000×400 layout; without a layout RecyclerView binds no
        // holders and findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 400);
    }

    @Test
    public void downloadsWatermarksFiltersAndSavesTheImage() throws Exception {
        final ProcessImgActivity activity = open();
        // The update dialog shows while no package is stored; confirming starts the download.
        Backend.await(() -> activity.updateDialog.isShowing());
        press(activity.updateDialog, "确定");
        // Two package radio buttons mean the package list has arrived.
        Backend.await(() -> activity.rgWatertag.getChildCount() == 2);
        assertEquals("水印1", ((RadioButton) activity.rgWatertag.getChildAt(0)).getText().toString());
        // the first package shows: the empty watermark and its two
        assertEquals(3, activity.recyclerWater.getAdapter().getItemCount());

        lay(activity.recyclerWater);
        // Position 0 is the empty watermark, so 1 is the first real one.
        RecyclerView.ViewHolder row = activity.recyclerWater.findViewHolderForAdapterPosition(1);
        // The watermark view reacts to an ACTION_UP touch event, built with the current uptime.
        long now = SystemClock.uptimeMillis();
        row.itemView.findViewById(com.teldavio.xnsapp.R.id.wv_water)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        String page = shadowOf(activity.wvPhotoNormal).getLastLoadedUrl();
        // The page is loaded from a file under group1 that exists on disk, so the package was
        // unpacked locally.
        assertTrue(page, page.endsWith("/group1/101.html"));
        assertTrue(new File(page.substring("file://".length())).exists());

        Backend.await(() -> activity.recyclerLvjing.getAdapter().getItemCount() == 5);
        Bitmap before = ((BitmapDrawable) activity.ivPhoto.getDrawable()).getBitmap();
        lay(activity.recyclerLvjing);
        activity.recyclerLvjing.findViewHolderForAdapterPosition(1).itemView.performClick();
        // After filter 1 is applied the image view must show a different bitmap from before.
        assertNotEquals(before, ((BitmapDrawable) activity.ivPhoto.getDrawable()).getBitmap());

        Saved saved = new Saved();
        // The receiver is registered before the tap so the save event is not missed, and
        // unregistered in finally so it does not stay on the default bus.
        EventBus.getDefault().register(saved);
        try {
            activity.tvNext.performClick();
            Backend.await(() -> activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(saved);
        }
        assertEquals(1, saved.paths.size());
        assertTrue(new File(saved.paths.get(0)).length() > 0);
    }

    @Test
    public void anUpToDatePackageShowsWithoutAsking() throws Exception {
        final ProcessImgActivity first = open();
        Backend.await(() -> first.updateDialog.isShowing());
        press(first.updateDialog, "确定");
        Backend.await(() -> first.rgWatertag.getChildCount() == 2);
        // The first editor is finished; the downloaded package stays recorded in configPrefs for
        // the second.
        first.finish();

        final ProcessImgActivity second = open();
        Backend.await(() -> second.rgWatertag.getChildCount() == 2);
        // No dialog this time, and the stored watermark_name is "watermark_" followed by the
        // stored watermark_version.
        assertFalse(second.updateDialog.isShowing());
        assertEquals(AppContext.configPrefs.getString("watermark_name", ""),
                "watermark_" + AppContext.configPrefs.getString("watermark_version", ""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the legacy shadow makes up a picture for any path
    public void withoutAnImageTheEditorCloses() throws Exception {
        // With no image_path the editor finishes during setup.
        assertTrue(Robolectric.buildActivity(ProcessImgActivity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void aWatermarkLinkAsksForItsText() throws Exception {
        ProcessImgActivity activity = open();
        assertTrue(shadowOf(activity.wvPhotoNormal).getWebViewClient()
                .shouldOverrideUrlLoading(activity.wvPhotoNormal, "watermark://mood"));
        assertTrue(activity.moodDialog.isShowing());
        activity.moodDialog.getEditText().setText("好开心");
        press(activity.moodDialog, "确定");
        // The entered text goes back to the page as a javascript: call naming the field.
        assertEquals("javascript:setText('mood',\"好开心\")", shadowOf(activity.wvPhotoNormal).getLastLoadedUrl());
        // Other links are not handled, so the WebView loads them itself.
        assertFalse(shadowOf(activity.wvPhotoNormal).getWebViewClient()
                .shouldOverrideUrlLoading(activity.wvPhotoNormal, "http://127.0.0.1/"));
    }
}

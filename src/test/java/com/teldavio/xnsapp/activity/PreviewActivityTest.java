/*
 * Builds a photo row with LinearPhotoAdapter over three written image files and taps its second
 * photo. The intent it starts then opens PreviewActivity, which is checked for its position
 * counter, paging, closing on a tap, and closing when the intent carries no photo list.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.LinearPhotoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Previewing images full-screen from a row of photos. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Test
    public void aTappedPhotoOpensThePreviewAtItAndATapClosesIt() throws Exception {
        // MediaRows writes each named file under the app's files directory and returns its path
        // for the photo list.
        MediaRows files = new MediaRows();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        List<String> photos = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png", "c.png"})
            photos.add(files.add(dir, "question", name));
        Activity question = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity hosts the adapter so the intent started from the row can be read from
        // it.
        View row = new LinearPhotoAdapter(question, photos).getView(0, null, new ListView(question));
        // The second photo is tapped, so the preview must open at index 1 and show 2/3.
        row.findViewById(R.id.iv_photo2).performClick();
        Intent intent = shadowOf(question).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        assertEquals("2/3", preview.tvZhishi.getText().toString());
        assertEquals(1, preview.vpPhoto.getCurrentItem());
        preview.vpPhoto.setCurrentItem(2);
        // The counter updates from a posted page-change callback; idling the main looper lets it
        // show 3/3.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", preview.tvZhishi.getText().toString());

        assertFalse(preview.isFinishing());
        // Tapping the shown page finishes the activity.
        preview.vpPhoto.getChildAt(0).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void withoutTheListItClosesAtOnce() {
        // An empty intent has no photo list, and the activity finishes during setup.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, new Intent()).setup().get();
        assertTrue(preview.isFinishing());
    }
}

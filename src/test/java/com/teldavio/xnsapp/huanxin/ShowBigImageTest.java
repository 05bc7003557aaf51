/*
 * Checks the full-size photo screen two ways. Opened from a received chat image, it shows the
 * local file. Opened with only a remote path, it downloads the file, or falls back to the default
 * avatar when the download fails. The Backend rule serves the backend and the chat login, and each
 * test logs in as its own account. The After step closes the chats and logs out, so the next test
 * begins with no chat user.
 */
package com.teldavio.xnsapp.huanxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.ChatActivity;
import com.teldavio.xnsapp.activity.ChatActivityTest;
import com.teldavio.xnsapp.testing.Backend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** A chat photo shown full-size. */
@RunWith(RobolectricTestRunner.class)
public class ShowBigImageTest {
    @Rule
    public Backend backend = new Backend();

    @After
    public void chatLogout() {
        ChatActivityTest.closeChats();
        EMClient.getInstance().logout(true);
    }

    @Test
    public void tappedChatPhotoIsShownFullSize() throws Exception {
        ChatActivityTest.login("xns_b1");
        // A 100 by 50 PNG in the app's cache, so the width check later tells the full-size
        // bitmap's width apart from its height.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "arrived.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
        message.setFrom("xns_3");
        message.addBody(new EMImageMessageBody(photo));
        // Delivers the message as if it came from xns_3, so opening the chat with xns_3 lists it
        // as row 0.
        EMClient.getInstance().chatManager().receiveMessages(Collections.singletonList(message));

        ChatActivity chat = ChatActivityTest.open("xns_3");
        ListView list = chat.getMessageListView();
        // Builds row 0's view straight from the adapter instead of waiting for layout, and taps
        // its iv_userhead view, which opens ShowBigImage.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_userhead).performClick();
        Intent big = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShowBigImage.class.getName(), big.getComponent().getClassName());

        final ShowBigImage shown = Robolectric.buildActivity(ShowBigImage.class, big).setup().get();
        Backend.await(() -> shown.photoView.getDrawable() != null);
        // 100 is the file's width, so the photo is shown at full size.
        assertEquals(100, ((BitmapDrawable) shown.photoView.getDrawable()).getBitmap().getWidth());
        shown.onBackPressed();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void remoteImageIsDownloadedOrTheDefaultShown() throws Exception {
        ChatActivityTest.login("xns_b2");
        final ShowBigImage shown = Robolectric.buildActivity(ShowBigImage.class,
                new Intent().putExtra("remotepath", backend.url("goods/image?disc=p11"))).setup().get();
        // resultOk is set once the download is saved; localPath is the file it was saved to.
        Backend.await(() -> shown.resultOk);
        assertTrue(new File(shown.localPath).length() > 0);
        shown.onBackPressed();
        // After a finished download, back returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(shown).getResultCode());

        final ShowBigImage missing = Robolectric.buildActivity(ShowBigImage.class,
                new Intent().putExtra("remotepath", backend.url("no/such.png"))).setup().get();
        // The progress dialog closing marks the end of the failed download.
        Backend.await(() -> !missing.progressDialog.isShowing());
        // The placeholder is the default avatar resource.
        assertEquals(R.mipmap.defaultavatar, shadowOf(missing.photoView.getDrawable()).getCreatedFromResId());
        missing.onBackPressed();
        // Without a download, back returns RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(missing).getResultCode());
    }
}

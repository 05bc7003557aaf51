/*
 * Checks the sign-out that follows when the chat client is dropped with the another-device error.
 * The test stores a full user and logs in to chat as xns_1, then triggers the disconnect directly
 * on the client. It expects the four stored user fields to be absent, the chat session ended, and
 * MainActivity started with a true "conflict" extra.
 */
package com.teldavio.xnsapp.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account signed in elsewhere: the Application's chat listeners sign the user out. */
@RunWith(RobolectricTestRunner.class)
public class ConflictLogoutTest {

    @Test
    public void signInElsewhereClearsTheUserAndOpensTheMainScreen() {
        // All four fields are written with commit; each must read back as the null default
        // afterwards, meaning the key is gone.
        BaseApplication.userPrefs.edit().putString("user_token", "t1").putString("user_id", "1")
                .putString("user_avatar", "a.png").putString("user_name", "新娘小美").commit();
        // The callback ignores every outcome; the later isLoggedInBefore check is what shows that
        // the session ended.
        EMClient.getInstance().login("xns_1", "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });

        // The assertions come right after this call, so the application's handling of
        // USER_LOGIN_ANOTHER_DEVICE must have run by the time disconnect returns.
        EMClient.getInstance().disconnect(EMError.USER_LOGIN_ANOTHER_DEVICE);

        assertNull(BaseApplication.userPrefs.getString("user_token", null));
        assertNull(BaseApplication.userPrefs.getString("user_id", null));
        assertNull(BaseApplication.userPrefs.getString("user_avatar", null));
        assertNull(BaseApplication.userPrefs.getString("user_name", null));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // MainActivity is named by its class name string, and it must be the next activity the
        // application started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.teldavio.xnsapp.ui.activity.MainActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("conflict", false));
    }
}

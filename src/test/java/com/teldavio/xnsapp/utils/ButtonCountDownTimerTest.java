/*
 * Runs a 60-second countdown with one-second ticks on a button while Robolectric's main looper is
 * advanced by hand. While counting, the button shows the seconds left and is disabled; at the end
 * its first text returns and it is enabled again.
 */
package com.teldavio.xnsapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ButtonCountDownTimerTest {

    @Test
    public void theButtonCountsDownDisabledThenComesBack() {
        Button button = new Button(RuntimeEnvironment.getApplication());
        button.setText("获取验证码");

        new ButtonCountDownTimer(60000L, 1000L, button).start();
        shadowOf(Looper.getMainLooper()).idle();
        // With no time advanced yet, the label already reads 60 seconds.
        assertEquals("60秒后重发", button.getText().toString());
        assertFalse(button.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("40秒后重发", button.getText().toString());

        // The extra 41 seconds bring the total to 61, one past the 60-second countdown, so the
        // finish has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }
}

/*
 * Robolectric tests drive WelcomeActivity from launch to the mini-program: the first-run consent
 * dialog, the countdown on the main looper, the start of DirtyJobService, the release of a
 * downloaded package over the installed copy, and the start of the package's app id in the uni-app
 * SDK. Each test builds the activity with setup() and calls countDown to advance the main looper's
 * clock. It then checks the stored "privacy" flag, started services, files, toasts and the SDK's
 * running app id. Tests that must skip the dialog write the flag with commit before the activity
 * is built.
 */
package com.teldavio.xnsapp.activity;

import static com.teldavio.xnsapp.testing.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.XnsApplication;
import com.teldavio.xnsapp.service.DirtyJobService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.dcloud.feature.sdk.DCUniMPSDK;

/** The shell's splash: privacy consent, countdown, background refresh, then the mini-program. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XnsApplication.class)
public class WelcomeActivityTest {
    private Application app;
    private File wgt;
    private File installed;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The package file the activity is expected to release; its name carries the app id that
        // the success test later finds running in the SDK.
        wgt = new File(app.getCacheDir(), "__UNI__XXXXXXX.wgt");
        // Manifest of the installed copy; the release test writes version 1 here and expects the
        // package's version 2 afterwards.
        installed = new File(app.getFilesDir(), "apps/__UNI__XXXXXXX/www/manifest.json");
        // Asks the SDK to start the app id "none" before each test, so the not-equal checks on
        // getRunningAppid compare against a start that is not the package id.
        DCUniMPSDK.getInstance().startApp(app, "none");
    }

    /**
     * Idling 3500 ms moves the fake clock past the whole countdown. The wait then ends on
     * whichever outcome comes: the activity finishing after a start, or a toast after a failed
     * release.
     */
    private void countDown(WelcomeActivity activity) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        await(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void firstStartAsksConsentThenCountsDownAndStartsTheMiniProgram() throws Exception {
        // With no stored consent, setup() shows the dialog and starts no service; the service is
        // only started by agreeing.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedService());

        // Agreeing closes the dialog, stores privacy as true and starts DirtyJobService, in that
        // order of checks.
        dialog.findViewById(R.id.btn_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(XnsApplication.configSharedPreferences.getBoolean("privacy", false));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DirtyJobService.class.getName(), service.getComponent().getClassName());

        // At 1200 ms the label reads "2秒". countDown then runs the timer out, after which the
        // label is gone, the package's app id is running and the activity is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("2秒", activity.timeText.getText().toString());
        countDown(activity);
        assertEquals(View.GONE, activity.timeText.getVisibility());
        assertEquals("__UNI__XXXXXXX", DCUniMPSDK.getInstance().getRunningAppid());
        assertTrue(activity.isFinishing());
    }

    /**
     * Thrown from checkExit, so a System.exit call made by the refuse button unwinds back into the
     * test instead of stopping the test JVM.
     */
    static class ExitCalled extends SecurityException {
    }

    @Test
    public void refusingConsentExitsWithoutStartingAnything() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        SecurityManager previous = System.getSecurityManager();
        // Only exit is intercepted; checkPermission is overridden to allow everything, so that
        // restoring the previous manager in finally is not refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        // fail is reached only if the click returns without calling exit; catching ExitCalled is
        // the passing path, and finally puts the old manager back either way.
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_refuse).performClick();
            fail("the app should exit");
        } catch (ExitCalled expected) {
        } finally {
            System.setSecurityManager(previous);
        }
        // Refusal finishes the activity but leaves the flag false, starts no service and never
        // starts the package's app id.
        assertTrue(activity.isFinishing());
        assertFalse(XnsApplication.configSharedPreferences.getBoolean("privacy", false));
        assertNull(shadowOf(app).getNextStartedService());
        assertNotEquals("__UNI__XXXXXXX", DCUniMPSDK.getInstance().getRunningAppid());
    }

    @Test
    public void aDownloadedPackageIsReleasedBeforeTheMiniProgramStarts() throws Exception {
        // Consent is stored before the activity exists, so no dialog is shown (checked below) and
        // the countdown starts at once.
        XnsApplication.configSharedPreferences.edit().putBoolean("privacy", true).commit();
        // The installed manifest holds version code 1 and the zip's manifest.json holds code 2.
        // After the countdown the installed file must hold exactly the code-2 text and the zip
        // must be gone, so the package was unpacked over the install and then deleted.
        installed.getParentFile().mkdirs();
        Files.write(installed.toPath(), "{\"version\":{\"code\":1}}".getBytes(StandardCharsets.UTF_8));
        // Closing the stream in try-with-resources finishes the zip on disk before the activity
        // reads it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(wgt))) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write("{\"version\":{\"code\":2}}".getBytes(StandardCharsets.UTF_8));
        }
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        countDown(activity);
        assertTrue(activity.isFinishing());
        assertEquals("{\"version\":{\"code\":2}}", new String(Files.readAllBytes(installed.toPath()), StandardCharsets.UTF_8));
        assertFalse(wgt.exists());
    }

    @Test
    public void aBrokenPackageIsDroppedAndTheStartFails() throws Exception {
        XnsApplication.configSharedPreferences.edit().putBoolean("privacy", true).commit();
        // A package that is not a zip makes the release fail: the "资源释放失败" toast shows, the
        // activity stays open, the app id is not started, and the broken file is still deleted.
        Files.write(wgt.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        countDown(activity);
        assertEquals("资源释放失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNotEquals("__UNI__XXXXXXX", DCUniMPSDK.getInstance().getRunningAppid());
        assertFalse(wgt.exists());
    }
}

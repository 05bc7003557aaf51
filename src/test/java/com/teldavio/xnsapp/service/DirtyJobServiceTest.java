/*
 * Checks that the background service fetches the splash advertisement and a newer app package once
 * it is created. The Backend rule starts a local server and points the app's base URL at it. setUp
 * wraps the shared HttpHelper client so every request path is recorded, and the @After method puts
 * the original client back. install writes a manifest with a given version code, which the service
 * compares with what the server offers. Each test creates the service, waits by idling the main
 * looper, and then sleeps briefly so that late work would show before the negative checks.
 */
package com.teldavio.xnsapp.service;

import static com.teldavio.xnsapp.testing.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.teldavio.xnsapp.XnsApplication;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;

import lib.app.core.net.http.HttpHelper;
import okhttp3.OkHttpClient;

/** The shell's background refresh: the splash advertisement and the mini-program package update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XnsApplication.class)
public class DirtyJobServiceTest {
    @Rule
    public Backend backend = new Backend();
    /**
     * The interceptor runs on OkHttp's threads while the test thread reads the list, so it needs a
     * thread-safe list.
     */
    private final List<String> requested = new CopyOnWriteArrayList<>();
    private OkHttpClient client;
    private SharedPreferences config;
    private File wgt;

    @Before
    public void setUp() {
        // HttpHelper.client is static, so the original client is kept here; without the restore,
        // each test's interceptors would pile up in the next test.
        client = HttpHelper.client;
        // Only the encoded path is recorded, without the query, so a download shows up as
        // "/app/wgt" whatever its parameters.
        HttpHelper.client = client.newBuilder().addInterceptor(chain -> {
            requested.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        }).build();
        Application app = RuntimeEnvironment.getApplication();
        config = XnsApplication.configSharedPreferences;
        // The tests treat this cache file as the downloaded package and check whether it exists or
        // is a valid zip.
        wgt = new File(app.getCacheDir(), "__UNI__XXXXXXX.wgt");
    }

    @After
    public void restoreClient() {
        HttpHelper.client = client;
    }

    private void install(int versionCode) throws Exception {
        // The installed version is read from the app's files directory under
        // apps/<id>/www/manifest.json.
        File manifest = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apps/__UNI__XXXXXXX/www/manifest.json");
        manifest.getParentFile().mkdirs();
        // For example, install(1) writes {"version":{"code":1}}.
        Files.write(manifest.toPath(), ("{\"version\":{\"code\":" + versionCode + "}}").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void fetchesTheAdvertisementAndTheNewerPackage() throws Exception {
        install(1);
        Robolectric.buildService(DirtyJobService.class).create();
        // The seeded server offers version 2, so the test waits until both the preference reaches
        // 2 and the advertisement is stored.
        await(() -> config.getInt("wgt_version", 0) == 2 && config.contains("advertisement"));
        // The stored image address includes the server's port, so it is built from backend.url
        // rather than written out.
        assertEquals(backend.url("app/ad_image?ad_id=1"), config.getString("advertisement_image", ""));
        assertEquals("春季婚纱特惠", JSON.parseObject(config.getString("advertisement", "")).getString("title"));
        // This opens the file as a zip and reads its own manifest, which shows that the file
        // itself holds version 2 and not only the preference.
        try (ZipFile zip = new ZipFile(wgt)) {
            String manifest = new String(zip.getInputStream(zip.getEntry("manifest.json")).readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(2, JSON.parseObject(manifest).getJSONObject("version").getIntValue("code"));
        }
    }

    @Test
    public void aPackageDownloadThatFailsIsNotTakenForTheNewVersion() throws Exception {
        install(1);
        // the package's address answers 404
        HttpHelper.client = HttpHelper.client.newBuilder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().url(chain.request().url().toString().replace("app/wgt?", "app/gone?")).build())).build();
        Robolectric.buildService(DirtyJobService.class).create();
        await(() -> requested.contains("/app/wgt"));
        // The pause lets the failed response be handled, so the checks below would catch a file or
        // version stored by mistake.
        Thread.sleep(300);
        assertFalse(wgt.exists());
        assertEquals(0, config.getInt("wgt_version", 0));
    }

    @Test
    public void withdrawnAdvertisementIsForgottenAndAnUpToDatePackageIsNotFetched() throws Exception {
        // commit writes synchronously, so the earlier advertisement is stored before the service
        // starts.
        config.edit().putString("advertisement_image", "old.png").putString("advertisement", "{}").commit();
        // This turns off the seeded advertisement row in the server's store, so the service gets
        // no active advertisement.
        backend.row("advertisements", "ad_id", "1").put("active", false);
        // The installed version equals the offered version 2, so only the update check should run
        // and no download should follow.
        install(2);
        Robolectric.buildService(DirtyJobService.class).create();
        await(() -> !config.contains("advertisement_image") && requested.contains("/app/wgt_update"));
        Thread.sleep(300);
        assertFalse(requested.contains("/app/wgt"));
        assertFalse(wgt.exists());
        assertFalse(config.contains("advertisement"));
    }

    @Test
    public void withoutAnInstalledPackageOrABackendNothingIsKept() throws Exception {
        config.edit().putString("advertisement_image", "old.png").putString("advertisement", "{}").commit();
        // This overrides the base URL the rule set and sends requests to port 1 on loopback, where
        // the connection fails; no manifest is installed in this test.
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        Robolectric.buildService(DirtyJobService.class).create();
        await(() -> !config.contains("advertisement_image"));
        Thread.sleep(300);
        // The recorder logs each request before it proceeds, so even failed attempts count;
        // exactly one path is recorded.
        assertEquals(1, requested.size());
        assertFalse(wgt.exists());
        assertFalse(config.contains("advertisement"));
    }
}

/*
 * Background service that, each time it is created, submits two jobs in order to a single worker
 * thread. One refreshes the cached advertisement in XnsApplication.configSharedPreferences, and
 * the other checks the server for a newer wgt package of the mini program. The advertisement job
 * stores the image URL under "advertisement_image" and the raw reply under "advertisement", or
 * removes both on an empty reply or a failure. The update job reads the installed version from the
 * mini program's manifest.json and sends it to the server. When the reply has status "1", it
 * downloads the package into the cache directory and records its version under "wgt_version".
 */
package com.teldavio.xnsapp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.teldavio.xnsapp.XnsApplication;

import lib.app.core.net.ApiUrls;
import lib.app.core.net.RequestFactory;
import lib.app.core.net.http.HttpCallback;
import lib.app.core.net.http.HttpHelper;
import lib.common.util.io.FileUtils;

import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DirtyJobService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // The single-thread executor runs the advertisement job before the update job, and
        // shutdown lets both queued jobs finish while accepting no new ones. onCreate runs only
        // when the service is created, so calling launch again while it is alive does not repeat
        // the jobs.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(createAdvertisementTask());
        executorService.execute(createWgtUpdateTask());
        executorService.shutdown();
    }

    @NonNull
    public final Runnable createWgtUpdateTask() {
        return new Runnable() {
            @Override
            public void run() {
                // 0 means no installed mini program or no readable version, and in that case no
                // update check is made.
                int localVersion = readManifestVersion();
                if (localVersion == 0) {
                    return;
                }
                // The request carries the base parameters plus the local version_code and the os
                // name; for example, a manifest version code of 101 is sent as version_code 101.
                JSONObject obj = RequestFactory.baseParams();
                obj.put("version_code", localVersion);
                obj.put("os", "Android");
                Request req = RequestFactory.buildRequest(ApiUrls.wgtUpdateUrl(), obj);
                try {
                    // execute blocks the executor's thread until the reply arrives, which keeps
                    // this network work off the main thread.
                    Response resp = HttpHelper.client.newCall(req).execute();

                    if (resp.code() == 200) {
                        String result = resp.body().string();
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        JSONObject data = JSON.parseObject(result);
                        // Only status "1" with a data object triggers a download. getIntValue
                        // yields 0 when server_version is absent.
                        if (data != null && data.getString("status").equals("1")) {
                            JSONObject jsonData = data.getJSONObject("data");
                            if (jsonData != null) {
                                String downloadUrl = jsonData.getString("wgt_url");
                                int serverVersion = jsonData.getIntValue("server_version");
                                downloadWgt(downloadUrl, serverVersion);
                            }
                        }
                    }
                } catch (IOException e) {
                    // Only IOException is caught: a network failure ends the check and leaves the
                    // stored wgt version as it was.
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Downloads the package synchronously on the calling thread. An empty URL or an unsuccessful
     * response stops it before any file is touched.
     */
    public final void downloadWgt(String downloadUrl, int serverVersion) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(downloadUrl);
            Request request = builder.build();
            Response response = HttpHelper.client.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                return;
            }
            InputStream is = response.body().byteStream();
            if (is == null) {
                return;
            }
            File file = new File(getCacheDir(), "__UNI__XXXXXXX.wgt");
            // Any earlier file is deleted and recreated, so the new download replaces it instead
            // of adding to it.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileUtils.writeStream(file, is);
            // The version is saved only after writeStream returns without an IOException, so a
            // download that fails midway leaves "wgt_version" unchanged.
            XnsApplication.configSharedPreferences.edit().putInt("wgt_version", serverVersion).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    public static void launch(Context context) {
        context.startService(new Intent(context, DirtyJobService.class));
    }

    @NonNull
    public final Runnable createAdvertisementTask() {
        return new Runnable() {
            @Override
            public void run() {
                // The request uses only the base parameters, and its reply is handled in the
                // HttpCallback below.
                HttpHelper.send(RequestFactory.buildRequest(ApiUrls.advertisementUrl(), RequestFactory.baseParams()), new HttpCallback() {
                    @Override
                    public void onSuccess(String response, Object obj) {
                        // One editor serves every branch; the branch that runs decides whether it
                        // applies new values or commits removals.
                        SharedPreferences.Editor editor = XnsApplication.configSharedPreferences.edit();
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject data = JSON.parseObject(response);
                            String adImgUrl = data.getString("image_url");
                            if (!TextUtils.isEmpty(adImgUrl)) {
                                // The previous URL is read before the new one is written, so the
                                // comparison below sees the old value. For example, with a.jpg
                                // cached, a reply of b.jpg stores b.jpg and preloads it, while a
                                // reply of a.jpg stores it again but skips the preload.
                                String cachedImgUrl = XnsApplication.configSharedPreferences.getString("advertisement_image", "");
                                editor.putString("advertisement_image", adImgUrl);
                                editor.putString("advertisement", response);
                                editor.apply();
                                // Preload the new image when it changed
                                if (!adImgUrl.equals(cachedImgUrl)) {
                                    // downloadOnly at original size fetches the image into Glide's
                                    // cache without waiting on the returned target.
                                    Glide.with(getApplicationContext()).load(adImgUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                                }
                            } else {
                                // A reply with no image_url counts as no advertisement, so both
                                // keys are dropped.
                                editor.remove("advertisement_image");
                                editor.remove("advertisement");
                                editor.commit();
                            }
                        } else {
                            editor.remove("advertisement_image");
                            editor.remove("advertisement");
                            editor.commit();
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        // A failed request also clears both keys, so advertisement data from an
                        // earlier run is not kept.
                        SharedPreferences.Editor editor = XnsApplication.configSharedPreferences.edit();
                        editor.remove("advertisement_image");
                        editor.remove("advertisement");
                        editor.commit();
                    }

                    @Override
                    public void onComplete(String s) {

                    }
                });
            }
        };
    }

    // Version code of the installed mini program, 0 if none is found
    public final int readManifestVersion() {
        int result = 0;
        String privateLocalFolder = getFilesDir().getAbsolutePath();
        File configFolder = new File(privateLocalFolder + File.separator + "apps", "__UNI__XXXXXXX");
        // The manifest is looked up at filesDir/apps/<app id>/www/manifest.json. Each missing step
        // returns 0: first the app folder, then the manifest file, then the version object.
        if (!configFolder.exists()) {
            return result;
        }
        File configFile = new File(privateLocalFolder + File.separator + "apps" + File.separator
                + "__UNI__XXXXXXX" + File.separator + "www", "manifest.json");
        if (!configFile.exists()) {
            return result;
        }
        // Parses the whole manifest and takes version.code. getIntValue gives 0 when code is
        // missing, and the caller treats that as no installed version.
        JSONObject root = JSON.parseObject(FileUtils.readString(configFile));
        JSONObject version = root.getJSONObject("version");
        if (version == null) {
            return result;
        }
        result = version.getIntValue("code");
        version.clear();
        root.clear();
        return result;
    }
}

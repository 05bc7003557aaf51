package lib.app.core.mvp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lib.common.util.io.FileUtils;

/**
 * Puts the mini-program's package in place before it runs: a package that DirtyJobService
 * downloaded (cache/__UNI__XXXXXXX.wgt, a zip) is released into the run path
 * (files/apps/__UNI__XXXXXXX/www, where its manifest.json gives the installed version), replacing
 * the one there, and the download is deleted. Without a download the installed package stays.
 * The view is told on the main thread; a package that cannot be released is deleted too, so the
 * next start runs the installed one.
 */
public class ResourceReleasePresenter {
    private static final String APP_ID = "__UNI__XXXXXXX";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ResourceReleaseView view;

    public ResourceReleasePresenter(Context context) {
        this.context = context.getApplicationContext();
    }

    public void attachView(ResourceReleaseView view) {
        this.view = view;
    }

    public void releaseResource() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File wgt = new File(context.getCacheDir(), APP_ID + ".wgt");
                String error = null;
                if (wgt.exists()) {
                    try {
                        release(wgt, new File(context.getFilesDir(), "apps" + File.separator + APP_ID));
                    } catch (IOException e) {
                        error = e.getMessage() == null ? e.toString() : e.getMessage();
                    }
                    wgt.delete();
                }
                final String message = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view == null) {
                            return;
                        }
                        if (message == null) {
                            view.onResourceReleased();
                        } else {
                            view.onResourceFailed(message);
                        }
                    }
                });
            }
        }).start();
    }

    /** Unzips wgt into appDir/www.new, then puts it in place of appDir/www. */
    private static void release(File wgt, File appDir) throws IOException {
        File fresh = new File(appDir, "www.new");
        File www = new File(appDir, "www");
        delete(fresh);
        try (ZipFile zip = new ZipFile(wgt)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(fresh, entry.getName());
                String base = fresh.getCanonicalPath();
                String path = target.getCanonicalPath();
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("entry outside package folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                FileUtils.writeStream(target, zip.getInputStream(entry));
            }
        } catch (IOException e) {
            delete(fresh);
            throw e;
        }
        delete(www);
        if (!fresh.renameTo(www)) {
            throw new IOException("cannot move " + fresh + " to " + www);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}

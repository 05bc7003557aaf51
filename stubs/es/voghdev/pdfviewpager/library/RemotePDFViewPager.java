// Stand-in for the PdfViewPager library's es.voghdev.pdfviewpager.library.RemotePDFViewPager: an
// (AndroidX) ViewPager that downloads the PDF at the URL over HTTP into the cache folder, under the
// name FileUtil.extractFileNameFromURL gives, and reports progress, success or failure to the
// listener on the main thread. The app then sets a PDFPagerAdapter for that file.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class RemotePDFViewPager extends ViewPager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RemotePDFViewPager(Context context, final String url, final DownloadFile.Listener listener) {
        super(context);
        final File destination = new File(context.getCacheDir(), url == null ? "" : FileUtil.extractFileNameFromURL(url));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, destination, listener);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(url, destination.getAbsolutePath());
                        }
                    });
                } catch (final Exception e) {
                    if (destination.isFile()) {
                        destination.delete();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    private void download(String url, File destination, final DownloadFile.Listener listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        final int total = connection.getContentLength();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                final int progress = done;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgressUpdate(progress, total);
                    }
                });
            }
        }
    }
}

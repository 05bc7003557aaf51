/*
 * Shows the splash image, copies the bundled `almanac.db` asset into internal storage on the app's
 * shared executor, and then opens `MainActivity`. `AlmanacCopyTask` runs the copy off the main
 * thread. When the copy ends, it posts a delayed message to `SplashHandler`, which starts the main
 * screen and finishes the splash. `onDestroy` nulls `handler`, so a copy that ends after the
 * splash closed opens nothing.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.widget.RecyclerImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*
    欢迎页面
 */
public class WelcomActivity extends BaseActivity {
    private RecyclerImageView splashImage;

    /**
     * Created with no `Looper` argument, so it belongs to the looper of the thread building the
     * activity, the main thread. Its messages therefore run there even when they are sent from the
     * executor.
     */
    Handler handler = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clears the window background before the layout is set, so only the splash layout is
        // drawn.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom);
        splashImage = (RecyclerImageView) findViewById(R.id.iv_welcom);
        copyAlmanacInBackground();
    }

    private final void copyAlmanacInBackground() {
        BaseApplication.executor.execute(new AlmanacCopyTask(this));
    }

    // Copies the bundled almanac database from assets into the app's files directory
    final void copyAlmanacDb() {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        File fileDir = getFilesDir();
        // The copy goes to a temporary name first, so `almanac.db` appears only once the full
        // stream has been written and renamed into place.
        File tmpFile = new File(fileDir, "almanac.db.tmp");
        try {
            inputStream = getResources().getAssets().open("almanac.db");
            fileOutputStream = new FileOutputStream(tmpFile);
            byte buffer[] = new byte[1024];
            int count = 0;
            // Loops until `read` returns -1 at end of stream; each pass writes only the `count`
            // bytes actually read.
            while ((count = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, count);
            }
            fileOutputStream.flush();
            // The stream is closed before the rename, so all bytes are on disk first. Closing it
            // again in `finally` does nothing.
            fileOutputStream.close();
            if (!tmpFile.renameTo(new File(fileDir, "almanac.db"))) {
                throw new IOException("Could not move almanac.db into place");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy or rename removes the partial temporary file. The error does not reach
            // the task, so the splash still moves on.
            tmpFile.delete();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Drawable drawable = splashImage.getDrawable();
        if (drawable != null) {
            drawable.setCallback(null);
        }
        splashImage.setImageDrawable(null);
        // `AlmanacCopyTask` checks this field after copying, so nulling it here stops the delayed
        // start of `MainActivity`.
        handler = null;
    }

    /** How long the splash stays after the almanac copy, in ms. */
    static final long SPLASH_DELAY = 2000L;

    /** Opens the main screen and closes the splash. */
    static class SplashHandler extends Handler {
        private final WelcomActivity activity;

        SplashHandler(WelcomActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Skips the start if the splash is already closing, for example when the user backed
            // out during the delay.
            if (activity.isFinishing()) return;
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }

    /** Copies the almanac database off the main thread, then lets the splash wait and move on. */
    static class AlmanacCopyTask implements Runnable {
        private final WelcomActivity activity;

        AlmanacCopyTask(WelcomActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.copyAlmanacDb();
            // onDestroy drops the handler: a closed splash opens nothing
            Handler handler = activity.handler;
            // The message carries no data (`what` is 0); its arrival alone triggers
            // `SplashHandler`.
            if (handler != null) handler.sendEmptyMessageDelayed(0, SPLASH_DELAY);
        }
    }
}

package com.teldavio.xnsapp.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;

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

    Handler handler = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clears the window background before the layout is set, so the window draws no background
        // under the splash image.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom);
        splashImage = (RecyclerImageView) findViewById(R.id.iv_welcom);
        copyAlmanacInBackground();
    }

    private final void copyAlmanacInBackground() {
        // The asset copy runs on the application executor instead of the main thread. The task
        // holds this activity.
        BaseApplication.executor.execute(new AlmanacCopyTask(this));
    }

    // Copies the bundled almanac database from assets into the app's files directory
    final void copyAlmanacDb() {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        File fileDir = getFilesDir();
        try {
            inputStream = getResources().getAssets().open("almanac.db");
            fileOutputStream = new FileOutputStream(fileDir.getAbsolutePath()
                    + "/almanac.db");
            byte buffer[] = new byte[1024];
            int count = 0;
            while ((count = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, count);
            }
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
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
        // Detaching the drawable's callback and the image drops the drawable's reference back to
        // this view.
        Drawable drawable = splashImage.getDrawable();
        if (drawable != null) {
            drawable.setCallback(null);
        }
        splashImage.setImageDrawable(null);
        handler = null;
    }
}

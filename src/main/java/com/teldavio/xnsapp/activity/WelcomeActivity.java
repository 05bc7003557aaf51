/*
 * Splash screen that waits for privacy consent before doing anything else. With the stored
 * "privacy" flag set, it starts a countdown and the background DirtyJobService right away.
 * Otherwise a PrivacyDialog asks first: accepting saves the flag, initialises UMeng and then takes
 * the same path, while refusing ends the process. When the countdown finishes, it hides the timer
 * text and asks the presenter to release resources. The view callback onResourceReleased then
 * opens the uni mini program through DCUniMPSDK and closes this screen, while onResourceFailed
 * only shows a toast.
 */
package com.teldavio.xnsapp.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.commonsdk.UMConfigure;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.XnsApplication;
import com.teldavio.xnsapp.service.DirtyJobService;
import com.teldavio.xnsapp.widget.RecyclerImageView;

import lib.app.core.dialog.PrivacyDialog;
import lib.app.core.mvp.ResourceReleasePresenter;
import lib.app.core.mvp.ResourceReleaseView;

import io.dcloud.feature.sdk.DCUniMPSDK;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener, ResourceReleaseView {
    public TextView timeText;
    public Activity activity;
    public ResourceReleasePresenter presenter;
    /**
     * Lasts 3400 ms with a tick every 1000 ms. The first tick, with about 3400 ms left, shows 3秒
     * by integer division, then 2秒 and 1秒. The last 400 ms is shorter than the interval, so
     * onFinish follows with no 0秒 tick.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(3400, 1000) {
        @Override
        public void onTick(long l) {
            timeText.setText(l / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            timeText.setVisibility(View.GONE);
            if (presenter != null) {
                presenter.releaseResource();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // On API 28 and above the window may draw into the short-edge display cutout; older
        // versions lack this field, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        //页面 Layout 可延伸至刘海区
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        activity = this;
        timeText = findViewById(R.id.tv_time);
        RecyclerImageView ivWelcom = findViewById(R.id.iv_welcom);
        String adImgUrl = XnsApplication.configSharedPreferences.getString("advertisement_image", "");

        // The presenter is set up before the consent branch so it exists whenever the countdown
        // can finish and call releaseResource.
        presenter = new ResourceReleasePresenter(this);
        presenter.attachView(this);

        // Defaults to false, so a first launch, or any launch after the flag is cleared, shows the
        // dialog instead of starting the countdown.
        boolean reviewed = XnsApplication.configSharedPreferences.getBoolean("privacy", false);
        if (reviewed) {
            startCountdown();
        } else {
            showPrivacyDialog();
        }
    }

    /**
     * Shared by the already-consented path and the dialog's accept path, so the timer and the
     * service start only after consent.
     */
    public final void startCountdown() {
        countDownTimer.start();
        DirtyJobService.launch(activity.getApplicationContext());
    }

    public final void showPrivacyDialog() {
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setOwnerActivity(this);
        dialog.setOnPrivacyResultListener(new PrivacyDialog.OnPrivacyResultListener() {
            @Override
            public void onResult(boolean flag) {
                if (flag) {
                    // commit writes synchronously, so the flag is stored before the countdown
                    // starts and later launches skip the dialog.
                    XnsApplication.configSharedPreferences.edit().putBoolean("privacy", true).commit();
                    dialog.dismiss();
                    //友盟初始化
                    UMConfigure.init(getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
                    startCountdown();
                } else {
                    // Declining closes the screen and then ends the whole process with
                    // System.exit.
                    finish();
                    System.exit(0);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from reaching the presenter after the activity is
        // destroyed.
        countDownTimer.cancel();
        countDownTimer = null;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResourceReleased() {
        try {
            // On success the splash finishes with a fade. If starting the mini program throws, a
            // 启动失败 toast is shown and the splash stays open with its timer already hidden.
            DCUniMPSDK.getInstance().startApp(activity, "__UNI__XXXXXXX");
            activity.finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "启动失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResourceFailed(String s) {
        Toast.makeText(activity, "资源释放失败", Toast.LENGTH_SHORT).show();
    }
}

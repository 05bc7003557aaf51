/*
 * Plays a one-time sequence of full-screen tip images that the user taps through. initView makes
 * the window draw under the status bar, sizes a spacer to the status bar height and shows the
 * first image. TipsClickListener then advances tipIndex on each tap. After the last image it
 * stores the firstshuo flag as false and closes the screen. Back presses are swallowed, so the
 * user leaves by tapping through.
 */
package com.teldavio.xnsapp.activity;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;

public class TipsActivity extends BaseActivity {
    @Bind(R.id.iv_tip)
    ImageView ivTip;
    @Bind(R.id.frame_status_bar)
    FrameLayout frameStatusBar;

    int[] tipImages = {R.mipmap.tips01,
            R.mipmap.tips02, R.mipmap.tips03, R.mipmap.tips04, R.mipmap.tips05,
            R.mipmap.tips06};

    /**
     * Starts at 1 because initView already shows tipImages[0]; with six images, taps one to five
     * show tips02 to tips06 and the sixth tap finishes.
     */
    int tipIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tips;
    }

    @Override
    public void initView() {
        // Draw under a translucent status bar and pad the layout with a status-bar-high spacer
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                // On API 21 and up the bar is made transparent and the layout extends under it; on
                // 19 and 20 the translucent flag does the same job.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            int statusHeight = AppContext.getStatusBarHeight(this);
            frameStatusBar.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    statusHeight);
            frameStatusBar.setLayoutParams(params);
        }

        // skipMemoryCache keeps these full-screen bitmaps out of Glide's memory cache, since each
        // is shown once.
        Glide.with(this).load(Integer.valueOf(tipImages[0])).skipMemoryCache(true).into(ivTip);
        ivTip.setOnClickListener(new TipsClickListener(this));
    }

    @Override
    protected void releaseMemory() {
        System.gc();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Each tap shows the next tip; after the last one the screen closes and the tips are not
     * shown again.
     */
    static class TipsClickListener implements View.OnClickListener {
        private final TipsActivity activity;

        TipsClickListener(TipsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.tipIndex < activity.tipImages.length) {
                Glide.with(activity).load(Integer.valueOf(activity.tipImages[activity.tipIndex])).skipMemoryCache(true).into(activity.ivTip);
                activity.tipIndex++;
            } else {
                // commit writes synchronously, so the flag is saved before the activity finishes.
                AppContext.configPrefs.edit().putBoolean("firstshuo", false).commit();
                activity.finish();
            }
        }
    }
}

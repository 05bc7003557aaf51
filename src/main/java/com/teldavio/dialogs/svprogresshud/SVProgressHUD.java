/*
 * Builds, in code, a full-window mask holding a dark rounded box with a spinner, an error mark and
 * a status line, and attaches that mask to the Activity's decor view while it is shown. Each show
 * call reconfigures the same views and adds the mask only when it has no parent, so repeated calls
 * update the HUD in place. An error show schedules dismiss after ERROR_DISMISS_DELAY, and any
 * later show or dismiss cancels that pending call. The context must be an Activity, because
 * showView casts it to reach the window.
 */
package com.teldavio.dialogs.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 盖在Activity内容之上的进度提示: 转圈加文字，或出错图标加文字(片刻后自动消失)。
 * 显示期间遮罩拦截触摸；GradientCancel遮罩加暗，点击遮罩即关闭。
 */
public class SVProgressHUD {

    public enum SVProgressHUDMaskType {
        /** 透明遮罩，拦截触摸 */
        Clear,
        /** 渐暗遮罩，点击关闭 */
        GradientCancel
    }

    /**
     * In milliseconds, as passed to postDelayed.
     */
    private static final long ERROR_DISMISS_DELAY = 1500;

    private final Context context;
    private final FrameLayout maskView;
    private final ProgressBar progressBar;
    private final TextView errorView;
    private final TextView statusView;
    /**
     * A single shared instance, so removeCallbacks can find and cancel a pending error dismiss.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public SVProgressHUD(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        maskView = new FrameLayout(context);
        // A clickable mask consumes touches, so the views underneath can't be tapped while it is
        // shown.
        maskView.setClickable(true);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth((int) (100 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        box.setBackground(background);

        progressBar = new ProgressBar(context);
        errorView = new TextView(context);
        errorView.setText("\u2715");
        errorView.setTextSize(32);
        errorView.setTextColor(Color.WHITE);
        errorView.setGravity(Gravity.CENTER);
        statusView = new TextView(context);
        statusView.setTextColor(Color.WHITE);
        statusView.setGravity(Gravity.CENTER);
        box.addView(progressBar);
        box.addView(errorView);
        box.addView(statusView);

        maskView.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showWithStatus(String status) {
        showView(status, false, SVProgressHUDMaskType.Clear);
    }

    public void showLoading(String status) {
        showWithStatus(status);
    }

    public void show(String status) {
        showWithStatus(status);
    }

    public void showErrorWithStatus(String status) {
        showErrorWithStatus(status, SVProgressHUDMaskType.Clear);
    }

    public void showErrorWithStatus(String status, SVProgressHUDMaskType maskType) {
        showView(status, true, maskType);
        // showView has just attached the mask, so the delayed dismiss runs through the mask's
        // handler.
        maskView.postDelayed(dismissRunnable, ERROR_DISMISS_DELAY);
    }

    public boolean isShowing() {
        return maskView.getParent() != null;
    }

    public void dismiss() {
        // The pending error dismiss is cancelled first; on a HUD that isn't shown, dismiss does
        // nothing else.
        maskView.removeCallbacks(dismissRunnable);
        if (maskView.getParent() != null) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        }
    }

    private void showView(String status, boolean error, SVProgressHUDMaskType maskType) {
        // Cancels an earlier error timeout so that a loading state shown right after an error
        // isn't removed by it.
        maskView.removeCallbacks(dismissRunnable);
        progressBar.setVisibility(error ? View.GONE : View.VISIBLE);
        errorView.setVisibility(error ? View.VISIBLE : View.GONE);
        statusView.setText(status);
        // A null or empty status hides the text line, leaving only the spinner or the error mark.
        statusView.setVisibility(status == null || status.length() == 0 ? View.GONE : View.VISIBLE);
        if (maskType == SVProgressHUDMaskType.GradientCancel) {
            maskView.setBackgroundColor(0x66000000);
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            maskView.setBackgroundColor(Color.TRANSPARENT);
            // In Clear mode the mask stays clickable with no listener, so taps are swallowed
            // without closing the HUD.
            maskView.setOnClickListener(null);
            maskView.setClickable(true);
        }
        if (maskView.getParent() == null) {
            ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            decor.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}

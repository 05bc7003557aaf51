/*
 * Shows a bottom sheet over the host Activity. The layout_up tree, not this view itself, is added
 * to the Activity's content frame by show() and removed after dismiss()'s slide-out animation.
 * Callers place their own view in the sheet's container through setUpContainer. The shown and
 * hiding flags let show() reverse a hide in progress, and the removal posted at the end of a hide
 * checks hiding, so a reversed hide leaves the sheet attached. A tap on the empty space dismisses
 * the sheet and, unless turned off, finishes the Activity once the hide animation's duration has
 * passed.
 */
package com.teldavio.upsheet;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

/**
 * 添加到Activity内容之上的弹出View
 */
public class UpView extends FrameLayout {
    /**
     * Must be an Activity; both initView and the space listener cast it.
     */
    Context context;
    ViewGroup contentContainer;


    /**
     * 展示的view的容器
     */
    private FrameLayout frameContainer;
    /**
     * 加载到Activity的内容
     */
    View contentLayout;

    /**
     * 点击空白处，是否finishActivity
     */
    boolean dismissFinishActivity = true;


    /**
     * 加载到Activity的空白处
     */
    private FrameLayout spaceView;
    /**
     * Loaded once and reused on every show and dismiss; dismiss attaches a listener to
     * hideAnimation, and show clears it.
     */
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * shown is true from show() until the posted removal runs, including the whole hide animation;
     * hiding is true from dismiss() until that removal or a reversing show().
     */
    boolean shown = false;
    boolean hiding = false;

    public UpView(Context context) {
        this(context, null);
    }

    public UpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        contentLayout = View.inflate(context, R.layout.layout_up, null);
        spaceView = (FrameLayout) contentLayout.findViewById(R.id.frame_space);
        frameContainer = (FrameLayout) contentLayout.findViewById(R.id.frame_container);

        // A context that is not an Activity makes this cast throw ClassCastException.
        contentContainer = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
        spaceView.setOnTouchListener(new SpaceTouchListener(this));
    }

    public void setUpContainer(View contentView) {
        // Each call adds another child, and earlier ones are kept.
        frameContainer.addView(contentView);
    }



    /**
     * 设置点击空白处，是否关闭activity
     *
     * @param dismissFinishActivity 点击空白处，是否finishActivity
     */
    public void setDismissFinishActivity(boolean dismissFinishActivity) {
        this.dismissFinishActivity = dismissFinishActivity;
    }

    /**
     * 显示view
     */
    public void show() {

        // When shown and not hiding, nothing happens. While hiding, the hide listener is cleared
        // so the interrupted animation's end posts no removal, and the sheet slides back in.
        if (!shown) {
            shown = true;
            contentContainer.addView(contentLayout);
            frameContainer.startAnimation(showAnimation);
        } else if (hiding) {
            hiding = false;
            hideAnimation.setAnimationListener(null);
            frameContainer.startAnimation(showAnimation);
        }
    }

    /**
     * 消失view
     */
    public void dismiss() {

        // When not shown, nothing happens. Calling again during a hide restarts the slide-out with
        // a fresh listener.
        if (shown) {

            hiding = true;
            hideAnimation.setAnimationListener(new HideAnimationListener(this));
            frameContainer.startAnimation(hideAnimation);
        }
    }

    public boolean isShowing() {
        return shown;
    }

    /**
     * 收起动画结束: 从Activity内容上移除
     */
    static class HideAnimationListener implements Animation.AnimationListener {
        private final UpView upView;

        HideAnimationListener(UpView upView) {
            this.upView = upView;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // 在动画回调之外移除，避免在绘制过程中改动View树
            upView.contentContainer.post(new Runnable() {
                @Override
                public void run() {
                    // A show() after this was posted has cleared hiding, so the sheet stays
                    // attached.
                    if (!upView.hiding) {
                        return;
                    }
                    upView.hiding = false;
                    upView.contentContainer.removeView(upView.contentLayout);
                    forceLayout(upView.contentLayout);
                    // Cleared only after removal, so the next show() adds the layout again.
                    upView.shown = false;
                }
            });
        }

        /**
         * Shown again, the sheet is laid out afresh: a list put back on the window takes no tap
         * before its next layout.
         */
        static void forceLayout(View view) {
            // Marks the view, then each descendant, depth first.
            view.forceLayout();
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    forceLayout(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * 点击空白处: 收起；dismissFinishActivity时收起后关闭Activity
     */
    static class SpaceTouchListener implements OnTouchListener {
        private final UpView upView;

        SpaceTouchListener(UpView upView) {
            this.upView = upView;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            if (event.getAction() == android.view.MotionEvent.ACTION_UP && upView.shown) {
                upView.dismiss();
                if (upView.dismissFinishActivity) {
                    final Activity activity = (Activity) upView.context;
                    // Finishing waits for the hide animation's duration so the slide-out is seen,
                    // and overridePendingTransition(0, 0) drops the window transition.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    }, upView.hideAnimation.getDuration());
                }
            }
            // Every touch on the empty space is consumed, so none reaches the views below.
            return true;
        }
    }

}

/*
 * Animates a cover view's height in portrait, or its width in landscape, from its current size to
 * the cover size in ImageParameters. It does this by writing the layout param on every frame.
 */
package com.teldavio.xnsapp.widget.squarecamera;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 把遮罩View从当前尺寸渐变到遮罩尺寸: 竖屏改高度，横屏改宽度
 */
public class ViewResizeAnimation extends Animation {

    private final View view;
    private final boolean portrait;
    private final int startLength;
    private final int finalLength;

    public ViewResizeAnimation(View view, ImageParameters imageParameters) {
        this.view = view;
        portrait = imageParameters.isPortrait();
        // The start size is read when the animation is built, so the view must already have been
        // laid out.
        startLength = portrait ? view.getHeight() : view.getWidth();
        finalLength = portrait ? imageParameters.coverHeight : imageParameters.coverWidth;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend; going from 0 to 120, half way through gives 60.
        int length = (int) (startLength + (finalLength - startLength) * interpolatedTime);
        if (portrait) {
            view.getLayoutParams().height = length;
        } else {
            view.getLayoutParams().width = length;
        }
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}

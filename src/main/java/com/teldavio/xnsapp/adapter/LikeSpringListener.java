package com.teldavio.xnsapp.adapter;

import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/** The spring's value 0..1 shrinks a like button to half while it is held. */
class LikeSpringListener extends SimpleSpringListener {
    private final TextView likeButton;

    LikeSpringListener(TextView likeButton) {
        this.likeButton = likeButton;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        float scale = 1f - (float) spring.getCurrentValue() * 0.5f;
        likeButton.setScaleX(scale);
        likeButton.setScaleY(scale);
    }
}

package com.teldavio.xnsapp.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/** A tappable name or link in a comment: purple, not underlined. */
abstract class PurpleSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#894eee"));
        ds.setUnderlineText(false);
    }
}

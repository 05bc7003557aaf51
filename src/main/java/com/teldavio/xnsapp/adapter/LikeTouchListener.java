/*
 * Turns raw touch events on a like button into a press animation and a like action. Touch down
 * sets the spring's end value to 1, and release or cancel set it back to 0; the spring's listener
 * turns that value into scale. Only release acts: it reads the stored token, then opens login,
 * toasts that the item is already liked, or calls the subclass's like.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.rebound.Spring;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.activity.LoginActivity;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.utils.PrefKeys;

/**
 * Presses a like button while touched; on release, signed out opens login, a lesson or question
 * already liked is told so, another is liked by the adapter's request.
 */
abstract class LikeTouchListener implements View.OnTouchListener {
    private final Context context;
    final TextView likeButton;
    final Lesson lesson;
    private final Spring spring;

    LikeTouchListener(Context context, TextView likeButton, Lesson lesson, Spring spring) {
        this.context = context;
        this.likeButton = likeButton;
        this.lesson = lesson;
        this.spring = spring;
    }

    /** Sends the like; token is the signed-in user's. */
    abstract void like(String token);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                spring.setEndValue(1);
                break;
            case MotionEvent.ACTION_UP:
                spring.setEndValue(0);
                String token = AppContext.userPrefs.getString(PrefKeys.key("user_token"), "");
                // The stored default is "", so a user who never signed in is treated the same as a
                // signed-out one.
                if (TextUtils.isEmpty(token))
                    context.startActivity(new Intent(context, LoginActivity.class));
                else if ("1".equals(lesson.getIs_thumbsup()))
                    Toast.makeText(context, "已赞过该条问答或课程", Toast.LENGTH_SHORT).show();
                else
                    like(token);
                break;
            case MotionEvent.ACTION_CANCEL:
                spring.setEndValue(0);
                break;
        }
        // Returning true for the down event is what keeps the later move, up and cancel events
        // coming to this listener.
        return true;
    }
}

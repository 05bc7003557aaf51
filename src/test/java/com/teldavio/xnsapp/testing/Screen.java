package com.teldavio.xnsapp.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

/** What a user sees of a screen laid out on its window (the views as they are, no layout forced). */
public class Screen {

    /** The part of the view on the window; fails when none of it shows (no height, hidden, clipped, off the window). */
    public static Rect visible(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        Rect rect = new Rect();
        assertTrue(name(view) + " does not show on the window", view.isShown() && view.getGlobalVisibleRect(rect));
        return rect;
    }

    /** The content shows below the title bar. */
    public static void below(View bar, View content) {
        Rect barRect = visible(bar);
        assertTrue(name(content) + " is not below the bar", visible(content).top >= barRect.bottom);
    }

    /** Taps the view as a user can: it shows, with a word or an icon on it if it is a text. */
    public static void tap(View view) {
        visible(view);
        if (view instanceof TextView) {
            boolean icon = false;
            for (Drawable drawable : ((TextView) view).getCompoundDrawables())
                icon |= drawable != null;
            assertTrue(name(view) + " has no word or icon", icon || ((TextView) view).getText().length() > 0);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger on the middle of the view's part on the window: the touch goes to whatever is on top there. */
    public static void touch(View view) {
        Rect rect = visible(view);
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0));
        for (int frame = 0; frame < 60; frame++) {   // a second of frames: Robolectric draws none, so no scroll goes on by itself
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            computeScroll(window);
        }
    }

    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                computeScroll(((ViewGroup) view).getChildAt(i));
    }

    private static String name(View view) {
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
    }
}

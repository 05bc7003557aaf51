/*
 * Fills the article picker's three view fields (title bar, lesson list and confirm text) from its
 * layout, stopping with an error that names the field when one is missing. unbind sets them back
 * to null. The search box is not bound here; the activity finds it inside the list header itself.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class ChatArticleCardActivity$$ViewBinder<T extends ChatArticleCardActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
        target.appBar = finder.castView(view, R.id.app_bar, "field 'appBar'");
        view = finder.findRequiredView(source, R.id.lv_lesson, "field 'lvLesson'");
        target.lvLesson = finder.castView(view, R.id.lv_lesson, "field 'lvLesson'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    }

    @Override public void unbind(T target) {
        target.appBar = null;
        target.lvLesson = null;
        target.tvRight = null;
    }
}

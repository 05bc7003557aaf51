/*
 * Binds the two required views, looked up by resource ID, onto the target MainActivity's fields,
 * each cast to its declared type. unbind sets both fields back to null.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.ui.widget.ArcMenu;

public class MainActivity$$ViewBinder<T extends com.teldavio.xnsapp.ui.activity.MainActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If either ID is missing from the source, binding fails with the quoted field name in its
        // message.
        view = finder.findRequiredView(source, R.id.arc_menu, "field 'mArcMenu'");
        target.mArcMenu = finder.castView(view, R.id.arc_menu, "field 'mArcMenu'");
        view = finder.findRequiredView(source, R.id.relative_arc, "field 'relativeArc'");
        target.relativeArc = finder.castView(view, R.id.relative_arc, "field 'relativeArc'");
    }

    @Override public void unbind(T target) {
        target.mArcMenu = null;
        target.relativeArc = null;
    }
}

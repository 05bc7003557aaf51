/*
 * Fills the user search screen's seven view fields from its layout, and clears them again. bind
 * looks up each id through the finder. A missing view stops binding with an error that names the
 * field, and each found view is cast to the field's declared type. unbind sets the same fields
 * back to null, so the screen no longer holds its views. bind has to run before the activity
 * touches any of these fields.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class AtSearchActivity$$ViewBinder<T extends AtSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text only names the field in an error message; the id alone decides which
        // view is found.
        view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
        target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
        view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
        view = finder.findRequiredView(source, R.id.iv_clear, "field 'ivClear'");
        target.ivClear = finder.castView(view, R.id.iv_clear, "field 'ivClear'");
        view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
        target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
        view = finder.findRequiredView(source, R.id.relative_bar, "field 'relativeBar'");
        target.relativeBar = finder.castView(view, R.id.relative_bar, "field 'relativeBar'");
        view = finder.findRequiredView(source, R.id.lv_result, "field 'lvResult'");
        target.lvResult = finder.castView(view, R.id.lv_result, "field 'lvResult'");
        view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
        target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    }

    /**
     * After this, any code that reaches these fields finds null.
     */
    @Override public void unbind(T target) {
        target.ivSearch = null;
        target.etSearch = null;
        target.ivClear = null;
        target.tvBack = null;
        target.relativeBar = null;
        target.lvResult = null;
        target.tvEmpty = null;
    }
}

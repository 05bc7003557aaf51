/*
 * Binds CommentFragment's comment ListView and PullRefreshLayout by their ids through
 * findRequiredView, and sets both fields back to null on unbind.
 */
package com.teldavio.xnsapp.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.teldavio.xnsapp.R;

public class CommentFragment$$ViewBinder<T extends com.teldavio.xnsapp.fragment.CommentFragment>
	implements ButterKnife.ViewBinder<T> {
        @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
              View view;
              // The quoted string names the target field in ButterKnife's error when the view is
              // missing.
              view = finder.findRequiredView(source, R.id.lv_comment, "field 'lvComment'");
              target.lvComment = finder.castView(view, R.id.lv_comment, "field 'lvComment'");
              view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefresh'");
              target.swipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'swipeRefresh'");
            }
    @Override public void unbind(final T target) {
              target.lvComment = null;
              target.swipeRefresh = null;
            }
}

/*
 * Binds listView for any UserHomeBaseFragment. bind looks up list_view_common in the source, fails
 * if it is absent, and casts it to the field's type; unbind sets the field back to null.
 */
package com.teldavio.xnsapp.fragment.userhomefragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class UserHomeBaseFragment$$ViewBinder<T extends UserHomeBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view_common, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view_common, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}

/*
 * Fixes the layout to fragment_basetitle and, during BaseFragment's setupViews, fills its two
 * ViewStubs from getTitleLayoutId() and getContentLayoutId() before binding runs.
 */
package com.teldavio.xnsapp.base;

import android.view.View;
import android.view.ViewStub;

import com.teldavio.xnsapp.R;

public abstract class BaseTitleFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_basetitle;
    }

    @Override
    protected void setupViews(View rootView) {
        super.setupViews(rootView);
        ViewStub viewstub = (ViewStub) rootView.findViewById(R.id.lay_bar);
        viewstub.setLayoutResource(getTitleLayoutId());
        viewstub.inflate();
        // An inflated ViewStub leaves the view tree, so each stub is looked up and inflated only
        // once.
        viewstub = (ViewStub) rootView.findViewById(R.id.lay_content);
        viewstub.setLayoutResource(getContentLayoutId());
        viewstub.inflate();
    }

    protected abstract int getTitleLayoutId();

    protected abstract int getContentLayoutId();

}

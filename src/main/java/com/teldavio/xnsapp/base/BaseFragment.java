/*
 * Base for fragments that build one layout once and keep it. onCreate hands the argument Bundle to
 * parseArguments. The first onCreateView inflates getLayoutId() and then runs setupViews,
 * ButterKnife binding, restoreState, initViews and loadData in that order. Later calls reuse the
 * same view without running any hook again. onDestroy unbinds and then calls releaseViews.
 */
package com.teldavio.xnsapp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    public View rootView;
    protected Bundle arguments;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        arguments = getArguments();
        // The same Bundle stays in arguments until onDestroy() sets it back to null.
        parseArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the view is created once and reused; only detach it from its old parent
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
            // Runs before binding so that views setupViews adds, such as inflated stubs, exist
            // when ButterKnife looks them up.
            setupViews(rootView);
            ButterKnife.bind(this, rootView);
            if (savedInstanceState != null)
                restoreState(savedInstanceState);
            initViews(rootView);
            loadData();
        }
        return rootView;
    }

    protected abstract int getLayoutId();

    protected void setupViews(View rootView) {

    }

    protected void parseArguments(Bundle arguments) {

    }

    protected void initViews(View rootView) {

    }

    protected void loadData() {

    }

    protected void restoreState(Bundle state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (arguments != null)
            arguments = null;
        releaseViews();
    }

    protected void releaseViews() {

    }

}

/*
 * Binds each annotated view field of CreateArticleActivity to its view by id, and clears those
 * fields again. bind looks up every id in the source through the finder, casts the view to the
 * field's type and assigns it. unbind sets the same fields back to null. Each id bound here must
 * exist in the inflated view tree, and each field it writes must stay visible to this class.
 * Adding, renaming or retyping a field in the activity therefore needs a matching change on both
 * paths.
 */
package com.teldavio.xnsapp.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class CreateArticleActivity$$ViewBinder<T extends CreateArticleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so a
        // layout change shows up at bind time rather than later as a null field.
        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.iv_cancle, "field 'ivTopCancle'");
        target.ivTopCancle = (ImageView) finder.castView(view, R.id.iv_cancle, "field 'ivTopCancle'");
        view = (View) finder.findRequiredView(source, R.id.iv_fabu, "field 'ivTopFabu'");
        target.ivTopFabu = (ImageView) finder.castView(view, R.id.iv_fabu, "field 'ivTopFabu'");
        view = (View) finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
        target.topbar = (FrameLayout) finder.castView(view, R.id.topbar, "field 'topbar'");
        view = (View) finder.findRequiredView(source, R.id.tv_max_word, "field 'tvMaxWord'");
        target.tvMaxWord = (TextView) finder.castView(view, R.id.tv_max_word, "field 'tvMaxWord'");
        view = (View) finder.findRequiredView(source, R.id.view_bottom_split, "field 'viewBottomSplit'");
        // Assigned without castView because the field is declared as plain View.
        target.viewBottomSplit = (View) view;
        view = (View) finder.findRequiredView(source, R.id.iv_tuku, "field 'ivTuku'");
        target.ivTuku = (ImageView) finder.castView(view, R.id.iv_tuku, "field 'ivTuku'");
        view = (View) finder.findRequiredView(source, R.id.iv_xiangji, "field 'ivXiangji'");
        target.ivXiangji = (ImageView) finder.castView(view, R.id.iv_xiangji, "field 'ivXiangji'");
        view = (View) finder.findRequiredView(source, R.id.iv_wenzhi, "field 'ivWenzhi'");
        target.ivWenzhi = (ImageView) finder.castView(view, R.id.iv_wenzhi, "field 'ivWenzhi'");
        view = (View) finder.findRequiredView(source, R.id.iv_video, "field 'ivVideo'");
        target.ivVideo = (ImageView) finder.castView(view, R.id.iv_video, "field 'ivVideo'");
        view = (View) finder.findRequiredView(source, R.id.linear_func, "field 'linearFunc'");
        target.linearFunc = (LinearLayout) finder.castView(view, R.id.linear_func, "field 'linearFunc'");
    }

    /**
     * Nulls every field that bind set, so the activity keeps no view references after unbinding; a
     * field added to bind needs its own line here too.
     */
    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.ivTopCancle = null;
        target.ivTopFabu = null;
        target.topbar = null;
        target.tvMaxWord = null;
        target.viewBottomSplit = null;
        target.ivTuku = null;
        target.ivXiangji = null;
        target.ivWenzhi = null;
        target.ivVideo = null;
        target.linearFunc = null;
    }
}

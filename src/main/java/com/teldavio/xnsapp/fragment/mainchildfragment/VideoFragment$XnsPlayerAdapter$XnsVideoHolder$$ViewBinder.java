/*
 * Binds the nine views of a video list row to the fields of its holder and clears them again. bind
 * looks up each view id in the source, casts it to the field's type and stores it on the target.
 * unbind sets every one of those fields back to null, so bind has to run before the fields can be
 * used.
 */
package com.teldavio.xnsapp.fragment.mainchildfragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.widget.RatioImageView;

/**
 * T is the holder or a subclass of it; its package-visible fields are reachable because this class
 * sits in the same package.
 */
public class VideoFragment$XnsPlayerAdapter$XnsVideoHolder$$ViewBinder<T extends VideoFragment.XnsPlayerAdapter.XnsVideoHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the row layout lacks the id, so a
        // missing view shows at bind time rather than as a later null.
        view = finder.findRequiredView(source, R.id.tv_video_title, "field 'tvVideoTitle'");
        // castView converts the found view to the field's declared type, such as a TextView here
        // or a RatioImageView for the cover, and reports a mismatch under the same field name.
        target.tvVideoTitle = finder.castView(view, R.id.tv_video_title, "field 'tvVideoTitle'");
        view = finder.findRequiredView(source, R.id.iv_video_cover, "field 'ivVideoCover'");
        target.ivVideoCover = finder.castView(view, R.id.iv_video_cover, "field 'ivVideoCover'");
        view = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
        target.ivPlay = finder.castView(view, R.id.iv_play, "field 'ivPlay'");
        view = finder.findRequiredView(source, R.id.tv_collection, "field 'tvCollection'");
        target.tvCollection = finder.castView(view, R.id.tv_collection, "field 'tvCollection'");
        view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
        target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
        view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
        target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'");
        view = finder.findRequiredView(source, R.id.tv_looked, "field 'tvLooked'");
        target.tvLooked = finder.castView(view, R.id.tv_looked, "field 'tvLooked'");
        view = finder.findRequiredView(source, R.id.video_layout, "field 'videoLayout'");
        target.videoLayout = finder.castView(view, R.id.video_layout, "field 'videoLayout'");
        view = finder.findRequiredView(source, R.id.relative_video, "field 'relativeVideo'");
        target.relativeVideo = finder.castView(view, R.id.relative_video, "field 'relativeVideo'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references means the holder no longer keeps the row's views; reading a
        // field after this gives null.
        target.tvVideoTitle = null;
        target.ivVideoCover = null;
        target.ivPlay = null;
        target.tvCollection = null;
        target.tvComment = null;
        target.tvShare = null;
        target.tvLooked = null;
        target.videoLayout = null;
        target.relativeVideo = null;
    }
}

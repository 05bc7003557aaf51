/*
 * Shows the cover of one wedding goods head, read from the fragment arguments, and opens it on a
 * tap. For a head of type "image" the cover is its url; for any other type it is its poster. The
 * cover is loaded into ivCover with Glide, and a tap on a non-image head opens the head's url as a
 * video instead.
 */
package com.teldavio.xnsapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseFragment;
import com.teldavio.xnsapp.bean.WeddingGoodsHead;

import java.util.List;

public class WeddingProductHeadFragment extends BaseFragment {

    private WeddingGoodsHead head;
    List<WeddingGoodsHead> heads;

    @Bind(R.id.iv_weddingproduct_cover)
    ImageView ivCover;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weddingproducthead;
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // Reads from getArguments(), not from the bundle parameter. "wedding_goods_head" must hold a
        // WeddingGoodsHead with a non-null type, since initViews dereferences both.
        head = (WeddingGoodsHead) getArguments().getSerializable("wedding_goods_head");
        heads = (List<WeddingGoodsHead>) getArguments().getSerializable("wedding_goods_heads");

    }

    @Override
    protected void initViews(View view) {
        String type = head.getType();
        String image;
        // The same choice feeds the click listener, which opens this very address for image heads.
        if (type.equals("image")) {
            image = head.getUrl();
        }else{
            image = head.getPoster();
        }
        Glide.with(getActivity())
                .load(image)
                .into(ivCover);

        ivCover.setOnClickListener(new WeddingProductCoverClickListener(this, image));
    }

    /**
     * Opens the picture, or the video of a video head, in the viewer the system has for it.
     */
    static class WeddingProductCoverClickListener implements View.OnClickListener {
        private final WeddingProductHeadFragment fragment;
        /**
         * The address shown as the cover; the listener opens it only for image heads.
         */
        private final String image;

        WeddingProductCoverClickListener(WeddingProductHeadFragment fragment, String image) {
            this.fragment = fragment;
            this.image = image;
        }

        @Override
        public void onClick(View v) {
            boolean isImage = fragment.head.getType().equals("image");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(isImage ? image : fragment.head.getUrl()), isImage ? "image/*" : "video/*");
            // When no installed app handles this data and type, the tap does nothing, and
            // startActivity is skipped.
            if (intent.resolveActivity(v.getContext().getPackageManager()) != null)
                fragment.startActivity(intent);
        }
    }
}

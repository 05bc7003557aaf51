/*
 * Shows wedding goods in a RecyclerView: each row has a strip of cover pictures, a name, a price
 * range, a sales count and a description. onCreateViewHolder inflates a row and ButterKnife fills
 * the holder fields; onBindViewHolder writes one goods item into them and tags the views with the
 * goods id. Two listeners shared by all rows use those tags to open the detail screen. A text tap
 * sends only the id; a picture tap also sends the picture's index, its URL and its bounds on
 * screen.
 */
package com.teldavio.xnsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.WeddingProductDetailActivity;
import com.teldavio.xnsapp.bean.WeddingGoods;
import com.teldavio.xnsapp.bean.WeddingGoodsHead;
import com.teldavio.xnsapp.widget.GoodsTitleView;

import java.util.List;

/**
 * Raw RecyclerView.Adapter, so the holder type is not checked at compile time; onBindViewHolder
 * casts every holder to GoodsListViewHolder.
 */
public class WeddingGoodsListAdapter extends RecyclerView.Adapter {
    /**
     * Goods shown in order, held by reference; after changing it the caller must notify the
     * adapter so the item count matches.
     */
    private List<WeddingGoods> goods;
    private LayoutInflater inflater;
    /**
     * Package-visible because the listener constructors read it from the adapter.
     */
    Context context;
    /**
     * One listener instance per adapter, shared by every row; it learns which goods was tapped
     * only from the tapped view's tags.
     */
    private View.OnClickListener detailClickListener;
    private View.OnClickListener imageClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed through, but every row uses the same layout.
        return inflateGoodsHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGoodsHolder((GoodsListViewHolder)holder,position);
    }

    public WeddingGoodsListAdapter(Context context, List<WeddingGoods> goods) {
        this.context = context;
        this.goods = goods;
        this.inflater = LayoutInflater.from(context);
        // Must run after context is set, because both listener constructors copy adapter.context;
        // called earlier, they would keep null.
        initListeners();
    }

    private void initListeners() {
        detailClickListener = new GoodsDetailClickListener(this);
        imageClickListener = new GoodsImageClickListener(this);
    }

    public GoodsListViewHolder inflateGoodsHolder(ViewGroup parent, int viewType){
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.layout_weddinggoods_list,parent,false);
        return new GoodsListViewHolder(view);
    }

    public void bindGoodsHolder(GoodsListViewHolder holder, int position){
        WeddingGoods goodsItem = goods.get(position);
        List<WeddingGoodsHead> weddingGoodsHeads = goodsItem.getCover_list();
        // Hides every picture slot first, because a recycled row may still show the previous
        // goods' pictures; INVISIBLE keeps each slot's space, so the strip does not shift.
        for (int i=0;i<holder.linearGoodsImgs.getChildCount();i++){
            holder.linearGoodsImgs.getChildAt(i).setVisibility(View.INVISIBLE);
        }
        // With no cover list, every slot stays hidden.
        if (weddingGoodsHeads!=null){
            int len = weddingGoodsHeads.size();
            for (int i=0;i<len;i++){
                // Slots are filled by index, and covers beyond the last child are skipped. With 3
                // child slots and 5 covers, only covers 0 to 2 show. Each child must be an
                // ImageView for this cast.
                ImageView imageView = (ImageView) holder.linearGoodsImgs.getChildAt(i);
                if(null==imageView)
                    continue;
                imageView.setVisibility(View.VISIBLE);
                WeddingGoodsHead goodsHead = weddingGoodsHeads.get(i);
                String url;
                // Covers of type "image" load their own URL; any other type loads its poster
                // picture instead.
                if (goodsHead.getType().equals("image")){
                    url = goodsHead.getUrl();
                } else {
                    url = goodsHead.getPoster();
                }
                Glide.with(context).load(url).placeholder(R.drawable.shape_placeholder).into(imageView);
                // These three tags are what GoodsImageClickListener reads back, so their ids and
                // value types (String, String, Integer) must match there.
                imageView.setTag(R.id.product_url,url);
                imageView.setTag(R.id.product_id,goodsItem.getId());
                imageView.setTag(R.id.goods_position,i);
                imageView.setOnClickListener(imageClickListener);
            }
        }
        holder.tvGoodsName.setText(goodsItem.getName());
        holder.tvGoodsPrice.setText(goodsItem.getPrice_range());
        // Sales text shows only for a non-empty count other than "0": "12" gives "12人付款".
        // Otherwise it is set to "" so a recycled row drops the old count.
        if(!TextUtils.isEmpty(goodsItem.getSales()) && !goodsItem.getSales().equals("0")){
            holder.tvPaidCount.setText(goodsItem.getSales()+"人付款");
        } else {
            holder.tvPaidCount.setText("");
        }
        holder.tvGoodsIntroduction.setText(goodsItem.getDescription());
        //商品详情
        String id = goodsItem.getId();
        // The goods id is the plain tag that GoodsDetailClickListener casts to String; the
        // description and the detail link both open the same screen.
        holder.tvGoodsIntroduction.setTag(id);
        holder.tvGoodsIntroduction.setOnClickListener(detailClickListener);
        holder.tvGoodsDetail.setTag(id);
        holder.tvGoodsDetail.setOnClickListener(detailClickListener);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable across inserts or removals in goods.
        return position;
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    /**
     * Inner class so that rows are tied to this adapter; ButterKnife fills its fields through the
     * generated ViewBinder.
     */
    public class GoodsListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.linear_goods_imgs)
        LinearLayout linearGoodsImgs;
        @Bind(R.id.tv_goods_name)
        GoodsTitleView tvGoodsName;
        @Bind(R.id.tv_goods_price)
        TextView tvGoodsPrice;
        @Bind(R.id.tv_goods_introduction)
        TextView tvGoodsIntroduction;
        @Bind(R.id.tv_goods_detail)
        TextView tvGoodsDetail;
        @Bind(R.id.tv_paid_count)
        TextView tvPaidCount;

        public GoodsListViewHolder(View view) {
            super(view);
            // Binds the views as soon as the holder is made, so bindGoodsHolder can use the fields
            // directly.
            ButterKnife.bind(this,view);
        }
    }

    /** Opens the goods whose id is the view's tag. */
    static class GoodsDetailClickListener implements View.OnClickListener {
        private final Context context;

        GoodsDetailClickListener(WeddingGoodsListAdapter adapter) {
            // Reads the adapter's context at construction time, not at click time.
            this(adapter.context);
        }

        GoodsDetailClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, WeddingProductDetailActivity.class);
            // The tag must be the String id set in bindGoodsHolder, or this cast throws
            // ClassCastException.
            intent.putExtra("product_id", (String) v.getTag());
            context.startActivity(intent);
        }
    }

    /**
     * Opens the goods from one of its pictures: the picture's place on the screen goes along, so
     * the detail screen can grow it from there. With noTransition (this list) it opens with no
     * window animation.
     */
    static class GoodsImageClickListener implements View.OnClickListener {
        private final Context context;
        private final boolean noTransition;

        GoodsImageClickListener(WeddingGoodsListAdapter adapter) {
            // Rows of this adapter always open the detail screen without a window animation.
            this(adapter.context, true);
        }

        GoodsImageClickListener(Context context, boolean noTransition) {
            this.context = context;
            this.noTransition = noTransition;
        }

        @Override
        public void onClick(View v) {
            // getLocationOnScreen fills [x, y] of the view's top-left corner, taken at tap time,
            // so a scrolled row reports where it is now.
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            Intent intent = new Intent(context, WeddingProductDetailActivity.class);
            intent.putExtra("product_id", (String) v.getTag(R.id.product_id));
            // Unboxes the Integer position tag; a view without that tag would throw
            // NullPointerException here.
            intent.putExtra("pos", (int) v.getTag(R.id.goods_position));
            intent.putExtra("x", location[0]);
            intent.putExtra("y", location[1]);
            intent.putExtra("width", v.getWidth());
            intent.putExtra("height", v.getHeight());
            intent.putExtra("url", (String) v.getTag(R.id.product_url));
            context.startActivity(intent);
            // overridePendingTransition needs an Activity, so a non-Activity context opens the
            // screen with the default animation.
            if (noTransition && context instanceof Activity)
                ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}

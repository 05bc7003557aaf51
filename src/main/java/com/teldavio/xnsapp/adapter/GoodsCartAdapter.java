/*
 * Lists the goods in a shopping cart: each row shows the chosen spec's cover, name, spec, price
 * and count, and switches to an editing panel when edit mode is on. Every getView builds new click
 * listeners that capture that row's CartGoods and Specs. Add and subtract change the count within
 * the spec's limits, delete removes the row, and the spec row opens the spec chooser for a result.
 * After a change the whole list is saved as JSON in the user preferences and the hosting
 * GoodsCartActivity reloads, so the adapter's context must be that activity.
 */
package com.teldavio.xnsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.GoodsCartActivity;
import com.teldavio.xnsapp.activity.SpecChoseActivity;
import com.teldavio.xnsapp.bean.CartGoods;
import com.teldavio.xnsapp.bean.Specs;
import com.teldavio.xnsapp.bean.WeddingGoods;

import java.util.List;

public class GoodsCartAdapter extends BaseAdapter {
    Context context;
    /**
     * The list passed in, not a copy; DeleteClickListener removes from it directly and saveCart
     * writes it whole.
     */
    List<CartGoods> goodsList;
    private LayoutInflater inflater;
    /**
     * Read on every getView, so a change through setEditMode shows on rows only once they are
     * bound again, such as after notifyDataSetChanged.
     */
    private boolean editMode = false;

    public GoodsCartAdapter(Context ctx, List<CartGoods> list) {
        this.context = ctx;
        this.goodsList = list;
        this.inflater = LayoutInflater.from(ctx);
    }

    public void setEditMode(boolean b) {
        this.editMode = b;
    }

    public boolean getEditMode() {
        return editMode;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CartViewHolder cvh;
        // View recycling: a fresh row inflates the layout and stores its holder as the view's tag,
        // and a reused row gets the holder back from that tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_goodscart, parent, false);
            cvh = new CartViewHolder(convertView);
            convertView.setTag(cvh);
        } else {
            cvh = (CartViewHolder) convertView.getTag();
        }
        // Both panels are set on every call because a recycled view may come from the other mode.
        if (editMode) {
            cvh.relativeGoodsEdit.setVisibility(View.VISIBLE);
            cvh.relativeGoodsInfo.setVisibility(View.GONE);
        } else {
            cvh.relativeGoodsEdit.setVisibility(View.GONE);
            cvh.relativeGoodsInfo.setVisibility(View.VISIBLE);
        }

        // The else branch restores the margins saved when the holder was made, because a recycled
        // view that was once last would otherwise keep a zero margin. Example: with 3 goods,
        // position 2 gets 0 and positions 0 and 1 get the saved margins.
        if (position == goodsList.size() - 1) { //最后一个条目的分割线左边距设为0
            ((RelativeLayout.LayoutParams) cvh.viewInfoSplit.getLayoutParams()).leftMargin = 0;
            ((RelativeLayout.LayoutParams) cvh.viewEditSplit.getLayoutParams()).leftMargin = 0;
        } else {
            ((RelativeLayout.LayoutParams) cvh.viewInfoSplit.getLayoutParams()).leftMargin = cvh.infoSplitMargin;
            ((RelativeLayout.LayoutParams) cvh.viewEditSplit.getLayoutParams()).leftMargin = cvh.editSplitMargin;
        }
        //数据绑定
        CartGoods cartGoods = goodsList.get(position);
        // The chosen spec, not the goods, supplies the cover, spec name and price, so
        // getChosen_spec must not return null or the lines below throw.
        WeddingGoods wg = cartGoods.getWeddingGoods();
        Specs specs = cartGoods.getChosen_spec();
        Glide.with(context).load(specs.getCover()).into(cvh.ivInfoImg);
        Glide.with(context).load(specs.getCover()).into(cvh.ivEditImg);
        cvh.tvGoodsName.setText(wg.getName());
        cvh.tvGoodsSpec.setText("规格：" + specs.getSpecs_name());
        cvh.tvGoodsPrice.setText("¥" + specs.getPrice());
        cvh.tvGoodsCount.setText("x" + cartGoods.getBuy_count());
        // Appending "" turns the numeric count into text; setText with an int would instead look
        // up a string resource.
        cvh.editCount.setText(cartGoods.getBuy_count() + "");
        cvh.tvChosenSpec.setText(cartGoods.getChosen_spec().getSpecs_name());
        //绑定事件
        cvh.relativeChosenSpec.setOnClickListener(new ChosenSpecClickListener(this, cartGoods, specs));

        // Listeners are rebuilt on every bind so a recycled row never acts on the goods it showed
        // before.
        cvh.tvDelete.setOnClickListener(new DeleteClickListener(this, cartGoods));

        cvh.ivSub.setOnClickListener(new SubClickListener(this, cvh, cartGoods, specs));

        cvh.ivAdd.setOnClickListener(new AddClickListener(this, cvh, specs, cartGoods));
        return convertView;
    }

    public class CartViewHolder {
        @Bind(R.id.iv_info_img)
        ImageView ivInfoImg;
        @Bind(R.id.tv_goods_name)
        TextView tvGoodsName;
        @Bind(R.id.tv_goods_spec)
        TextView tvGoodsSpec;
        @Bind(R.id.tv_goods_price)
        TextView tvGoodsPrice;
        @Bind(R.id.tv_goods_count)
        TextView tvGoodsCount;
        @Bind(R.id.relative_goods_info)
        RelativeLayout relativeGoodsInfo;
        @Bind(R.id.iv_edit_img)
        ImageView ivEditImg;
        @Bind(R.id.iv_add)
        ImageView ivAdd;
        @Bind(R.id.edit_count)
        EditText editCount;
        @Bind(R.id.iv_sub)
        ImageView ivSub;
        @Bind(R.id.relative_count)
        RelativeLayout relativeCount;
        @Bind(R.id.relative_chosen_spec)
        RelativeLayout relativeChosenSpec;
        @Bind(R.id.tv_chosen_spec)
        TextView tvChosenSpec;
        @Bind(R.id.iv_arrow)
        ImageView ivArrow;
        @Bind(R.id.tv_delete)
        TextView tvDelete;
        @Bind(R.id.relative_goods_edit)
        RelativeLayout relativeGoodsEdit;
        @Bind(R.id.view_info_split)
        View viewInfoSplit;
        @Bind(R.id.view_edit_split)
        View viewEditSplit;
        /**
         * Left margins of the two dividers as the layout defines them, saved before getView may
         * set them to zero.
         */
        int infoSplitMargin;
        int editSplitMargin;

        CartViewHolder(View v) {
            ButterKnife.bind(this, v);
            infoSplitMargin = ((RelativeLayout.LayoutParams) viewInfoSplit.getLayoutParams()).leftMargin;
            editSplitMargin = ((RelativeLayout.LayoutParams) viewEditSplit.getLayoutParams()).leftMargin;
        }
    }

    private void saveCart(List<CartGoods> list) {
        // Writes the whole list under the key "cart"; commit writes synchronously, so the stored
        // cart matches the list before the reload runs.
        SharedPreferences.Editor usered = AppContext.userPrefs.edit();
        usered.putString("cart", JSON.toJSONString(list));
        usered.commit();
    }

    /** The least count of the row: the customised one when it is customised. */
    static int minCount(CartGoods cartGoods, Specs specs) {
        // Both limits are strings parsed on each call, so a null or non-numeric value throws
        // NumberFormatException. Example: a customised row whose spec gives min_customize_quantity
        // "10" returns 10, so subtracting stops at 10 even if min_quantity is "1".
        return Integer.parseInt(cartGoods.is_custom() ? specs.getMin_customize_quantity() : specs.getMin_quantity());
    }

    /** Saves the cart and has the cart screen show it again with its total. */
    final void saveAndReload() {
        // The context must be a GoodsCartActivity; any other context makes the cast below throw
        // ClassCastException after the cart has already been saved.
        saveCart(goodsList);
        ((GoodsCartActivity) context).loadCartGoods();
    }

    /** One less, down to the row's least count. */
    static class SubClickListener implements View.OnClickListener {
        private final GoodsCartAdapter adapter;
        private final CartViewHolder cvh;
        private final CartGoods cartGoods;
        private final Specs specs;

        SubClickListener(GoodsCartAdapter adapter, CartViewHolder cvh, CartGoods cartGoods, Specs specs) {
            this.adapter = adapter;
            this.cvh = cvh;
            this.cartGoods = cartGoods;
            this.specs = specs;
        }

        @Override
        public void onClick(View v) {
            // Example: with a least count of 2, a count of 3 drops to 2, and a further tap does
            // nothing since 2 is not above 2.
            if (cartGoods.getBuy_count() > minCount(cartGoods, specs)) {
                cartGoods.setBuy_count(cartGoods.getBuy_count() - 1);
                cvh.editCount.setText(cartGoods.getBuy_count() + "");
                adapter.saveAndReload();
            }
        }
    }

    /** One more, up to the spec's greatest count. */
    static class AddClickListener implements View.OnClickListener {
        private final GoodsCartAdapter adapter;
        private final CartViewHolder cvh;
        private final Specs specs;
        private final CartGoods cartGoods;

        AddClickListener(GoodsCartAdapter adapter, CartViewHolder cvh, Specs specs, CartGoods cartGoods) {
            this.adapter = adapter;
            this.cvh = cvh;
            this.specs = specs;
            this.cartGoods = cartGoods;
        }

        @Override
        public void onClick(View v) {
            // Example: with max_quantity "5", counts 1 to 4 go up by one and a count of 5 stays;
            // the max is parsed again on every tap.
            if (cartGoods.getBuy_count() < Integer.parseInt(specs.getMax_quantity())) {
                cartGoods.setBuy_count(cartGoods.getBuy_count() + 1);
                cvh.editCount.setText(cartGoods.getBuy_count() + "");
                adapter.saveAndReload();
            }
        }
    }

    /** Takes the row out of the cart. */
    static class DeleteClickListener implements View.OnClickListener {
        private final GoodsCartAdapter adapter;
        private final CartGoods cartGoods;

        DeleteClickListener(GoodsCartAdapter adapter, CartGoods cartGoods) {
            this.adapter = adapter;
            this.cartGoods = cartGoods;
        }

        @Override
        public void onClick(View v) {
            // List.remove(Object) takes out the first element equal to this one under CartGoods
            // equality; the list is then saved and the screen reloaded.
            adapter.goodsList.remove(cartGoods);
            adapter.saveAndReload();
        }
    }

    /**
     * Opens the spec screen for the row (its count is not edited there); it saves the new choice
     * under the row's buy time and answers request 18, which reloads the cart.
     */
    static class ChosenSpecClickListener implements View.OnClickListener {
        private final GoodsCartAdapter adapter;
        private final CartGoods cartGoods;
        private final Specs specs;

        ChosenSpecClickListener(GoodsCartAdapter adapter, CartGoods cartGoods, Specs specs) {
            this.adapter = adapter;
            this.cartGoods = cartGoods;
            this.specs = specs;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(adapter.context, SpecChoseActivity.class);
            intent.putExtra("wedding_goods", cartGoods.getWeddingGoods());
            intent.putExtra("chosen_spec", specs);
            intent.putExtra("count_editable", false);
            intent.putExtra("buy_time", cartGoods.getBuytime());
            ((Activity) adapter.context).startActivityForResult(intent, 18);
        }
    }
}

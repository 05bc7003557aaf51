/*
 * Lists wedding goods orders through a BaseAdapter: each row shows the order code, a status label,
 * one inflated sub-row per product, the item count and the total with freight. getView reuses the
 * row and its ButterKnife holder from convertView, then rewrites the row for the order at that
 * position. Tapping the products or the operate button opens the pay screen with the order code.
 * The cancel button posts a cancel request and, if it succeeds, calls the OrderOperationListener
 * given to the constructor.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.GoodsPayActivity;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.bean.ProductBean;
import com.teldavio.xnsapp.bean.WeddingOrderList;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;

import java.text.DecimalFormat;
import java.util.List;

public class WeddingGoodsOrderAdapter extends BaseAdapter {
    /**
     * Orders in display order, held by reference; getCount reads its size directly.
     */
    private List<WeddingOrderList.ListBean> orders;
    private LayoutInflater inflater;
    /**
     * Called with true after a successful cancel; it must be non-null, since the cancel listener
     * calls it without a check.
     */
    OrderOperationListener callback;
    Context context;
    private View.OnClickListener detailClickListener;
    private View.OnClickListener cancelClickListener;

    public WeddingGoodsOrderAdapter(Context context, List<WeddingOrderList.ListBean> orders, OrderOperationListener callback){
        this.context = context;
        this.orders = orders;
        this.callback = callback;
        this.inflater = LayoutInflater.from(context);
        // Runs last so that both listeners, which keep the adapter, see context and callback
        // already set.
        initListeners();
    }

    private void initListeners() {
        detailClickListener = new OrderDetailClickListener(this);
        cancelClickListener = new OrderCancelClickListener(this);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so a caller that needs the order must read the list it
        // passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeddingGoodsOrderViewHolder holder;
        // A new row is inflated and its holder kept in the view's tag; a recycled row gets its
        // holder back from that tag.
        if (convertView==null){
            convertView = inflater.inflate(R.layout.layout_wedding_order,parent,false);
            holder = new WeddingGoodsOrderViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (WeddingGoodsOrderViewHolder) convertView.getTag();
        }

        WeddingOrderList.ListBean order = orders.get(position);

        holder.tvOrderId.setText("订单号："+order.getOrder_unified_code());
        // 0 (unpaid) shows the cancel button and the operate area; 1 to 4 hide the operate area. A
        // status outside 0–4 matches no case, so this switch sets nothing for it.
        switch (order.getOrder_status()){
            case 0:

                holder.tvOrderStatus.setText("等待付款");
                holder.tvCancleOrder.setVisibility(View.VISIBLE);
                holder.relativeOperate.setVisibility(View.VISIBLE);
                break;
            case 1:

                holder.tvOrderStatus.setText("等待配送");
                holder.relativeOperate.setVisibility(View.GONE);
                break;
            case 2:

                holder.tvOrderStatus.setText("配送中");
                holder.relativeOperate.setVisibility(View.GONE);
                break;
            case 3:

                holder.tvOrderStatus.setText("交易完成");
                holder.relativeOperate.setVisibility(View.GONE);
                break;
            case 4:

                holder.tvOrderStatus.setText("交易结束");
                holder.relativeOperate.setVisibility(View.GONE);
                break;
        }

        int totalCount = 0;
        List<ProductBean> productBeans = order.getProduct_list();
        // Clears the product sub-rows left by the order that last used this row before adding this
        // order's products.
        holder.linearAllGoods.removeAllViews();
        if(productBeans!=null){
            int len = productBeans.size();
            for (int i=0;i<len;i++){
                ProductBean productBean = productBeans.get(i);
                // Inflated with a null parent, so the sub-row's own layout parameters are not
                // applied when it is added below.
                View itemView = inflater.inflate(R.layout.layout_goods_order_info,null);
                ImageView ivGoods = (ImageView) itemView.findViewById(R.id.iv_goods);
                TextView tvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
                TextView tvSpec = (TextView) itemView.findViewById(R.id.tv_spec);
                TextView tvGoodsPrice = (TextView) itemView.findViewById(R.id.tv_goods_price);
                TextView tvGoodsCount = (TextView) itemView.findViewById(R.id.tv_goods_count);

                Glide.with(context).load(productBean.getCover()).placeholder(R.drawable.shape_placeholder)
                        .into(ivGoods);
                tvGoodsName.setText(productBean.getName());
                tvSpec.setText("规格："+productBean.getSpecs_name());
                tvGoodsPrice.setText("¥"+productBean.getPrice());
                tvGoodsCount.setText("x"+productBean.getCount());
                holder.linearAllGoods.addView(itemView);
                // Counts are strings summed as ints: "2" and "1" give 3. A non-numeric count
                // throws NumberFormatException.
                totalCount += Integer.parseInt(productBean.getCount());
            }
        }

        holder.tvTotalCount.setText("共计"+totalCount+"件商品 合计：");
        // Total is subtotal plus freight as floats. "100.5" plus "10" gives 110.5, which the
        // "#0.00" pattern prints as "¥110.50"; 0.5 prints as "0.50". Either field that is not
        // numeric throws NumberFormatException.
        float temTotalPrice = Float.parseFloat(order.getSubtotal()) + Float.parseFloat(order.getFreight());
        DecimalFormat df= new DecimalFormat("#0.00");
        holder.tvTotalPrice.setText("¥"+df.format(temTotalPrice));
        // Freight is shown as the raw string from the order, not through the price format.
        holder.tvTotalPostage.setText("（含运费：¥"+order.getFreight()+"）");

        // The order code becomes the tag that both listeners cast back to String.
        String id = order.getOrder_unified_code();
        holder.linearAllGoods.setTag(id);
        holder.linearAllGoods.setOnClickListener(detailClickListener);
        holder.tvOperate.setTag(id);
        holder.tvOperate.setOnClickListener(detailClickListener);
        holder.tvCancleOrder.setTag(id);
        holder.tvCancleOrder.setOnClickListener(cancelClickListener);

        return convertView;
    }

    /**
     * Plain holder kept in the row's tag; ButterKnife fills it through the generated ViewBinder.
     */
    static class WeddingGoodsOrderViewHolder{
        @Bind(R.id.tv_order_id)
        TextView tvOrderId;
        @Bind(R.id.tv_order_status)
        TextView tvOrderStatus;
        @Bind(R.id.linear_all_goods)
        LinearLayout linearAllGoods;
        @Bind(R.id.tv_total_count)
        TextView tvTotalCount;
        @Bind(R.id.tv_total_price)
        TextView tvTotalPrice;
        @Bind(R.id.tv_total_postage)
        TextView tvTotalPostage;
        @Bind(R.id.relative_operate)
        RelativeLayout relativeOperate;
        @Bind(R.id.tv_operate)
        TextView tvOperate;
        @Bind(R.id.tv_cancle_order)
        TextView tvCancleOrder;

        WeddingGoodsOrderViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Told when an order operation on this list finishes; hasData is true after a successful
     * cancel.
     */
    public interface OrderOperationListener{
        void onResult(boolean hasData);
    }

    /**
     * Opens the order, by the code in the view's tag, on the pay screen, which shows it as the
     * order's detail.
     */
    static class OrderDetailClickListener implements View.OnClickListener {
        private final WeddingGoodsOrderAdapter adapter;

        OrderDetailClickListener(WeddingGoodsOrderAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // The code travels under the "order_detail" extra; this listener sends nothing else
            // about the order.
            Intent intent = new Intent(adapter.context, GoodsPayActivity.class);
            intent.putExtra("order_detail", (String) v.getTag());
            adapter.context.startActivity(intent);
        }
    }

    /**
     * Cancels the unpaid order whose code is in the view's tag; on success the list is reloaded
     * through the callback.
     */
    static class OrderCancelClickListener implements View.OnClickListener {
        private final WeddingGoodsOrderAdapter adapter;

        OrderCancelClickListener(WeddingGoodsOrderAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // Base request parameters plus the order code from the tapped view's tag.
            JSONObject params = ApiParams.baseParams();
            params.put("order_unified_code", (String) v.getTag());
            // Sent asynchronously; nothing on the row changes until a response arrives. onStart
            // does nothing, and both outcomes show the server's message as a toast.
            HttpClient.enqueue(ApiParams.buildRequest(ApiUrls.cancelGoodsOrder(), params), new ResponseCallback<Object>() {
                @Override
                public void onStart(String message) {
                }

                @Override
                public void onSuccess(String message, Object data) {
                    Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT).show();
                    // Only success reaches the callback; on failure the list is left as it is.
                    adapter.callback.onResult(true);
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

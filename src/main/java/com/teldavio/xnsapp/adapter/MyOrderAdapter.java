/*
 * Shows orders as `ListView` rows and handles taps on each row's operate button. `getView` reuses
 * a row's holder through the view tag. It then writes the order id, amount, payment kind, cert
 * text, party name and a status label and colour from the `Order` at that position. The `Order` is
 * stored as the operate button's tag, and one shared `OrderClickListener` reads it back on tap to
 * choose the pay or detail screen by status. The adapter keeps the caller's list instance without
 * copying it.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.beans.Order;
import com.teldavio.xnsapp.ui.activity.OrderDetailActivity;
import com.teldavio.xnsapp.ui.activity.UserPayActivity;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
    private List<Order> orders;
    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;

    public MyOrderAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(context);
        // One listener serves every row because it takes the order from the clicked view's tag,
        // not from a position.
        clickListener = new OrderClickListener(this,context);
    }

    @Override
    public int getCount() {
        return orders.size();
    }
    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Ids follow position, not the order, so an id refers to whatever order sits at that
        // index.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is given; the holder goes into its tag so
        // later binds skip the id lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_myorder_item, parent, false);
            viewHolder = new OrderViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderViewHolder) convertView.getTag();
        }

        Order order = orders.get(position);

        viewHolder.tvOrderId.setText("订单号："+order.getOrder_id());
        viewHolder.tvMoney.setText(order.getMoney());


        // Type codes are "0" deposit (定金), "1" balance (尾款) and "2" full payment (全款). Any other
        // code leaves whatever text a recycled row last showed. The type must not be null, since
        // `equals` is called on it.
        String order_type = order.getOrder_type();
        if (order_type.equals("0")) {
            viewHolder.tvPayType.setText("定金");
        }
        else if (order_type.equals("1")){
            viewHolder.tvPayType.setText("尾款");
        }
        else if (order_type.equals("2")){
            viewHolder.tvPayType.setText("全款");
        }

        viewHolder.tvPersonTishi.setText(order.getCert_desc());
        viewHolder.tvPerson.setText(order.getParty_a_name());

        // Status "0" (paid) gives a grey label, shows the operate button and hides its container.
        // "1" (awaiting payment) gives a blue label, shows both and sets the button text to 付款
        // (pay). "2" (cancelled) gives a grey label and hides the container, leaving the button's
        // visibility as it was. Other codes change nothing, so a reused row keeps its previous
        // look.
        String order_status = order.getOrder_status();
        if(order_status.equals("0")){
            viewHolder.tvOrderStatus.setTextColor(Color.parseColor("#616161"));
            viewHolder.tvOrderStatus.setText("已支付");
            viewHolder.tvOperate.setVisibility(View.VISIBLE);
            viewHolder.relativeOperate.setVisibility(View.GONE);
        }else if(order_status.equals("1")){
            viewHolder.tvOrderStatus.setTextColor(Color.parseColor("#2196f3"));
            viewHolder.tvOrderStatus.setText("等待付款");
            viewHolder.tvOperate.setVisibility(View.VISIBLE);
            viewHolder.relativeOperate.setVisibility(View.VISIBLE);
            viewHolder.tvOperate.setText("付款");
        }else if(order_status.equals("2")){
            viewHolder.tvOrderStatus.setTextColor(Color.parseColor("#616161"));
            viewHolder.tvOrderStatus.setText("已取消");
            viewHolder.relativeOperate.setVisibility(View.GONE);
        }

        // Tag and listener are set again on every bind, because a recycled row may still carry an
        // earlier order.
        viewHolder.tvOperate.setTag(order);
        viewHolder.tvOperate.setOnClickListener(clickListener);





        return convertView;
    }





    static class OrderViewHolder {
        @Bind(R.id.tv_order_id) TextView tvOrderId;
        @Bind(R.id.relative_operate) RelativeLayout relativeOperate;
        @Bind(R.id.tv_money) TextView tvMoney;
        @Bind(R.id.tv_pay_type) TextView tvPayType;
        @Bind(R.id.tv_person_tishi) TextView tvPersonTishi;
        @Bind(R.id.tv_person) TextView tvPerson;
        @Bind(R.id.tv_order_status) TextView tvOrderStatus;
        @Bind(R.id.tv_operate) TextView tvOperate;


        OrderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }



    /**
     * The operate button of a row: an order waiting for payment opens the pay screen, any other
     * its detail.
     */
    static class OrderClickListener implements View.OnClickListener {
        private final MyOrderAdapter adapter;
        private final Context context;

        OrderClickListener(MyOrderAdapter adapter, Context context) {
            this.adapter = adapter;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // The tag is the row's `Order`, set in `getView`. Both branches pass the order id
            // under the extra key "order_id"; only the target screen differs.
            Order order = (Order) v.getTag();
            Intent intent;
            if ("1".equals(order.getOrder_status())) {
                intent = new Intent(context, UserPayActivity.class);
                intent.putExtra("order_id", order.getOrder_id());
            } else {
                intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("order_id", order.getOrder_id());
            }
            context.startActivity(intent);
        }
    }
}

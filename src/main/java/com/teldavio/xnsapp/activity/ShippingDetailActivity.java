/*
 * Shows the shipping trace for one order: a header built from the order passed in the intent shows
 * the first product's image and the product count, and the list below it shows the trace entries.
 * The order's unified code is sent to the shipping-detail URL; the callback appends the returned
 * entries to the list shared with the inner adapter, then fills the header's status, carrier and
 * waybill number. initView must run after readIntentExtras, since it reads the order, and before
 * loadData, since the callback writes to the views and list it creates.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.ProductBean;
import com.teldavio.xnsapp.bean.Shipping;
import com.teldavio.xnsapp.bean.WeddingOrderDetail;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.TitleBarHelper;
import com.teldavio.xnsapp.widget.DeliveryStatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流详情
 */
public class ShippingDetailActivity extends BaseActivity {

    @Bind(R.id.app_bar)
    RelativeLayout appBar;
    @Bind(R.id.lv_delivery)
    ListView lvDelivery;

    // 订单信息
    private WeddingOrderDetail order;
    /**
     * Sent as "order_unified_code" in loadData; it comes from the "unified_code" extra and is null
     * if that extra is absent.
     */
    private String unifiedCode;

    /**
     * 适配器 相关
     */
    List<Shipping.DataBean> deliveryList;
    DeliveryDetailAdapter adapter;

    //头部信息
    private ImageView goodsImage;
    private TextView goodsCountText;

    TextView statusText;
    TextView companyText;
    TextView trackingNumText;
    TextView officialText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shippingdetail;
    }

    @Override
    protected void readIntentExtras(Intent i) {
        unifiedCode = i.getStringExtra("unified_code");
        // The order must be present and hold at least one product, because initView reads the
        // first product and the callback reads the order's status and shipping fields.
        order = (WeddingOrderDetail) i.getSerializableExtra("order");
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, Color.parseColor("#894eee"));//沉浸
        TitleBarHelper.setupTitleBar(this, appBar, false, R.mipmap.back_icon, 0, null, null, "查看物流", 14, this);

        // ListView头部
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, so its root layout attributes are not applied; as a header it
        // takes the ListView's first row while the adapter's positions still start at 0 with the
        // first trace entry, which getView's newest and last checks rely on.
        LinearLayout lvHead = (LinearLayout) inflater.inflate(R.layout.layout_shippingdetail_head, null);
        // The header is added before setAdapter, which older Android versions require for header
        // views.
        lvDelivery.addHeaderView(lvHead);

        deliveryList = new ArrayList<>();
        adapter = new DeliveryDetailAdapter(inflater, deliveryList);
        lvDelivery.setAdapter(adapter);

        ProductBean product = order.getProduct_list().get(0);
        goodsImage = (ImageView) lvHead.findViewById(R.id.iv_goods_img);
        goodsCountText = (TextView) lvHead.findViewById(R.id.tv_goods_count);

        statusText = (TextView) lvHead.findViewById(R.id.tv_delivery_status);
        companyText = (TextView) lvHead.findViewById(R.id.tv_delivery_company);
        trackingNumText = (TextView) lvHead.findViewById(R.id.tv_delivery_num);
        officialText = (TextView) lvHead.findViewById(R.id.tv_delivery_offical);

        // 加载第一个商品的图片
        Glide.with(this).load(product.getCover()).into(goodsImage);
        // For example, an order with three products shows 共有3件商品.
        goodsCountText.setText("共有" + order.getProduct_list().size() + "件商品");

    }

    @Override
    protected void loadData() {
        //提交后台订单ID
        JSONObject params = ApiParams.createParams();
        // The request carries this code on top of whatever createParams supplies.
        params.put("order_unified_code", unifiedCode);//后台订单的唯一标识
        //开始请求
        HttpClient.ApiClient.request(ApiParams.buildUrl(ApiUrls.getShippingDetailUrl(), params), new DeliveryDetailCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Reads the activity's deliveryList by reference, so entries appended by the callback appear
     * once notifyDataSetChanged is called.
     */
    class DeliveryDetailAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private List<Shipping.DataBean> items;

        public DeliveryDetailAdapter(LayoutInflater inflater, List<Shipping.DataBean> items) {
            this.inflater = inflater;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // Rows are recycled: a new row gets a holder stored as its tag, and a reused row
            // brings its holder back.
            if (convertView == null){
                convertView = inflater.inflate(R.layout.list_deliverydetail_item, parent, false);
                holder = new ItemHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ItemHolder) convertView.getTag();
            }
            // Both branches set every style because a recycled row may carry the purple highlight
            // or extra margin from another position; the else branches restore the values the
            // holder captured at inflation.
            if (position == 0){// 最新的 特殊显示
                holder.stepView.setNewest(true);
                int color = Color.parseColor("#894eee");
                holder.infoText.setTextColor(color);
                holder.timeText.setTextColor(color);
            } else {
                holder.stepView.setNewest(false);
                holder.infoText.setTextColor(holder.infoColors);
                holder.timeText.setTextColor(holder.timeColors);
            }
            // With three entries only position 2 gets the 15dp bottom margin, converted to pixels;
            // a single entry is both newest and last, so it gets both treatments.
            if (position == getCount()-1){
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.stepView.getLayoutParams();
                lp.bottomMargin = DensityUtils.dp2px(ShippingDetailActivity.this, 15.0F);
            } else {
                ((LinearLayout.LayoutParams) holder.stepView.getLayoutParams()).bottomMargin = holder.bottomMargin;
            }

            Shipping.DataBean deliveryDetail = items.get(position);
            holder.infoText.setText(deliveryDetail.getContext());
            holder.timeText.setText(deliveryDetail.getTime());
            return convertView;
        }
    }

    /**
     * Holds one row's views plus the text colours and step-view margin read when the row is first
     * inflated, before getView changes them, so recycled rows can be reset to those values.
     */
    static class ItemHolder{
        DeliveryStatusView stepView;
        TextView infoText;
        TextView timeText;
        ColorStateList infoColors;
        ColorStateList timeColors;
        int bottomMargin;

        ItemHolder(View v){
            stepView = (DeliveryStatusView) v.findViewById(R.id.step_view);
            infoText = (TextView) v.findViewById(R.id.tv_delivery_info);
            timeText = (TextView) v.findViewById(R.id.tv_info_time);
            infoColors = infoText.getTextColors();
            timeColors = timeText.getTextColors();
            bottomMargin = ((LinearLayout.LayoutParams) stepView.getLayoutParams()).bottomMargin;
        }
    }

    /**
     * Reads the whole answer as a Shipping (its data is the trace, newest first), lists the steps
     * and fills the head from the order: its status, carrier and waybill number.
     */
    static class DeliveryDetailCallback extends HttpClient.ParsedCallback<Shipping> {
        private final ShippingDetailActivity activity;

        DeliveryDetailCallback(ShippingDetailActivity activity) {
            super(Shipping.class);
            this.activity = activity;
        }

        @Override
        public void apiResponse(Shipping shipping) {
            // A null data list leaves the rows unchanged; entries are appended, not replacing any
            // already listed.
            if (shipping.getData() != null) {
                activity.deliveryList.addAll(shipping.getData());
                activity.adapter.notifyDataSetChanged();
            }
            // Statuses other than 1, 2 and 3 leave the status text unchanged; for example status 2
            // shows 配送中.
            switch (activity.order.getOrder_status()) {
                case 1:
                    activity.statusText.setText("等待配送");
                    break;
                case 2:
                    activity.statusText.setText("配送中");
                    break;
                case 3:
                    activity.statusText.setText("交易完成");
                    break;
            }
            activity.companyText.setText(activity.order.getShip_type());
            activity.trackingNumText.setText(activity.order.getShip_id());
        }
    }
}

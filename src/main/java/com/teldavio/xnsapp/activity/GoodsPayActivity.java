/*
 * Shows a goods order for payment and pays it. When the intent carries no order code, initData
 * reads the cart items, amounts and address from the intent and fillPayInfo draws them. Otherwise
 * requestOrderDetail fetches the order and showOrderDetail draws it by its status. The pay button
 * first submits the cart as an order if there is no code yet, then pays the order with the method
 * whose check image is visible. WeChat, Alipay and CMB all send the code to one pay endpoint with
 * their own pay_method, and each reports back by its own route: the WeChat SDK, PayHandler, or
 * request 17.
 */
package com.teldavio.xnsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.teldavio.dialogs.svprogresshud.SVProgressHUD;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.CartGoods;
import com.teldavio.xnsapp.bean.ProductBean;
import com.teldavio.xnsapp.bean.ShippingAddress;
import com.teldavio.xnsapp.bean.Specs;
import com.teldavio.xnsapp.bean.WeddingGoods;
import com.teldavio.xnsapp.bean.WeddingOrderDetail;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.utils.TitleBarHelper;

import java.util.List;

import okhttp3.Request;

public class GoodsPayActivity extends BaseActivity {

    @Bind(R.id.app_bar)
    RelativeLayout appBar;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.relative_status)
    RelativeLayout relativeStatus;
    @Bind(R.id.iv_car)
    ImageView ivCar;
    @Bind(R.id.tv_shipping_no)
    TextView tvShippingNo;
    @Bind(R.id.tv_shipping_company)
    TextView tvShippingCompany;
    @Bind(R.id.iv_shipping_chevrons)
    ImageView ivShippingChevrons;
    @Bind(R.id.relative_shipping_info)
    RelativeLayout relativeShippingInfo;
    @Bind(R.id.iv_lbs)
    ImageView ivLbs;
    @Bind(R.id.iv_chevrons)
    ImageView ivChevrons;
    @Bind(R.id.tv_delivery_name)
    TextView tvDeliveryName;
    @Bind(R.id.tv_delivery_phone)
    TextView tvDeliveryPhone;
    @Bind(R.id.tv_delivery_address)
    TextView tvDeliveryAddress;
    @Bind(R.id.tv_chosen_address)
    TextView tvChosenAddress;
    @Bind(R.id.relative_reciver_info)
    RelativeLayout relativeReciverInfo;
    @Bind(R.id.tv_order_num)
    TextView tvOrderNum;
    @Bind(R.id.tv_pay_way)
    TextView tvPayWay;
    @Bind(R.id.relative_pay_way)
    RelativeLayout relativePayWay;
    @Bind(R.id.linear_all_goods)
    LinearLayout linearAllGoods;
    @Bind(R.id.text_total_money)
    TextView textTotalMoney;
    @Bind(R.id.text_delivery_fee)
    TextView textDeliveryFee;
    @Bind(R.id.text_discount_money)
    TextView textDiscountMoney;
    @Bind(R.id.tv_total_money)
    TextView tvTotalMoney;
    @Bind(R.id.tv_delivery_fee)
    TextView tvDeliveryFee;
    @Bind(R.id.tv_discount_money)
    TextView tvDiscountMoney;
    @Bind(R.id.tv_actual_pay)
    TextView tvActualPay;
    @Bind(R.id.tv_create_time)
    TextView tvCreateTime;
    @Bind(R.id.iv_alipay)
    ImageView ivAlipay;
    @Bind(R.id.iv_alipay_check)
    ImageView ivAlipayCheck;
    @Bind(R.id.relative_alipay)
    RelativeLayout relativeAlipay;
    @Bind(R.id.iv_wxpay)
    ImageView ivWxpay;
    @Bind(R.id.iv_wxpay_check)
    ImageView ivWxpayCheck;
    @Bind(R.id.relative_wxpay)
    RelativeLayout relativeWxpay;
    @Bind(R.id.tv_sure_pay)
    TextView tvSurePay;
    @Bind(R.id.iv_cmbpay_check)
    ImageView ivCmbpayCheck;
    @Bind(R.id.relative_cmbpay)
    RelativeLayout relativeCmbpay;


    /**
     * Holds the order's unified code, not its details. While it is empty the screen pays a cart
     * that is not yet an order. It comes from the intent, or from SubmitOrderCallback after a
     * submit, and once set the pay button pays instead of submitting.
     */
    String orderDetail;
    /**
     * Set only by OrderDetailCallback and stays null on the cart path. onClick uses that null to
     * decide whether the receiver row may open the address picker.
     */
    WeddingOrderDetail order;
    /**
     * Shown when the pay button is tapped, and dismissed by whichever callback ends that request
     * chain.
     */
    SVProgressHUD progressHud;
    /**
     * Read from the intent on the cart path, or replaced by the address picked through request 16.
     * submitOrder sends its fields.
     */
    private ShippingAddress shippingAddress;
    /**
     * Cart lines from the intent. Each line's chosen spec supplies the cover, price and spec id,
     * and its goods supply the name and product id.
     */
    private List<CartGoods> cartGoods;
    /**
     * These four amounts are strings passed through to the screen as they are; nothing here adds
     * or checks them.
     */
    private String freight;
    private String discount;
    private String subtotal;
    private String amount;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_goodspay;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Only the order code is read here; the cart extras wait until initData.
        orderDetail = getIntent().getStringExtra("order_detail");
    }

    @Override
    public void initViews() {
        com.jaeger.library.StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        // The shipping-info row gets its listener only in showOrderDetail, so on the cart path
        // tapping it does nothing.
        relativeReciverInfo.setOnClickListener(this);
        relativeWxpay.setOnClickListener(this);
        relativeAlipay.setOnClickListener(this);
        relativeCmbpay.setOnClickListener(this);
        tvSurePay.setOnClickListener(this);
        progressHud = new SVProgressHUD(this);
    }

    @Override
    protected void initData() {
        // Branches on the order code read in handleIntent, which must therefore run before this.
        if (TextUtils.isEmpty(orderDetail)) { //没有订单号，使用传入的购物车数据
            Intent intent = getIntent();
            // fillPayInfo calls size() on this list, so the cart path needs the extra to be
            // present.
            cartGoods = (List<CartGoods>) intent.getSerializableExtra("cart_pay");
            freight = intent.getStringExtra("freight");
            discount = intent.getStringExtra("discount");
            subtotal = intent.getStringExtra("subtotal");
            amount = intent.getStringExtra("amount");
            // fillPayInfo reads this address without a null check, so the caller must always pass
            // one, even an empty one.
            shippingAddress = (ShippingAddress) intent.getSerializableExtra("shipping_address");
            fillPayInfo();
        } else { //有订单号，请求订单详情
            requestOrderDetail();
        }
    }

    /**
     * 获取商品订单详情
     */
    private void requestOrderDetail() {
        // Starts from baseParams, whereas the three pay requests start from an empty JSONObject.
        JSONObject params = ApiParams.baseParams();
        params.put("order_unified_code", orderDetail);
        Request request = ApiParams.buildRequest(ApiUrls.goodsOrderDetail(), params);
        ApiClient.enqueue(request, new OrderDetailCallback(this));
    }

    /**
     * Draws the cart path: no pay-way row and no order number, because no order exists yet. Prices
     * are per unit: an item at price 12 bought twice shows ¥12 and x2, not 24.
     */
    private void fillPayInfo() {
        // this is passed as the click listener for the title bar.
        TitleBarHelper.initTitleBar(this, appBar, false, R.mipmap.back_icon, 0, null, null, "结算", 14, this);
        relativePayWay.setVisibility(View.GONE);
        tvStatus.setText("购买的商品等待付款...");
        ivStatus.setImageResource(R.mipmap.status_payment);
        tvChosenAddress.setVisibility(View.GONE);
        tvDeliveryName.setVisibility(View.VISIBLE);
        tvDeliveryPhone.setVisibility(View.VISIBLE);
        tvDeliveryAddress.setVisibility(View.VISIBLE);
        tvOrderNum.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0, len = cartGoods.size(); i < len; i++) {
            CartGoods item = cartGoods.get(i);
            // A null parent means the row root's own layout_ attributes are ignored, and addView
            // below gives the row the parent's default parameters.
            View allGoods = inflater.inflate(R.layout.layout_goods_order_info, null);
            ImageView ivGoods = (ImageView) allGoods.findViewById(R.id.iv_goods);
            TextView tvGoodsName = (TextView) allGoods.findViewById(R.id.tv_goods_name);
            TextView tvSpec = (TextView) allGoods.findViewById(R.id.tv_spec);
            TextView tvGoodsPrice = (TextView) allGoods.findViewById(R.id.tv_goods_price);
            TextView tvGoodsCount = (TextView) allGoods.findViewById(R.id.tv_goods_count);
            WeddingGoods goods = item.getWeddingGoods();
            Specs spec = item.getChosen_spec();
            // The picture comes from the chosen spec, not from the goods, so two specs of one item
            // can show different covers.
            Glide.with(this).load(spec.getCover()).placeholder(R.drawable.shape_placeholder).into(ivGoods);
            tvGoodsName.setText(goods.getName());
            tvSpec.setText("规格：" + spec.getSpecs_name());
            tvGoodsPrice.setText("¥" + spec.getPrice());
            tvGoodsCount.setText("x" + item.getBuy_count());
            linearAllGoods.addView(allGoods);
        }
        // An address counts as present only when both province and name are non-empty. A name with
        // no province shows the choose-address prompt instead.
        if (!TextUtils.isEmpty(shippingAddress.getProvince()) && !TextUtils.isEmpty(shippingAddress.getName())) {
            // Parts are joined with no separator. A null part becomes the text null, by Java
            // string concatenation.
            String address = shippingAddress.getProvince() + shippingAddress.getCity() + shippingAddress.getCounty() +
                    shippingAddress.getDistrict() + shippingAddress.getAddress();
            tvDeliveryName.setText("收货人：" + shippingAddress.getName());
            tvDeliveryPhone.setText(shippingAddress.getCellphone());
            tvDeliveryAddress.setText("收货地址：" + address);
        } else {
            tvChosenAddress.setVisibility(View.VISIBLE);
            tvDeliveryName.setVisibility(View.GONE);
            tvDeliveryPhone.setVisibility(View.GONE);
            tvDeliveryAddress.setVisibility(View.GONE);
        }
        // For example, subtotal 100, freight 10 and discount 5 show as ¥100, +¥10 and ¥5. The
        // actual pay line shows amount exactly as it was sent, with no ¥ sign and no calculation.
        tvTotalMoney.setText("¥" + subtotal);
        tvDeliveryFee.setText("+¥" + freight);
        tvDiscountMoney.setText("¥" + discount);
        tvActualPay.setText(amount + "");
        // INVISIBLE keeps the line's space in the layout, unlike GONE.
        tvCreateTime.setVisibility(View.INVISIBLE);
    }


    final void showOrderDetail() {
        // Only status 0 keeps the checkout title; every other status, including ones outside 0 to
        // 4, gets the detail title.
        String title = order.getOrder_status() != 0 ? "订单详情" : "结算";
        TitleBarHelper.initTitleBar(this, appBar, false, R.mipmap.back_icon, 0, null, null, title, 14, this);
        // Statuses outside 0 to 4 match no case and leave these views as the layout set them. Only
        // status 0 keeps the payment rows and pay button, so it is the only status that can still
        // be paid.
        switch (order.getOrder_status()) {
            case 0: { //待付款
                relativePayWay.setVisibility(View.GONE);
                tvStatus.setText("购买的商品等待付款...");
                ivStatus.setImageResource(R.mipmap.status_payment);
                break;
            }
            case 1: {//待配送
                tvStatus.setText("购买的商品等待配送...");
                ivStatus.setImageResource(R.mipmap.status_package);
                relativePayWay.setVisibility(View.VISIBLE);
                // The first match wins: pay_type WXPAY shows WeChat, CMBPAY shows CMB, and
                // anything else, ALIPAY included, shows Alipay.
                if (order.getPay_type().contains("WX")) {
                    tvPayWay.setText("微信");
                } else if (order.getPay_type().contains("CMB")) {
                    tvPayWay.setText("一网通支付");
                } else {
                    tvPayWay.setText("支付宝");
                }
                relativeAlipay.setVisibility(View.GONE);
                relativeWxpay.setVisibility(View.GONE);
                relativeCmbpay.setVisibility(View.GONE);
                tvSurePay.setVisibility(View.GONE);
                break;
            }
            case 2: {//配送中
                tvStatus.setText("购买的商品配送中...");
                ivStatus.setImageResource(R.mipmap.status_delivery);
                relativePayWay.setVisibility(View.VISIBLE);
                if (order.getPay_type().contains("WX")) {
                    tvPayWay.setText("微信");
                } else if (order.getPay_type().contains("CMB")) {
                    tvPayWay.setText("一网通支付");
                } else {
                    tvPayWay.setText("支付宝");
                }
                relativeAlipay.setVisibility(View.GONE);
                relativeWxpay.setVisibility(View.GONE);
                relativeCmbpay.setVisibility(View.GONE);
                tvSurePay.setVisibility(View.GONE);
                // Status 2, and status 3 below, are the only statuses that show the shipping row.
                relativeShippingInfo.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {//已完成
                tvStatus.setText("交易已经完成");
                ivStatus.setImageResource(R.mipmap.status_finished);
                relativePayWay.setVisibility(View.VISIBLE);
                if (order.getPay_type().contains("WX")) {
                    tvPayWay.setText("微信");
                } else if (order.getPay_type().contains("CMB")) {
                    tvPayWay.setText("一网通支付");
                } else {
                    tvPayWay.setText("支付宝");
                }
                relativeAlipay.setVisibility(View.GONE);
                relativeWxpay.setVisibility(View.GONE);
                relativeCmbpay.setVisibility(View.GONE);
                tvSurePay.setVisibility(View.GONE);
                relativeShippingInfo.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {//交易结束
                tvStatus.setText("交易结束");
                ivStatus.setImageResource(R.mipmap.status_finished);
                relativePayWay.setVisibility(View.GONE);
                relativeAlipay.setVisibility(View.GONE);
                relativeWxpay.setVisibility(View.GONE);
                relativeCmbpay.setVisibility(View.GONE);
                tvSurePay.setVisibility(View.GONE);
                break;
            }
        }
        // The listener is set for every status, but the row is visible only where a case made it
        // visible.
        relativeShippingInfo.setOnClickListener(this);

        if (!TextUtils.isEmpty(order.getShip_id())) {
            // append adds to whatever text the view already holds, instead of replacing it.
            tvShippingNo.append(order.getShip_id());
            tvShippingCompany.append(order.getShip_type());
        }

        // The prompt replaces the delivery texts only when all five parts are empty strings.
        String address = order.getProvince() + order.getCity() + order.getCounty() + order.getDistrict() + order.getAddress();
        if (TextUtils.isEmpty(address)) {
            tvChosenAddress.setVisibility(View.VISIBLE);
            tvDeliveryName.setVisibility(View.GONE);
            tvDeliveryPhone.setVisibility(View.GONE);
            tvDeliveryAddress.setVisibility(View.GONE);
        } else {
            tvChosenAddress.setVisibility(View.GONE);
            tvDeliveryName.setVisibility(View.VISIBLE);
            tvDeliveryPhone.setVisibility(View.VISIBLE);
            tvDeliveryAddress.setVisibility(View.VISIBLE);
            tvDeliveryName.setText("收货人：" + order.getName());
            tvDeliveryPhone.setText(order.getCellphone());
            tvDeliveryAddress.setText("收货地址：" + address);
        }
        tvOrderNum.setText("订单号：" + order.getOrder_unified_code());
        List<ProductBean> products = order.getProduct_list();
        // A null product list simply adds no rows.
        if (products != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0, len = products.size(); i < len; i++) {
                ProductBean product = products.get(i);
                View allGoods = inflater.inflate(R.layout.layout_goods_order_info, null);
                ImageView ivGoods = (ImageView) allGoods.findViewById(R.id.iv_goods);
                TextView tvGoodsName = (TextView) allGoods.findViewById(R.id.tv_goods_name);
                TextView tvSpec = (TextView) allGoods.findViewById(R.id.tv_spec);
                TextView tvGoodsPrice = (TextView) allGoods.findViewById(R.id.tv_goods_price);
                TextView tvGoodsCount = (TextView) allGoods.findViewById(R.id.tv_goods_count);
                // Unlike the cart path, each row uses the product's own cover, price and count.
                Glide.with(this).load(product.getCover()).placeholder(R.drawable.shape_placeholder).into(ivGoods);
                tvGoodsName.setText(product.getName());
                tvSpec.setText("规格：" + product.getSpecs_name());
                tvGoodsPrice.setText("¥" + product.getPrice());
                tvGoodsCount.setText("x" + product.getCount());
                linearAllGoods.addView(allGoods);
            }
        }
        tvTotalMoney.setText("¥" + order.getSubtotal());
        tvDeliveryFee.setText("+¥" + order.getFreight());
        tvDiscountMoney.setText("¥" + order.getDiscount());
        tvActualPay.setText(order.getAmount());
        tvCreateTime.setText("创建时间：" + order.getCreate_time());
    }


    /**
     * Sends the current address plus one entry per cart line: product id, spec id, spec name,
     * count, custom text and cover. The reply goes to SubmitOrderCallback, which stores the new
     * code and starts payment.
     */
    private void submitOrder() {
        JSONObject params = ApiParams.baseParams();
        // shippingAddress must be non-null here. It came from the intent, or from an address
        // picked in onActivityResult.
        params.put("province", shippingAddress.getProvince());
        params.put("city", shippingAddress.getCity());
        params.put("district", shippingAddress.getDistrict());
        params.put("county", shippingAddress.getCounty());
        params.put("address", shippingAddress.getAddress());
        params.put("name", shippingAddress.getName());
        params.put("cellphone", shippingAddress.getCellphone());
        params.put("user_address_id", shippingAddress.getUser_address_id());
        JSONArray jsonArray = new JSONArray();
        for (CartGoods goods : cartGoods) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", goods.getWeddingGoods().getId());
            Specs spec = goods.getChosen_spec();
            jsonObject.put("product_specs_id", spec.getProduct_specs_id());
            jsonObject.put("specs_name", spec.getSpecs_name());
            jsonObject.put("count", goods.getBuy_count());
            jsonObject.put("customize_text", goods.getCustom_text());
            jsonObject.put("cover", spec.getCover());
            jsonArray.add(jsonObject);
        }
        params.put("product_list", jsonArray);
        com.teldavio.xnsapp.utils.LogUtils.log("json", params.toJSONString());
        Request request = ApiParams.buildRequest(ApiUrls.submitGoodsOrder(), params);
        ApiClient.enqueue(request, new SubmitOrderCallback(this));
    }

    /**
     * Each case matches one of the listeners set in initViews, showOrderDetail or the title bar.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_shipping_info: //配送信息
                Intent chatIntent = new Intent(this, ShippingDetailActivity.class);
                // This row's listener is set only inside showOrderDetail, which runs after order
                // has been assigned, so order is non-null here.
                chatIntent.putExtra("unified_code", order.getOrder_unified_code());
                chatIntent.putExtra("order", order);
                startActivity(chatIntent);
                break;
            case R.id.relative_reciver_info://收货信息
                // A fetched order keeps its own address; the picker opens only on the cart path.
                if (order == null) {
                    Intent intent = new Intent(this, ShippingAddressManageActivity.class);
                    intent.putExtra("is_chose", true);
                    // Request code 16 is the one onActivityResult checks for a chosen address.
                    startActivityForResult(intent, 16);
                }
                break;
            case R.id.tv_left://返回
                this.finish();
                break;
            case R.id.relative_wxpay://微信支付
                setPayWayChecked(false, true, false);
                break;
            case R.id.relative_alipay://支付宝支付
                setPayWayChecked(true, false, false);
                break;
            case R.id.relative_cmbpay://一网通支付
                setPayWayChecked(false, false, true);
                break;
            case R.id.tv_sure_pay://确认付款
                // The check reads the two texts, not whether they are visible.
                if (TextUtils.isEmpty(tvDeliveryName.getText().toString()) || TextUtils.isEmpty(tvDeliveryPhone.getText().toString())) {
                    Toast.makeText(this, "请添加收货地址信息", Toast.LENGTH_SHORT).show();
                } else {
                    // Shown before either path; the submit and pay callbacks dismiss it.
                    progressHud.showWithStatus("请稍等");
                    if (TextUtils.isEmpty(orderDetail)) { //还没有订单，先提交订单
                        submitOrder();
                    } else {
                        // The method comes from which check mark is visible. If neither the WeChat
                        // nor the Alipay mark is visible, including when no mark is, CMB is used.
                        if (ivWxpayCheck.getVisibility() == View.VISIBLE) {//微信支付
                            payByWechat();
                        } else if (ivAlipayCheck.getVisibility() == View.VISIBLE) {//支付宝支付
                            payByAlipay();
                        } else {//一网通支付
                            payByCmb();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Every call passes exactly one true, so exactly one check mark ends up visible.
     */
    private void setPayWayChecked(boolean alipay, boolean wx, boolean cmb) {
        ivAlipayCheck.setVisibility(alipay ? View.VISIBLE : View.GONE);
        ivWxpayCheck.setVisibility(wx ? View.VISIBLE : View.GONE);
        ivCmbpayCheck.setVisibility(cmb ? View.VISIBLE : View.GONE);
    }


    /**
     * 微信支付逻辑
     */
    final void payByWechat() {
        com.tencent.mm.opensdk.openapi.IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // When WeChat cannot pay, this only shows a toast and still sends the pay request.
        // WxPayCallback checks again and then only dismisses the progress indicator.
        boolean isPaySupported = api.isWXAppInstalled() && api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        if (!isPaySupported) {
            Toast.makeText(this, "未安装微信或版本不支持", Toast.LENGTH_SHORT).show();
        }
        JSONObject params = new JSONObject();
        params.put("order_unified_code", orderDetail);
        params.put("pay_method", "WXPAY");
        Request request = ApiParams.buildRequest(ApiUrls.payGoodsOrder(), params);
        // The same api instance goes to the callback, which uses it to send the payment request.
        ApiClient.enqueue(request, new WxPayCallback(this, api));
    }

    /**
     * 支付宝支付逻辑
     */
    final void payByAlipay() {
        JSONObject params = new JSONObject();
        params.put("order_unified_code", orderDetail);
        params.put("pay_method", "ALIPAY");
        Request request = ApiParams.buildRequest(ApiUrls.payGoodsOrder(), params);
        // This bypasses ApiClient.enqueue, so AlipayCallback parses the raw reply and checks its
        // code itself.
        ApiClient.client.newCall(request).enqueue(new AlipayCallback(this));
    }

    /**
     * 一网通支付逻辑
     */
    final void payByCmb() {
        JSONObject params = new JSONObject();
        params.put("order_unified_code", orderDetail);
        params.put("pay_method", "CMBPAY");
        Request request = ApiParams.buildRequest(ApiUrls.payGoodsOrder(), params);
        // CmbPayCallback passes the reply data on to the card page.
        ApiClient.enqueue(request, new CmbPayCallback(this));
    }

    /**
     * Created along with the activity, so AlipayCallback can post to it from its own thread.
     */
    Handler handler = new PayHandler(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A requestCode of 16 with a result other than OK falls through to the two checks below.
        // It can still reach the 312 branch.
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) { //选中收货地址
            ShippingAddress shippingAddress = (ShippingAddress) data.getSerializableExtra("address");
            if (shippingAddress != null) {
                // Replaces the address that submitOrder will send, and redraws the three delivery
                // texts.
                this.shippingAddress = shippingAddress;
                tvChosenAddress.setVisibility(View.GONE);
                tvDeliveryName.setVisibility(View.VISIBLE);
                tvDeliveryPhone.setVisibility(View.VISIBLE);
                tvDeliveryAddress.setVisibility(View.VISIBLE);
                String address = shippingAddress.getProvince() + shippingAddress.getCity() + shippingAddress.getCounty() +
                        shippingAddress.getDistrict() + shippingAddress.getAddress();
                tvDeliveryName.setText("收货人：" + shippingAddress.getName());
                tvDeliveryPhone.setText(shippingAddress.getCellphone());
                tvDeliveryAddress.setText("收货地址：" + address);
            }
        } else if (requestCode == 17 && data != null) {
            // If success is false or absent, the screen stays open so the user can pay again.
            if (data.getBooleanExtra("success", false)) { //支付成功
                startActivity(new Intent(this, MyOrdersActivity.class));
                this.finish();
                overridePendingTransition(0, 0);
            }
        } else if (resultCode == 312) {
            boolean toOrder = data.getBooleanExtra("to_order", false);
            if (toOrder) { //前往订单列表
                startActivity(new Intent(this, MyOrdersActivity.class));
                this.finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Shows the fetched order; a refused request is shown as a toast.
     */
    static class OrderDetailCallback extends ResponseCallback<WeddingOrderDetail> {
        private final GoodsPayActivity activity;

        OrderDetailCallback(GoodsPayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, WeddingOrderDetail data) {
            // order must be assigned before showOrderDetail runs, because that method and the
            // shipping row's click both read it.
            activity.order = data;
            activity.showOrderDetail();
        }

        @Override
        public void onFailure(String message) {
            // No dismiss here, because the progress indicator is shown only for pay taps, not for
            // this fetch.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The order is made: its code is kept (a second tap pays this order instead of submitting a
     * new one), the cart it came from is emptied, and it is paid the way that is checked.
     */
    static class SubmitOrderCallback extends ResponseCallback<WeddingOrderDetail> {
        private final GoodsPayActivity activity;

        SubmitOrderCallback(GoodsPayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, WeddingOrderDetail data) {
            // Storing the code makes the next pay tap pay this order rather than submit the cart
            // again.
            activity.orderDetail = data.getOrder_unified_code();
            activity.tvOrderNum.setText("订单号：" + activity.orderDetail);
            activity.tvOrderNum.setVisibility(View.VISIBLE);
            // commit writes the preference change synchronously before payment starts.
            AppContext.userPrefs.edit().remove("cart").commit();
            // The progress indicator is left up here; the pay method's own callback dismisses it.
            if (activity.ivWxpayCheck.getVisibility() == View.VISIBLE) {
                activity.payByWechat();
            } else if (activity.ivAlipayCheck.getVisibility() == View.VISIBLE) {
                activity.payByAlipay();
            } else {
                activity.payByCmb();
            }
        }

        @Override
        public void onFailure(String message) {
            activity.progressHud.dismiss();
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands the prepaid order to WeChat when its app can pay; WeChat's answer goes to
     * WXPayEntryActivity.
     */
    static class WxPayCallback extends ResponseCallback<JSONObject> {
        private final GoodsPayActivity activity;
        private final com.tencent.mm.opensdk.openapi.IWXAPI api;

        WxPayCallback(GoodsPayActivity activity, com.tencent.mm.opensdk.openapi.IWXAPI api) {
            this.activity = activity;
            this.api = api;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, JSONObject json) {
            activity.progressHud.dismiss();
            // Checked again because payByWechat sends the request even when WeChat cannot pay.
            boolean isPaySupported = api.isWXAppInstalled() && api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
            String result = json.getString("result");
            // Only these two exact spellings count as success; Succeed, for example, sends
            // nothing.
            if (isPaySupported && ("SUCCEED".equals(result) || "succeed".equals(result))) {
                com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
                // The reply's keys map onto PayReq fields: mch_id to partnerId, time_stamp to
                // timeStamp, and package to packageValue.
                req.appId = json.getString("appid");
                req.partnerId = json.getString("mch_id");
                req.prepayId = json.getString("prepay_id");
                req.nonceStr = json.getString("nonce_str");
                req.timeStamp = json.getString("time_stamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                api.sendReq(req);
            }
        }

        @Override
        public void onFailure(String message) {
            activity.progressHud.dismiss();
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on OkHttp's thread: pays the signed order string with Alipay's PayTask there and posts
     * its result (what 1) to the handler; a refused request or a failed connection posts its
     * message (what 2).
     */
    static class AlipayCallback implements okhttp3.Callback {
        private final GoodsPayActivity activity;

        AlipayCallback(GoodsPayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFailure(okhttp3.Call call, java.io.IOException e) {
            // A failed connection reaches PayHandler as a what 2 message with fixed text.
            activity.handler.obtainMessage(2, "网络连接失败").sendToTarget();
        }

        @Override
        public void onResponse(okhttp3.Call call, okhttp3.Response response) throws java.io.IOException {
            JSONObject json;
            try {
                // A body that fails to parse is caught and handled the same way as a null result.
                json = com.alibaba.fastjson.JSON.parseObject(response.body().string());
            } catch (RuntimeException e) {
                json = null;
            }
            // A reply whose code is anything other than CODE_OK posts its msg field. A body that
            // could not be parsed posts a fixed server-error text.
            if (json == null || json.getIntValue("code") != ApiClient.CODE_OK) {
                activity.handler.obtainMessage(2, json == null ? "服务器错误" : json.getString("msg")).sendToTarget();
                return;
            }
            String payInfo = json.getJSONObject("data").getString("str_sign");
            // pay blocks until Alipay's cashier returns, which is why it is not called on the main
            // thread.
            String result = new com.alipay.sdk.app.PayTask(activity).pay(payInfo, true);
            activity.handler.obtainMessage(1, result).sendToTarget();
        }
    }

    /**
     * Opens the CMB card page with the request data; it answers request 17 with "success".
     */
    static class CmbPayCallback extends ResponseCallback<Object> {
        private final GoodsPayActivity activity;

        CmbPayCallback(GoodsPayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, Object data) {
            activity.progressHud.dismiss();
            Intent intent = new Intent(activity, CmbWebPayActivity.class);
            // The request data is turned back into a JSON string so it can travel as an intent
            // extra.
            intent.putExtra("cmb_req_data", com.alibaba.fastjson.JSON.toJSONString(data));
            activity.startActivityForResult(intent, 17);
        }

        @Override
        public void onFailure(String message) {
            activity.progressHud.dismiss();
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On the main thread: what 1 is Alipay's result string (resultStatus 9000 paid: on to the
     * orders; 6001 the user left the cashier; else failed), what 2 a message to show.
     */
    static class PayHandler extends Handler {
        private final GoodsPayActivity activity;

        PayHandler(GoodsPayActivity activity) {
            // Bound to the main looper, so the toasts and activity starts below run on the UI
            // thread whichever thread posted the message.
            super(android.os.Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Dismissed for both message kinds, since each of them ends the Alipay request.
            activity.progressHud.dismiss();
            if (msg.what == 2) {
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                return;
            }
            String result = (String) msg.obj;
            // For example, a result containing resultStatus={4000} matches neither check and shows
            // the failure toast.
            if (result.contains("resultStatus={9000}")) {
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                activity.startActivity(new Intent(activity, MyOrdersActivity.class));
                activity.finish();
                activity.overridePendingTransition(0, 0);
            } else if (result.contains("resultStatus={6001}")) {
                Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

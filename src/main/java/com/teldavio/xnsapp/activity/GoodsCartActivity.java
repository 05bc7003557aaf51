/*
 * Shows the shopping cart stored as JSON in the user's preferences and sends it to the server to
 * be priced before checkout. initView creates goodsList and the adapter over it. loadCartGoods
 * then reads the cart on ApiClient's executor, and CartLoadTask refills that list on the main
 * thread, totals it and turns editing and settling off when the cart is empty. Settling posts one
 * entry per cart line while a non-cancelable dialog shows, and OrderSubmitCallback closes the
 * dialog and hands the cart and the returned amounts to the pay screen.
 */
package com.teldavio.xnsapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.GoodsCartAdapter;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.CartGoods;
import com.teldavio.xnsapp.bean.ShippingAddress;
import com.teldavio.xnsapp.utils.ViewUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class GoodsCartActivity extends BaseActivity {
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.topbar)
    RelativeLayout topbar;
    @Bind(R.id.lv_cart)
    ListView lvCart;
    @Bind(R.id.tv_to_shopping)
    TextView tvToShopping;
    @Bind(R.id.linear_empty)
    LinearLayout linearEmpty;
    @Bind(R.id.tv_text_total)
    TextView tvTextTotal;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.linear_price)
    LinearLayout linearPrice;
    @Bind(R.id.tv_no_shipping_fee)
    TextView tvNoShippingFee;
    @Bind(R.id.tv_settlement)
    TextView tvSettlement;
    @Bind(R.id.relative_operate)
    RelativeLayout relativeOperate;
    /**
     * Created once in initView and only cleared and refilled afterwards, never replaced, so the
     * list given to the adapter stays the one in use.
     */
    List<CartGoods> goodsList;

    GoodsCartAdapter adapter;
    /**
     * It cannot be dismissed by back or by an outside touch, so it stays up until dismissProgress
     * runs from the submit callback.
     */
    private ProgressDialog progressDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_goodscart;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        goodsList=new ArrayList<>();
        Drawable leftDrawable =getResources().getDrawable(R.mipmap.back_icon);
        // setCompoundDrawables draws at the drawable's own bounds, so the icon is first given a 26
        // dp square; at a density of 2.0 that is 52 by 52 pixels.
        leftDrawable.setBounds(0,0,(int)(AppContext.getInstance().getDensity()*26.0F),(int)(AppContext.getInstance().getDensity()*26.0F));
        tvLeft.setCompoundDrawables(leftDrawable,null,null,null);
        ViewUtils.applyStyle(this,tvLeft,-1,52.0F);
        tvRight.setText("编辑");

        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvSettlement.setOnClickListener(this);
        tvToShopping.setOnClickListener(this);

        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            progressDialog=new ProgressDialog(this);
        }else{
            progressDialog=new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);

        adapter=new GoodsCartAdapter(this,goodsList);
        lvCart.setAdapter(adapter);
        // The list view shows linearEmpty in place of the list whenever the adapter has no items.
        lvCart.setEmptyView(linearEmpty);
    }

    @Override
    protected void loadData() {
        loadCartGoods();
    }

    /**
     * Parsing the preferences happens off the main thread, and CartLoadTask touches views only in
     * its main-thread step, which needs goodsList and adapter from initView. A successful result
     * for request 18 calls this again.
     */
    public void loadCartGoods(){
        ApiClient.taskExecutor.execute(new CartLoadTask(this));
    }

    /**
     * 为 true 时禁用编辑和结算，并隐藏价格栏
     */
    private void setEditMode(boolean isEdit){
        // Dimmed colours mark the disabled state. false restores the selector colour and the
        // drawable, so the pressed look returns.
        if(isEdit){
            tvRight.setClickable(false);
            tvSettlement.setClickable(false);
            tvRight.setTextColor(Color.parseColor("#aaffffff"));
            tvSettlement.setBackgroundColor(Color.parseColor("#aa894eee"));
            relativeOperate.setVisibility(View.GONE);
            tvTextTotal.setVisibility(View.GONE);
            linearPrice.setVisibility(View.GONE);
            tvNoShippingFee.setVisibility(View.GONE);
        }else{
            tvRight.setClickable(true);
            tvSettlement.setClickable(true);
            Resources res=getResources();
            tvRight.setTextColor(res.getColor(R.color.selector_white_per8));
            tvSettlement.setBackgroundDrawable(res.getDrawable(R.drawable.selector_nocorner_purple));
            relativeOperate.setVisibility(View.VISIBLE);
            tvTextTotal.setVisibility(View.VISIBLE);
            linearPrice.setVisibility(View.VISIBLE);
            tvNoShippingFee.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                // The caption and the adapter's mode change together, and notifyDataSetChanged
                // redraws the rows in the new mode.
                if(adapter.getEditMode()){
                    tvRight.setText("编辑");
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();
                }else{
                    tvRight.setText("完成");
                    adapter.setEditMode(true);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_to_shopping:
                startActivity(new Intent(this,WeddingProductActivity.class));
                finish();
                break;
            case R.id.tv_settlement:
                // An empty cart sends nothing and shows no dialog.
                if(goodsList.size()>0){
                    progressDialog.show();
                    submitOrder();
                }

                break;
        }
    }

    /**
     * Builds one product_list object per cart line, in list order, from the product id, the chosen
     * spec id and the buy count, so a cart of two lines sends an array of two objects. The answer
     * arrives in OrderSubmitCallback.
     */
    private void submitOrder(){
        JSONObject jsonParams=ApiParams.create();
        JSONArray array=new JSONArray();
        for(CartGoods goods:goodsList){
            JSONObject jsonGoods = new JSONObject();
            jsonGoods.put("product_id",goods.getWeddingGoods().getId());
            jsonGoods.put("product_specs_id",goods.getChosen_spec().getProduct_specs_id());
            jsonGoods.put("count",goods.getBuy_count());
            array.add(jsonGoods);
        }
        jsonParams.put("product_list",array);
        ApiClient.enqueue(ApiParams.build(ApiUrls.getOrderSubmitUrl(),jsonParams),new OrderSubmitCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled result, leaves the cart as it is shown.
        if(requestCode==18 && resultCode== Activity.RESULT_OK){
            loadCartGoods();
        }
    }

    @Override
    protected void dismissProgress() {
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }

    }

    /**
     * Reads the saved cart on the executor's thread, then shows it on the main thread with its
     * total; an empty cart turns editing and settling off.
     */
    static class CartLoadTask implements Runnable {
        private final GoodsCartActivity activity;

        CartLoadTask(GoodsCartActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // A missing key and an empty stored string both mean no cart, and a null parse result
            // also becomes an empty list, so the main-thread step never sees null.
            String str = AppContext.userPrefs.getString("cart", "");
            List<CartGoods> saved = TextUtils.isEmpty(str) ? null : JSON.parseArray(str, CartGoods.class);
            final List<CartGoods> cart = saved == null ? new ArrayList<CartGoods>() : saved;
            ApiClient.runOnMain(new Runnable() {
                @Override
                public void run() {
                    activity.goodsList.clear();
                    activity.goodsList.addAll(cart);
                    activity.adapter.notifyDataSetChanged();
                    // Sums price times count in BigDecimal. Lines at 12.5 × 2 and 3 × 1 give 28.0,
                    // printed as ¥28.00, and an empty cart prints ¥0.00.
                    BigDecimal total = BigDecimal.ZERO;
                    for (CartGoods goods : cart) {
                        total = total.add(new BigDecimal(goods.getChosen_spec().getPrice()).multiply(new BigDecimal(goods.getBuy_count())));
                    }
                    activity.tvPrice.setText("¥" + new DecimalFormat("#0.00").format(total));
                    // The mode follows every load, so a reload that finds items turns editing and
                    // settling back on.
                    activity.setEditMode(cart.isEmpty());
                }
            });
        }
    }

    /**
     * The server has priced the cart: on to checkout with the cart, the money and the default
     * address (empty when there is none).
     */
    static class OrderSubmitCallback extends ResponseCallback<JSONObject> {
        private final GoodsCartActivity activity;

        OrderSubmitCallback(GoodsCartActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, JSONObject data) {
            activity.dismissProgress();
            Intent intent = new Intent(activity, GoodsPayActivity.class);
            // goodsList is declared only as a List, so it is wrapped in a new ArrayList to fit
            // putExtra's Serializable overload.
            intent.putExtra("cart_pay", new ArrayList<>(activity.goodsList));
            intent.putExtra("freight", data.getString("freight"));
            intent.putExtra("discount", data.getString("discount"));
            intent.putExtra("subtotal", data.getString("subtotal"));
            intent.putExtra("amount", data.getString("amount"));
            ShippingAddress address = data.getObject("shipping_address", ShippingAddress.class);
            intent.putExtra("shipping_address", address == null ? new ShippingAddress() : address);
            activity.startActivity(intent);
        }

        @Override
        public void onFailure(String message) {
            activity.dismissProgress();
            // The cart stays on screen, so settling can be tried again.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}

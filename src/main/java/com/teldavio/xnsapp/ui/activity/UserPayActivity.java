/*
 * Shows one order on a pay screen and lets the user pick Alipay or WeChat Pay. `onCreate` binds
 * the views, reads the order id from the intent, wires the click listeners in `initViews` and then
 * fills the views in `loadOrderDetail`. The order details come from a bundled JSON asset, while
 * the displayed order number comes from the intent. Clicks on the top bar, the two payment rows
 * and the confirm button all go through `onClick`, which updates `payType` and the check marks.
 */
package com.teldavio.xnsapp.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.beans.Order;
import com.teldavio.xnsapp.transformations.CircleTransform;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.StreamUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.io.InputStream;

public class UserPayActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Static, so one instance is shared by every instance of this screen and is created when the
     * class loads.
     */
    private static Handler sHandler = new MessageHandler();
	/**
	 * Set from the `order_id` intent extra. It is shown as the order number but is not used to
	 * pick the order data.
	 */
	private String orderId;
	private Order order;
	/**
	 * Holds `"alipay"` or `"wxpay"`. It starts as `"alipay"` in `onCreate` and is changed only by
	 * taps on the two payment rows.
	 */
	private String payType;
	@Bind(R.id.topbar)RelativeLayout topBar;
	@Bind(R.id.tv_order_id)TextView tvOrderId;
	@Bind(R.id.tv_payment)TextView tvPayment;
	@Bind(R.id.tv_payment_money)TextView tvPaymentMoney;
	@Bind(R.id.tv_person)TextView tvPerson;
	@Bind(R.id.iv_person_avatar)ImageView ivPersonAvatar;
	@Bind(R.id.tv_person_name)TextView tvPersonName;
	@Bind(R.id.tv_addAddress)TextView tvAddAddress;
	@Bind(R.id.tv_address_descript)TextView tvAddressDescript;
	@Bind(R.id.tv_date)TextView tvDate;
	@Bind(R.id.tv_date_descript)TextView tvDateDescript;
	@Bind(R.id.tv_contract)TextView tvContract;
	@Bind(R.id.tv_party_a)TextView tvPartyA;
	@Bind(R.id.tv_party_b)TextView tvPartyB;
	@Bind(R.id.iv_alipay_check)ImageView ivAlipayCheck;
	@Bind(R.id.relative_alipay)RelativeLayout relativeAlipay;
	@Bind(R.id.iv_wxpay_check)ImageView ivWxpayCheck;
	@Bind(R.id.relative_wxpay)RelativeLayout relativeWxpay;
	@Bind(R.id.btn_sure_pay)Button btnSurePay;
	@Bind(R.id.iv_pay_tishi)ImageView ivPayTishi;
	@Bind(R.id.tv_pay_tishi)TextView tvPayTishi;
	/**
	 * Avatar edge length in pixels, from 30dp; at density 2.0 this is 60px.
	 */
	private int avatarSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userpay);
		// Must come after `setContentView`, because the binder searches the inflated layout. Every
		// `@Bind` field is null until this call.
		ButterKnife.bind(this);
		orderId = getIntent().getStringExtra("order_id");
		// `finish()` only asks for the screen to close, so the rest of `onCreate` still runs even
		// when the id is missing.
		if (TextUtils.isEmpty(orderId)){
			finish();
		}
		avatarSize = DensityUtils.dip2px(this, 30.0F);
		payType = "alipay";
		// `initViews` runs before `loadOrderDetail`; both need the bound views, and `avatarSize`
		// must be set before the avatar load.
		initViews();
        loadOrderDetail();
	}

	public void initViews() {
        btnSurePay.setOnClickListener(this);
        TopBarUtils.initTopBar(this,topBar,false,R.mipmap.back_icon,R.mipmap.xns_service, null,null,"付款",14,this);
		relativeAlipay.setOnClickListener(this);
		relativeWxpay.setOnClickListener(this);
		ivPayTishi.setImageResource(R.mipmap.pay_deadtime);
	}

    // Order details are read from a bundled asset file
    private void loadOrderDetail() {
		// Any failure is caught below: a missing asset, bad JSON, or a null `order_type`, whose
		// `equals` call throws. Views set before the failure keep their new text, and the rest
		// keep their layout defaults.
		try {
            InputStream inputStream = getAssets().open("order_detail_topay.txt");
            String jsonString = StreamUtils.readToString(inputStream);
			order = JSON.parseObject(jsonString,Order.class);
			if (order != null) {
				tvOrderId.setText("订单号：" + orderId);
				// `"0"` shows 定金 (deposit), `"1"` shows 尾款 (balance) and `"2"` shows 全款 (full
				// payment). Any other value leaves the layout's text.
				if (order.getOrder_type().equals("0")) {
					tvPayment.setText("定金");
				} else if (order.getOrder_type().equals("1")) {
					tvPayment.setText("尾款");
				} else if (order.getOrder_type().equals("2")) {
					tvPayment.setText("全款");
				}
				// Appends 元 to the amount as given, for example `"1000"` becomes `"1000元"`.
				tvPaymentMoney.setText(order.getMoney() + "元");
				// The avatar is loaded only when `cert_desc` is non-empty. It is decoded as
				// `RGB_565`, scaled to an `avatarSize` square with center crop, and then cut to a
				// circle.
				if (!TextUtils.isEmpty(order.getCert_desc())) {
					tvPerson.setText(order.getCert_desc());
					Picasso.with(this)
							.load(order.getParty_a_avatar())
							.config(Bitmap.Config.RGB_565)
							.resize(avatarSize,avatarSize)
							.centerCrop()
							.transform(new CircleTransform())
							.into(ivPersonAvatar);
				}
				tvPersonName.setText(order.getParty_a_nickname());
				tvAddressDescript.setText(order.getService_place());
				tvDateDescript.setText(order.getService_time());
				tvPartyA.setText("甲方："+order.getParty_a_name());
				tvPartyB.setText("乙方："+order.getParty_b_name());
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

    @Override
    protected void onDestroy() {
		super.onDestroy();
		// Runs after `super.onDestroy()` and nulls every bound view field.
		ButterKnife.unbind(this);
	}

	@Override
	public void onClick(View view) {
		// `tv_left` and `tv_right` are expected to belong to the top bar that `initTopBar` set up
		// with this listener.
		switch (view.getId()) {
			case R.id.tv_left:
				finish();
				break;
			case R.id.tv_right:
				Toast.makeText(this, "联系客服,聊天", Toast.LENGTH_SHORT).show();
				break;
			case R.id.relative_alipay:
				payType = "alipay";
				// Each payment row shows its own check mark and hides the other's, so exactly one
				// is visible after any row tap.
				ivAlipayCheck.setVisibility(View.VISIBLE);
				ivWxpayCheck.setVisibility(View.GONE);
				break;
			case R.id.relative_wxpay:
				payType = "wxpay";
				ivAlipayCheck.setVisibility(View.GONE);
				ivWxpayCheck.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_sure_pay:
				Toast.makeText(this, "确认付款", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}

	/**
	 * The screen's handler on the main thread; no message is sent to it.
	 */
	static class MessageHandler extends Handler {
		MessageHandler() {
			super(Looper.getMainLooper());
		}
	}
}

/*
 * Shows one order's details, read from the bundled asset order.txt rather than from the network.
 * onCreate binds the views, converts the icon size, sets up the top bar and button listener, then
 * parses the asset into order and posts message 386 to OrderDetailHandler. The handler fills in
 * the views on the UI thread. onClick handles back and dialling, and onDestroy unbinds the views
 * so that a late message does nothing.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.beans.Order;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.StreamUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;

@Deprecated
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.topbar)
    RelativeLayout topBar;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.relative_money)
    RelativeLayout relativeMoney;
    @Bind(R.id.tv_order_type)
    TextView tvOrderType;
    @Bind(R.id.relative_order_type)
    RelativeLayout relativeOrderType;
    @Bind(R.id.tv_person_hint)
    TextView tvPersonHint;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_person)
    TextView tvPerson;
    @Bind(R.id.relative_person)
    RelativeLayout relativePerson;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.relative_status)
    RelativeLayout relativeStatus;
    @Bind(R.id.tv_info_time)
    TextView tvInfoTime;
    @Bind(R.id.btn_operate)
    Button btnOperate;

    RelativeLayout insuranceLayout;
    TextView insuranceText;
    TextView insuranceHint;
    RelativeLayout extraLayout;
    ImageView extraIcon;
    RelativeLayout extraRow;
    ImageView extraArrow;
    RelativeLayout footerLayout;
    ViewStub insuranceStub, extraStub;
    int iconSize;

    /**
     * Null until loadOrderFromAssets parses the asset. The handler and the dial case both read it.
     */
    Order order;
    /**
     * The message this handler receives runs on the UI thread after onCreate returns, not inside
     * it.
     */
    private Handler handler = new OrderDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        ButterKnife.bind(this);
        // Converts 30 dp to pixels; at a screen density of 2.0 that is about 60. initViews and the
        // loader come after bind because they use the bound fields.
        iconSize = DensityUtils.dp2px(OrderDetailActivity.this, 30.0F);
        initViews();
        loadOrderFromAssets();

    }

    public void initViews() {
        //初始化顶部
        topBar = (RelativeLayout) findViewById(R.id.topbar);
        TopBarUtils.initTopBar(OrderDetailActivity.this, topBar, false, R.mipmap.back_icon, 0, null, null, "订单", 14, OrderDetailActivity.this);

        btnOperate.setOnClickListener(this);

    }

    private void loadOrderFromAssets() {
        try {
            // Reads order.txt from the app's assets and parses it into an Order with fastjson. Any
            // failure, such as a missing file or bad JSON, is caught and printed, and no message
            // is sent, so the views keep their layout values.
            String jsonStr = StreamUtils.streamToString(getAssets().open("order.txt"));
            order = JSON.parseObject(jsonStr, Order.class);

            if (order != null) {
                // A message is posted only for a parsed order. The views are filled in when the
                // main loop handles it.
                handler.sendEmptyMessage(386);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.relative_insurance:
                Toast.makeText(OrderDetailActivity.this, "合同", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_call_kefu:
                // Dials only when the order carries a service phone. ACTION_DIAL opens the dialer
                // with tel:<number> filled in and does not place the call itself.
                if (!TextUtils.isEmpty(order.getService_phone())) {
                    Uri uri = Uri.parse("tel:" + order.getService_phone());
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound fields, so a message 386 still queued finds tvMoney null and
        // returns.
        ButterKnife.unbind(this);
    }

    /**
     * Message 386: the order has been read; its money, type, party, status and time are shown.
     */
    static class OrderDetailHandler extends Handler {
        private final OrderDetailActivity activity;

        OrderDetailHandler(OrderDetailActivity activity) {
            // Tied to the main looper so handleMessage touches the views only on the UI thread.
            super(android.os.Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            Order order = activity.order;
            // Returns for any other message code, for a missing order, or once onDestroy has
            // unbound the views.
            if (msg.what != 386 || order == null || activity.tvMoney == null)
                return;
            // The money is shown with 元 appended; for example, 100 becomes "100元".
            activity.tvMoney.setText(order.getMoney() + "元");
            // Codes "0", "1" and "2" map to 定金, 尾款 and 全款. Any other code, including null, matches
            // no branch and leaves the layout's text.
            if ("0".equals(order.getOrder_type())) {
                activity.tvOrderType.setText("定金");
            } else if ("1".equals(order.getOrder_type())) {
                activity.tvOrderType.setText("尾款");
            } else if ("2".equals(order.getOrder_type())) {
                activity.tvOrderType.setText("全款");
            }
            activity.tvPersonHint.setText(order.getCert_desc());
            activity.tvPerson.setText(order.getParty_a_name());
            // Status uses the same scheme: "0" is 已支付, "1" is 等待付款 and "2" is 已取消. Other values
            // leave tvStatus unchanged.
            if ("0".equals(order.getOrder_status())) {
                activity.tvStatus.setText("已支付");
            } else if ("1".equals(order.getOrder_status())) {
                activity.tvStatus.setText("等待付款");
            } else if ("2".equals(order.getOrder_status())) {
                activity.tvStatus.setText("已取消");
            }
            activity.tvInfoTime.setText(order.getCreate_time());
        }
    }
}

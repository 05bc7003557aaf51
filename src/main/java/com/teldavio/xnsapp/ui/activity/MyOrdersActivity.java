/*
 * Shows the user's orders under three tabs: unpaid, paid and all. initViews sets up the top bar,
 * registers the three tab rows as click targets, creates one OrderFragment per tab with an
 * "order_sort" argument, and opens the unpaid tab. onClick routes row taps to selectTab, which
 * recolours the labels and indicators and puts the matching fragment into fragment_container.
 * currentTab records the shown tab, so a tap on the tab already shown does nothing.
 */
package com.teldavio.xnsapp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.ui.fragment.OrderFragment;
import com.teldavio.xnsapp.utils.TopBarUtils;

public class MyOrdersActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.topbar)
    RelativeLayout topBar;
    @Bind(R.id.tv_all_order)
    TextView tvAllOrder;
    @Bind(R.id.iv_all_order)
    ImageView ivAllOrder;
    @Bind(R.id.relative_all_order)
    RelativeLayout relativeAllOrder;
    @Bind(R.id.tv_nopay_order)
    TextView tvNopayOrder;
    @Bind(R.id.iv_nopay_order)
    ImageView ivNopayOrder;
    @Bind(R.id.relative_nopay_order)
    RelativeLayout relativeNopayOrder;
    @Bind(R.id.linear_indicator)
    LinearLayout linearIndicator;
    @Bind(R.id.shadow)
    View shadow;
    @Bind(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @Bind(R.id.tv_paid_order)
    TextView tvPaidOrder;
    @Bind(R.id.iv_paid_order)
    ImageView ivPaidOrder;
    @Bind(R.id.relative_paid_order)
    RelativeLayout relativePaidOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        ButterKnife.bind(this);

        // initViews must run after ButterKnife.bind because it uses the bound rows, labels and
        // indicators.
        initViews();
    }

    //Fragment管理器对象
    private FragmentManager fragmentManager;
    //当前显示的Fragment编号
    private int currentTab;
    //不同的Fragment对象
    private OrderFragment allFragment, nopayFragment, paidFragment;

    private void initViews() {
        //初始化顶部
        topBar = (RelativeLayout) findViewById(R.id.topbar);
        TopBarUtils.initTopBar(MyOrdersActivity.this, topBar, false, R.mipmap.back_icon, 0, null, null, "订单", 14, MyOrdersActivity.this);

        relativeNopayOrder.setOnClickListener(this);
        relativePaidOrder.setOnClickListener(this);
        relativeAllOrder.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();

        //create fragments
        nopayFragment = new OrderFragment();
        Bundle nopayBundle = new Bundle();
        nopayBundle.putString("order_sort", "1");
        // Arguments are set before the fragment is ever committed, which is when Android accepts
        // them.
        nopayFragment.setArguments(nopayBundle);
        paidFragment = new OrderFragment();
        Bundle paidBundle = new Bundle();
        paidBundle.putString("order_sort", "0");
        paidFragment.setArguments(paidBundle);
        allFragment = new OrderFragment();
        Bundle allBundle = new Bundle();
        allBundle.putString("order_sort", "2");
        allFragment.setArguments(allBundle);

        // Opens the unpaid tab first. This also sets currentTab to 0, so a first tap on the unpaid
        // row is ignored.
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.relative_nopay_order:
                // The guard skips the tab already shown, so repeat taps run no new transaction.
                // For example, with currentTab 1 a tap on the paid row does nothing, while a tap
                // on the all row calls selectTab(2).
                if (currentTab != 0) {
                    selectTab(0);
                }
                break;
            case R.id.relative_paid_order:
                if (currentTab != 1) {
                    selectTab(1);
                }
                break;
            case R.id.relative_all_order:
                if (currentTab != 2) {
                    selectTab(2);
                }
                break;
        }
    }


    /**
     * Each branch gives the chosen tab #894eee text and the iv_indicator_checked image, gives the
     * other two #616161 and iv_indicator_normal, then replaces the container's fragment with the
     * chosen tab's fragment. A value outside 0 to 2 changes no view but is still stored in
     * currentTab.
     */
    private void selectTab(int tabNum) {
        if (tabNum == 0) {
            //点击未支付
            tvAllOrder.setTextColor(Color.parseColor("#616161"));
            ivAllOrder.setImageResource(R.drawable.iv_indicator_normal);
            tvPaidOrder.setTextColor(Color.parseColor("#616161"));
            ivPaidOrder.setImageResource(R.drawable.iv_indicator_normal);
            tvNopayOrder.setTextColor(Color.parseColor("#894eee"));
            ivNopayOrder.setImageResource(R.drawable.iv_indicator_checked);

            // replace removes whatever fragment is in the container and adds this one. commit
            // schedules the change on the main thread rather than running it at once.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, nopayFragment);
            transaction.commit();
        } else if (tabNum == 1) {
            //点击已支付
            tvAllOrder.setTextColor(Color.parseColor("#616161"));
            ivAllOrder.setImageResource(R.drawable.iv_indicator_normal);
            tvPaidOrder.setTextColor(Color.parseColor("#894eee"));
            ivPaidOrder.setImageResource(R.drawable.iv_indicator_checked);
            tvNopayOrder.setTextColor(Color.parseColor("#616161"));
            ivNopayOrder.setImageResource(R.drawable.iv_indicator_normal);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, paidFragment);
            transaction.commit();
        } else if (tabNum == 2) {
            //点击全部
            tvAllOrder.setTextColor(Color.parseColor("#894eee"));
            ivAllOrder.setImageResource(R.drawable.iv_indicator_checked);
            tvPaidOrder.setTextColor(Color.parseColor("#616161"));
            ivPaidOrder.setImageResource(R.drawable.iv_indicator_normal);
            tvNopayOrder.setTextColor(Color.parseColor("#616161"));
            ivNopayOrder.setImageResource(R.drawable.iv_indicator_normal);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, allFragment);
            transaction.commit();
        }

        // Set after the branch so onClick's guard compares against the tab now shown.
        currentTab = tabNum;
    }
}

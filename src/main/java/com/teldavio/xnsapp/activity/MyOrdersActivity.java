/*
 * Order screen with two tabs, all orders and unpaid orders, each backed by its own OrderFragment
 * instance. initView wires the title bar and both tab rows to onClick, creates both fragments with
 * an order_sort argument of "0" or "1", and opens tab 0. onClick routes taps on the back item and
 * the tab rows; switchTab recolours the labels and indicator images and swaps the chosen fragment
 * into fragment_container. currentTab remembers the tab on screen, so a tap on the active tab does
 * nothing.
 */
package com.teldavio.xnsapp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.fragment.OrderFragment;
import com.teldavio.xnsapp.utils.TitleBarHelper;

public class MyOrdersActivity extends BaseActivity {
    @Bind({R.id.app_bar})
    RelativeLayout appBar;
    @Bind({R.id.tv_all_order})
    TextView tvAllOrder;
    @Bind({R.id.iv_all_order})
    ImageView ivAllOrder;
    @Bind({R.id.relative_all_order})
    RelativeLayout relativeAllOrder;
    @Bind({R.id.tv_nopay_order})
    TextView tvNopayOrder;
    @Bind({R.id.iv_nopay_order})
    ImageView ivNopayOrder;
    @Bind({R.id.relative_nopay_order})
    RelativeLayout relativeNopayOrder;
    @Bind({R.id.shadow})
    View shadow;
    @Bind({R.id.linear_indicator})
    LinearLayout linearIndicator;
    @Bind({R.id.fragment_container})
    FrameLayout fragmentContainer;
    private android.support.v4.app.FragmentManager fragmentManager;
    private OrderFragment allOrdersFragment;
    private OrderFragment nopayOrdersFragment;
    /**
     * currentTab starts at 0 from Java's field default, before any tab is shown, and holds the
     * last position passed to switchTab.
     */
    private int currentTab;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_orders;
    }

    @Override
    public void initView() {
        com.jaeger.library.StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        TitleBarHelper.initTitleBar(this, this.appBar, false, R.mipmap.back_icon, 0, null, null, "订单", 14, this);
        this.relativeAllOrder.setOnClickListener(this);
        this.relativeNopayOrder.setOnClickListener(this);
        this.fragmentManager = getSupportFragmentManager();
        this.allOrdersFragment = new OrderFragment();
        Bundle allBundle = new Bundle();
        // Both tabs use OrderFragment and differ only in this order_sort string argument, "0" here
        // and "1" for the unpaid tab below.
        allBundle.putString("order_sort", "0");
        this.allOrdersFragment.setArguments(allBundle);
        this.nopayOrdersFragment = new OrderFragment();
        Bundle nopayBundle = new Bundle();
        nopayBundle.putString("order_sort", "1");
        this.nopayOrdersFragment.setArguments(nopayBundle);
        // switchTab is called directly here because currentTab is already 0, so the guard in
        // onClick would skip this first switch.
        switchTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                return;
            case R.id.relative_all_order:
                // The guard skips re-committing a transaction for the tab already on screen.
                if (this.currentTab != 0) {
                    switchTab(0);
                    return;
                }
                return;
            case R.id.relative_nopay_order:
                if (this.currentTab != 1) {
                    switchTab(1);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Only positions 0 and 1 change the views and fragments; any other value leaves them untouched
     * but is still stored in currentTab.
     */
    private void switchTab(int position) {
        android.support.v4.app.FragmentTransaction fragmentTransaction;
        if (position == 0) {
            this.tvAllOrder.setTextColor(Color.parseColor("#894eee"));
            this.ivAllOrder.setImageResource(R.drawable.iv_indicator_checked);
            this.tvNopayOrder.setTextColor(Color.parseColor("#616161"));
            this.ivNopayOrder.setImageResource(R.drawable.iv_indicator_normal);
            fragmentTransaction = this.fragmentManager.beginTransaction();
            // replace removes whatever fragment fills the container and adds the chosen one, so
            // only one order list is attached at a time.
            fragmentTransaction.replace(R.id.fragment_container, this.allOrdersFragment);
            fragmentTransaction.commit();
        } else if (position == 1) {
            this.tvAllOrder.setTextColor(Color.parseColor("#616161"));
            this.ivAllOrder.setImageResource(R.drawable.iv_indicator_normal);
            this.tvNopayOrder.setTextColor(Color.parseColor("#894eee"));
            this.ivNopayOrder.setImageResource(R.drawable.iv_indicator_checked);
            fragmentTransaction = this.fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, this.nopayOrdersFragment);
            fragmentTransaction.commit();
        }
        this.currentTab = position;
    }
}

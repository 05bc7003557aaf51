/*
 * Hosts WeddingProductFragment under a title bar reading 婚品, with entries that open the order list
 * and the shopping cart. initView colours the status bar, sets the title and registers this
 * activity for the order and cart clicks. It then places a new WeddingProductFragment in the
 * frame. onClick routes each click by view id.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.fragment.mainchildfragment.WeddingProductFragment;
import com.teldavio.xnsapp.utils.TitleBarHelper;

public class WeddingProductActivity extends BaseActivity{

    @Bind(R.id.app_bar)
    RelativeLayout appBar;
    @Bind(R.id.frame_wedding_goods)
    FrameLayout frameWeddingGoods;
    @Bind(R.id.linear_order)
    LinearLayout linearOrder;
    @Bind(R.id.linear_cart)
    LinearLayout linearCart;
    @Bind(R.id.relative_operator)
    RelativeLayout relativeOperator;

    private WeddingProductFragment productFragment;
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weddingproduct;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, Color.parseColor("#894eee"));

        TitleBarHelper.setup(WeddingProductActivity.this, appBar, false, R.mipmap.back_icon, 0, null,
                null, "婚品", 14, WeddingProductActivity.this);

        linearOrder.setOnClickListener(this);
        linearCart.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        productFragment = new WeddingProductFragment();
        // replace removes any fragment already in the frame, so only this one is shown there.
        transaction.replace(R.id.frame_wedding_goods,productFragment);

        // commit schedules the transaction to run later on the main thread, so the fragment is not
        // yet attached when initView returns.
        transaction.commit();
    }

    @Override
    protected void releaseMemory() {
        // Only requests a garbage collection, which the runtime is free to ignore.
        System.gc();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left:
                finish();
                break;
            case R.id.linear_order://我的订单
                startActivity(new Intent(WeddingProductActivity.this, MyOrdersActivity.class));
                break;
            case R.id.linear_cart://购物车
                startActivity(new Intent(WeddingProductActivity.this, GoodsCartActivity.class));
                break;
        }
    }
}

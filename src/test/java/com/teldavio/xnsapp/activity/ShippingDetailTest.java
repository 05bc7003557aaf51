/*
 * Opens ShippingDetailActivity for one stored order, passing its unified code and the order parsed
 * from its goods_orders row. After the trace list holds two entries, it checks the first row and
 * the header labels for status, carrier, tracking number and goods count.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.WeddingOrderDetail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tracking the shipping of an order. */
@RunWith(RobolectricTestRunner.class)
public class ShippingDetailTest {
    @Rule
    public ShopServer shop = new ShopServer();

    @Test
    public void showsTheTraceNewestFirst() throws Exception {
        // This code selects the goods_orders row whose trace has two steps.
        String code = "20261201100000301";
        WeddingOrderDetail order = JSON.parseObject(shop.row("goods_orders", "order_unified_code", code).toJSONString(), WeddingOrderDetail.class);
        Intent intent = new Intent().putExtra("unified_code", code).putExtra("order", order);
        final ShippingDetailActivity activity = Robolectric.buildActivity(ShippingDetailActivity.class, intent).setup().get();
        ShopServer.await(() -> activity.deliveryList.size() == 2);
        // Row 0 holds the newest step, which shows the trace is listed newest first.
        View newest = activity.adapter.getView(0, null, activity.lvDelivery);
        assertEquals("快件已到达深圳转运中心", ((TextView) newest.findViewById(R.id.tv_delivery_info)).getText().toString());
        assertEquals("配送中", activity.statusText.getText().toString());
        assertEquals("顺丰速运", activity.companyText.getText().toString());
        assertEquals("SF1234567890", activity.trackingNumText.getText().toString());
        assertEquals("共有1件商品", ((TextView) activity.findViewById(R.id.tv_goods_count)).getText().toString());
    }
}

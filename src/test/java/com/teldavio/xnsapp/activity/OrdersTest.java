/*
 * Drives the orders screen against a ShopServer rule whose data yields two orders: one waiting for
 * payment and one being delivered. Rows are checked, the unpaid tab is used to filter, payment is
 * opened, the unpaid order is cancelled, and the server is shown to refuse cancelling the other.
 * Rows are built straight from the list's adapter, and ShopServer.await waits for each
 * asynchronous load to change the adapter count. What the server stored is checked through
 * shop.row lookups in goods_orders.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.teldavio.xnsapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My orders: all and unpaid, cancel one, open one. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * As a JUnit rule it wraps each test; the tests read and change its rows, such as dropping
     * product_list or checking order_status.
     */
    @Rule
    public ShopServer shop = new ShopServer();

    /**
     * The list is looked up inside the fragment container, so it is whichever list is currently
     * shown: all orders, or after the tab click only the unpaid ones.
     */
    private static ListView orderList(MyOrdersActivity activity) {
        return (ListView) activity.findViewById(R.id.fragment_container).findViewById(R.id.lv_order);
    }

    /**
     * Asks the adapter for a new row with no convertView, so the checks do not depend on the
     * ListView having laid out any rows.
     */
    private static View row(MyOrdersActivity activity, int position) {
        ListView list = orderList(activity);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void allAndUnpaidOrdersCancelAndOpen() throws Exception {
        final MyOrdersActivity activity = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        // Orders load asynchronously; this waits until both are in the adapter.
        ShopServer.await(() -> orderList(activity).getAdapter().getCount() == 2);
        // Position 0 holds the order with the later code (…302 against …301), so the newest order
        // comes first.
        View newest = row(activity, 0);
        assertEquals("订单号：20261210150000302", ((TextView) newest.findViewById(R.id.tv_order_id)).getText().toString());
        assertEquals("等待付款", ((TextView) newest.findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals("共计21件商品 合计：", ((TextView) newest.findViewById(R.id.tv_total_count)).getText().toString());
        assertEquals("¥168.00", ((TextView) newest.findViewById(R.id.tv_total_price)).getText().toString());
        assertEquals("配送中", ((TextView) row(activity, 1).findViewById(R.id.tv_order_status)).getText().toString());

        // The unpaid tab reloads the list, so the count drops from 2 to the one order waiting for
        // payment.
        activity.findViewById(R.id.relative_nopay_order).performClick();
        ShopServer.await(() -> orderList(activity).getAdapter().getCount() == 1);

        // On an unpaid row the operate button opens payment and passes the unified order code as
        // order_detail.
        row(activity, 0).findViewById(R.id.tv_operate).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsPayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("20261210150000302", opened.getStringExtra("order_detail"));

        // Cancelling goes through the server: the unpaid list empties on reload, a toast confirms
        // it, and the stored order_status becomes 4.
        row(activity, 0).findViewById(R.id.tv_cancle_order).performClick();
        ShopServer.await(() -> orderList(activity).getAdapter().getCount() == 0);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(4, shop.row("goods_orders", "order_unified_code", "20261210150000302").getIntValue("order_status"));
    }

    @Test
    public void aRowReusedForAnOrderWithoutGoodsShowsNoneOfTheLastOnes() throws Exception {
        // The older order, row 1, loses its goods before the screen starts.
        shop.row("goods_orders", "order_unified_code", "20261201100000301").remove("product_list");
        final MyOrdersActivity activity = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        ShopServer.await(() -> orderList(activity).getAdapter().getCount() == 2);
        ListView list = orderList(activity);
        // Passing row 0's view as convertView makes the adapter refill a row that already shows
        // the newest order's goods. It must clear them and show a count of 0, not keep the 21.
        View reused = list.getAdapter().getView(1, row(activity, 0), list);
        assertEquals(0, ((ViewGroup) reused.findViewById(R.id.linear_all_goods)).getChildCount());
        assertEquals("共计0件商品 合计：", ((TextView) reused.findViewById(R.id.tv_total_count)).getText().toString());
    }

    @Test
    public void onlyAnUnpaidOrderCanBeCancelled() throws Exception {
        final MyOrdersActivity activity = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        ShopServer.await(() -> orderList(activity).getAdapter().getCount() == 2);
        // the row of the shipping order has no cancel button; its code sent anyway is refused
        View shipping = row(activity, 1);
        // A delivering order's row hides the whole operate area.
        assertEquals(View.GONE, shipping.findViewById(R.id.relative_operate).getVisibility());
        // A hidden button's click handler still runs, so the delivering order's code is sent; the
        // test waits for the server's refusal toast.
        shipping.findViewById(R.id.tv_cancle_order).performClick();
        ShopServer.await(() -> "只有待付款的订单可以取消".equals(ShadowToast.getTextOfLatestToast()));
        // The refused order keeps status 2.
        assertEquals(2, shop.row("goods_orders", "order_unified_code", "20261201100000301").getIntValue("order_status"));
    }
}

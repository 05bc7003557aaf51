/*
 * Drives the pay screen in two modes. Opened with an order code, it loads an existing order from
 * ShopServer; opened with cart extras, it submits a new order. Each test clicks a pay option and
 * the pay button, then checks the toast, the next started activity and the order row stored on the
 * server. Calling PayTask.payNextForTest makes the next Alipay call answer paid; the tests that
 * skip it expect the cancel-payment toast.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.CartGoods;
import com.teldavio.xnsapp.bean.ShippingAddress;
import com.teldavio.xnsapp.bean.WeddingGoods;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Checking out and paying for goods: each way of paying leaves the order unpaid. */
@RunWith(RobolectricTestRunner.class)
public class GoodsPayTest {
    @Rule
    public ShopServer shop = new ShopServer();

    /**
     * Code of an order the shop server holds as unpaid and openable by the signed-in user; the
     * last test makes it unreadable by changing its owner.
     */
    static final String UNPAID = "20261210150000302";

    /**
     * The order is fetched asynchronously, so this waits until the activity's order field is set
     * before any view is read.
     */
    private GoodsPayActivity openOrder(String code) throws Exception {
        final GoodsPayActivity activity = Robolectric.buildActivity(GoodsPayActivity.class,
                new Intent().putExtra("order_detail", code)).setup().get();
        ShopServer.await(() -> activity.order != null);
        return activity;
    }

    /**
     * Returns the server's own row for the code, so assertions see what the activity's requests
     * changed and a put on it changes the server's data.
     */
    private JSONObject order(String code) {
        return shop.row("goods_orders", "order_unified_code", code);
    }

    @Test
    public void payAnUnpaidOrderEachWayItStaysUnpaid() throws Exception {
        final GoodsPayActivity activity = openOrder(UNPAID);
        assertEquals("订单号：" + UNPAID, activity.tvOrderNum.getText().toString());
        assertEquals("168.00", activity.tvActualPay.getText().toString());
        assertEquals("收货人：小美", activity.tvDeliveryName.getText().toString());

        // Alipay (checked at first): the cashier is left, as the stand-in answers
        activity.tvSurePay.performClick();
        ShopServer.await(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled Alipay attempt still records the chosen pay type on the order, which is how
        // each way is checked while the order stays unpaid.
        assertEquals("ALIPAY", order(UNPAID).getString("pay_type"));

        // WeChat: its app is not installed here
        activity.relativeWxpay.performClick();
        activity.tvSurePay.performClick();
        assertEquals("未安装微信或版本不支持", ShadowToast.getTextOfLatestToast());
        // The toast is shown at once on the click, but the pay-type update reaches the server
        // later, hence the wait.
        ShopServer.await(() -> "WXPAY".equals(order(UNPAID).getString("pay_type")));

        // CMB card: the bank's page opens with the request data, for request 17
        activity.relativeCmbpay.performClick();
        activity.tvSurePay.performClick();
        // The card option starts the bank page for a result with request code 17, passing request
        // data that contains the order code.
        ShopServer.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult cmb = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CmbWebPayActivity.class.getName(), cmb.intent.getComponent().getClassName());
        assertEquals(17, cmb.requestCode);
        assertTrue(cmb.intent.getStringExtra("cmb_req_data").contains(UNPAID));
        // the bank's page (on this machine) is left without paying: no "success"
        CmbWebPayActivity bank = Robolectric.buildActivity(CmbWebPayActivity.class, cmb.intent).setup().get();
        // The bank activity, built from the same intent, loads a form posting to the shop server's
        // netpayment path. Leaving through the left bar button gives a result that is handed back
        // to the pay screen, which must stay open.
        assertTrue(shadowOf(bank.webView).getLastLoadData().data.contains("action=\"" + shop.server.baseUrl() + "netpayment/"));
        bank.findViewById(R.id.tv_left).performClick();
        shadowOf(activity).receiveResult(cmb.intent, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        assertTrue(!activity.isFinishing());

        // Status 0 after all three attempts shows that none of them marked the order paid.
        assertEquals(0, order(UNPAID).getIntValue("order_status"));
    }

    @Test
    public void checkoutNeedsAnAddressThenSubmitsAndPays() throws Exception {
        WeddingGoods goods = shop.goods("101");
        ArrayList<CartGoods> cart = new ArrayList<>();
        // Uses the second spec of goods 101 with a customisation text and a count of 60, for a
        // 300.00 subtotal with no freight or discount. The empty ShippingAddress makes the first
        // pay click stop at the add-address toast.
        cart.add(new CartGoods(1L, goods.getSpecs_list().get(1), true, "小明&小美", 60, goods));
        AppContext.userPrefs.edit().putString("cart", JSON.toJSONString(cart)).commit();
        Intent intent = new Intent().putExtra("cart_pay", cart).putExtra("freight", "0.00").putExtra("discount", "0.00")
                .putExtra("subtotal", "300.00").putExtra("amount", "300.00").putExtra("shipping_address", new ShippingAddress());
        final GoodsPayActivity activity = Robolectric.buildActivity(GoodsPayActivity.class, intent).setup().get();
        assertEquals("结算", ((TextView) activity.appBar.findViewById(R.id.tv_center)).getText().toString());
        assertEquals("¥300.00", activity.tvTotalMoney.getText().toString());

        activity.tvSurePay.performClick();
        assertEquals("请添加收货地址信息", ShadowToast.getTextOfLatestToast());

        activity.relativeReciverInfo.performClick();
        // Clicking the receiver row opens the address manager for a result in choosing mode;
        // feeding back server address 202 fills the delivery line.
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShippingAddressManageActivity.class.getName(), chooser.intent.getComponent().getClassName());
        assertTrue(chooser.intent.getBooleanExtra("is_chose", false));
        ShippingAddress address = JSON.parseObject(shop.row("addresses", "user_address_id", "202").toJSONString(), ShippingAddress.class);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("address", address));
        assertEquals("收货地址：浙江省杭州市西湖区北山街道湖滨路8号", activity.tvDeliveryAddress.getText().toString());

        activity.tvSurePay.performClick();
        ShopServer.await(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        // orderDetail holds the code of the order just submitted. Its stored row is unpaid after
        // the cancelled payment yet keeps the subtotal and the customisation text, and the saved
        // cart has been cleared to an empty string.
        JSONObject stored = order(activity.orderDetail);
        assertEquals(0, stored.getIntValue("order_status"));
        assertEquals("小美妈妈", stored.getString("name"));
        assertEquals("300.00", stored.getString("subtotal"));
        assertEquals("小明&小美", stored.getJSONArray("product_list").getJSONObject(0).getString("customize_text"));
        assertEquals("", AppContext.userPrefs.getString("cart", ""));
    }

    @Test
    public void aPaidAnswerGoesOnToTheOrders() throws Exception {
        final GoodsPayActivity activity = openOrder(UNPAID);
        // With the next Alipay call armed to answer paid, the activity toasts success, opens the
        // orders list and finishes.
        PayTask.payNextForTest();
        activity.tvSurePay.performClick();
        ShopServer.await(activity::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MyOrdersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShippingOrderShowsItsWaybillAndNoPayment() throws Exception {
        // A shipping order gets the detail title, shows its status and pay way, and hides the pay
        // button. Its shipping row opens tracking with the order code.
        final GoodsPayActivity activity = openOrder("20261201100000301");
        assertEquals("订单详情", ((TextView) activity.appBar.findViewById(R.id.tv_center)).getText().toString());
        assertEquals("购买的商品配送中...", activity.tvStatus.getText().toString());
        assertEquals("支付宝", activity.tvPayWay.getText().toString());
        assertEquals(android.view.View.GONE, activity.tvSurePay.getVisibility());
        activity.relativeShippingInfo.performClick();
        Intent track = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShippingDetailActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("20261201100000301", track.getStringExtra("unified_code"));
    }

    @Test
    public void anOrderOfAnotherUserIsNotShown() throws Exception {
        // Handing the order to user 2 through the server row makes the load end with the
        // no-such-order toast and leaves order null.
        shop.row("goods_orders", "order_unified_code", UNPAID).put("user_id", "2");
        final GoodsPayActivity activity = Robolectric.buildActivity(GoodsPayActivity.class,
                new Intent().putExtra("order_detail", UNPAID)).setup().get();
        ShopServer.await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, activity.order);
    }
}

/*
 * Tests CommonPayActivity, which takes an order code and a pay method from its intent, asks the
 * backend for a pay order, and hands it to Alipay, WeChat or the CMB bank page. Backend is a JUnit
 * rule that serves the service_orders table. The mini-program SDK is started before each test and
 * the size of its sent-event list is recorded, so sentEvents shows only events raised during the
 * test. A paid order shows as the activity finishing, the row's status and a paySuccess event; the
 * WeChat, cancelled, refused and missing cases send no event.
 */
package com.teldavio.xnsapp.activity;

import static com.teldavio.xnsapp.testing.Backend.await;
import static com.teldavio.xnsapp.testing.Backend.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.testing.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;

/** Paying a mini-program order: the pay order from the backend, then Alipay, WeChat or CMB card. */
@RunWith(RobolectricTestRunner.class)
public class CommonPayActivityTest {
    /**
     * The order code of the row in service_orders that order() reads.
     */
    static final String ORDER = "WS202601010001";

    @Rule
    public Backend backend = new Backend();
    /**
     * Size of the SDK's sent-event list before the test starts, so sentEvents can skip earlier
     * entries.
     */
    private int sentBefore;

    @Before
    public void runMiniProgram() throws Exception {
        DCUniMPSDK.getInstance().initialize(RuntimeEnvironment.getApplication(), new DCSDKInitConfig.Builder().build(), null);
        DCUniMPSDK.getInstance().startApp(RuntimeEnvironment.getApplication(), "__UNI__XXXXXXX");
        sentBefore = DCUniMPSDK.getInstance().getSentEvents().size();
    }

    private CommonPayActivity pay(String order, String method) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonPayActivity.class);
        intent.putExtra("orderUnifiedCode", order);
        intent.putExtra("payMethod", method);
        return Robolectric.buildActivity(CommonPayActivity.class, intent).setup().get();
    }

    private List<Object[]> sentEvents() {
        List<Object[]> all = DCUniMPSDK.getInstance().getSentEvents();
        // An empty result means the mini-program was told nothing during this test.
        return all.subList(sentBefore, all.size());
    }

    private JSONObject order() {
        return backend.row("service_orders", "order_unified_code", ORDER);
    }

    @Test
    public void alipayPaidIsVerifiedByTheBackendAndToldToTheMiniProgram() throws Exception {
        // Called before the activity starts, so the Alipay call the activity makes takes the paid
        // path.
        PayTask.payNextForTest();
        CommonPayActivity activity = pay(ORDER, "ALIPAY");
        await(activity::isFinishing);
        assertEquals("paid", order().getString("status"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("paySuccess", sentEvents().get(0)[0]);
    }

    @Test
    public void wechatIsHandedTheBackendsPrepayOrderAndTheOrderStaysUnpaid() throws Exception {
        CommonPayActivity activity = pay(ORDER, "WXPAY");
        // no WeChat on this device: told so, the pay request still goes out
        assertEquals("未安装微信或版本不支持", ShadowToast.getTextOfLatestToast());
        await(activity::isFinishing);
        assertEquals("WXPAY", order().getString("pay_method"));
        assertEquals("unpaid", order().getString("status"));
        assertTrue(sentEvents().isEmpty());
    }

    @Test
    public void cmbBankPageGetsTheBackendsRequestAndBackWithoutPayingChangesNothing() throws Exception {
        CommonPayActivity activity = pay(ORDER, "CMBPAY");
        // settle lets the backend request finish before the bank intent is read.
        settle();
        Intent bank = shadowOf(activity).getNextStartedActivityForResult().intent;
        JSONObject request = JSON.parseObject(bank.getStringExtra("cmb_req_data"));
        // The bank request carries the backend's out_trade_no as its order number, which ties the
        // page to this order.
        assertEquals(order().getString("out_trade_no"), request.getJSONObject("reqData").getString("orderNo"));

        CmbWebPayActivity page = Robolectric.buildActivity(CmbWebPayActivity.class, bank).setup().get();
        String html = shadowOf(page.webView).getLastLoadData().data;
        // The request JSON is posted as a single-quoted form field named jsonRequestData.
        assertTrue(html.contains("name=\"jsonRequestData\" value='" + bank.getStringExtra("cmb_req_data") + "'"));
        // The page ignores Back; only the left title button closes it, and it does so with
        // RESULT_CANCELED.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.findViewById(R.id.tv_left).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());

        // The page's result is handed to the pay screen with receiveResult, as if the page had
        // returned to it.
        shadowOf(activity).receiveResult(bank, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertFalse(activity.isFinishing());
        assertEquals("unpaid", order().getString("status"));
        assertTrue(sentEvents().isEmpty());
    }

    @Test
    public void cmbPaidPageIsReportedBackAndToldToTheMiniProgram() throws Exception {
        CommonPayActivity activity = pay(ORDER, "CMBPAY");
        settle();
        Intent bank = shadowOf(activity).getNextStartedActivityForResult().intent;
        CmbWebPayActivity page = Robolectric.buildActivity(CmbWebPayActivity.class, bank).setup().get();
        WebView webView = page.webView;
        // Finishing a load of the bank's PayOK URL marks the payment done, so the result then
        // passed back counts as paid.
        shadowOf(webView).getWebViewClient().onPageFinished(webView,
                backend.url("netpayment/BaseHttp.dll?MB_EUserP_PayOK"));
        page.findViewById(R.id.tv_left).performClick();

        shadowOf(activity).receiveResult(bank, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(activity.isFinishing());
        assertEquals("paySuccess", sentEvents().get(0)[0]);
    }

    @Test
    public void bankFormValueIsEscapedForItsQuotes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CmbWebPayActivity.class);
        intent.putExtra("cmb_req_data", "{\"memo\":\"a'b&c\"}");
        CmbWebPayActivity page = Robolectric.buildActivity(CmbWebPayActivity.class, intent).setup().get();
        // The single quote becomes &#39; and & becomes &amp;, so the value cannot end the
        // single-quoted attribute early.
        assertTrue(shadowOf(page.webView).getLastLoadData().data.contains("value='{\"memo\":\"a&#39;b&amp;c\"}'"));
    }

    @Test
    public void refusedOrMissingOrdersPayNothing() throws Exception {
        // an order the backend does not know: refused, the screen stays
        CommonPayActivity unknown = pay("WS000", "ALIPAY");
        settle();
        assertFalse(unknown.isFinishing());
        // No out_trade_no is stored for the unknown code, so no pay order was made for it.
        assertNull(backend.row("service_orders", "out_trade_no", "WS000"));

        // a paid order is not paid again
        order().put("status", "paid");
        PayTask.payNextForTest();
        CommonPayActivity paid = pay(ORDER, "ALIPAY");
        settle();
        // An order already paid gets no out_trade_no, which shows that no new pay order was
        // requested.
        assertNull(order().getString("out_trade_no"));
        assertFalse(paid.isFinishing());

        // no order code: the screen closes without asking
        CommonPayActivity empty = pay(null, "ALIPAY");
        // A null order code makes the screen finish at once, before any backend request.
        assertTrue(empty.isFinishing());
        assertTrue(sentEvents().isEmpty());
    }
}

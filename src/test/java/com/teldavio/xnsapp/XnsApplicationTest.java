/*
 * Hands events to DCUniMPSDK as the mini-program would, then checks which activity the app starts,
 * if any. Pay and PDF events drive the started screen against the Backend rule's server. The tests
 * check the stored order row, the page indicator or the latest toast. PDF pages come from
 * ShadowPdfRenderer, registered in Config.
 */
package com.teldavio.xnsapp;

import static com.teldavio.xnsapp.testing.Backend.await;
import static com.teldavio.xnsapp.testing.Backend.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.activity.CommonPayActivity;
import com.teldavio.xnsapp.activity.PDFPreviewActivity;
import com.teldavio.xnsapp.testing.Backend;
import com.teldavio.xnsapp.testing.ShadowPdfRenderer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.feature.sdk.DCUniMPSDK;

/** Events the mini-program hands to the app (XnsApplication's router). */
@RunWith(RobolectricTestRunner.class)
@Config(application = XnsApplication.class, shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class XnsApplicationTest {
    @Rule
    public Backend backend = new Backend();

    // Alternating key, value arguments; an odd count makes pairs[i + 1] run past the end, e.g.
    // three arguments fail at index 3.
    private static JSONObject data(String... pairs) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2)
            json.put(pairs[i], pairs[i + 1]);
        return json;
    }

    // Asserts that the SDK accepted the event, then takes the activity the application started;
    // null means the event opened nothing.
    private static Intent hand(String event, Object data) {
        assertTrue(DCUniMPSDK.getInstance().handUniMPEvent(event, data));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void payEventAsksTheBackendForThePayOrderAndAlipayLeavesItUnpaid() throws Exception {
        Intent intent = hand("pay", data("orderUnifiedCode", "WS202601010002", "payType", "ALIPAY"));
        assertEquals(CommonPayActivity.class.getName(), intent.getComponent().getClassName());
        CommonPayActivity activity = Robolectric.buildActivity(CommonPayActivity.class, intent).setup().get();
        settle();
        // The order row records the chosen method but stays unpaid, and the pay screen stays open.
        JSONObject order = backend.row("service_orders", "order_unified_code", "WS202601010002");
        assertEquals("ALIPAY", order.getString("pay_method"));
        assertEquals("unpaid", order.getString("status"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void pdfPreviewEventShowsThePagesOfTheDownloadedPdf() throws Exception {
        Intent intent = hand("pdfPreview", data("url", backend.url("doc/pdf?doc_id=1")));
        PDFPreviewActivity activity = Robolectric.buildActivity(PDFPreviewActivity.class, intent).setup().get();
        await(() -> activity.pdfAdapter != null);
        assertEquals(3, activity.pdfAdapter.getCount());
        assertEquals("第1页/共3页", activity.pageIndicator.getText().toString());
        // ViewPager items are zero-based, so item 2 is the third page.
        activity.pdfViewPager.setCurrentItem(2);
        assertEquals("第3页/共3页", activity.pageIndicator.getText().toString());
    }

    @Test
    public void aPdfThatCannotBeDownloadedStopsTheSpinnerAndSaysSo() throws Exception {
        Intent intent = hand("pdfPreview", data("url", backend.url("doc/gone.pdf")));
        PDFPreviewActivity activity = Robolectric.buildActivity(PDFPreviewActivity.class, intent).setup().get();
        // A failed download is detected by the spinner going GONE, followed by the toast.
        await(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appStoreAndPermissionEventsOpenTheirSystemPages() {
        Intent store = hand("appStore", null);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Both system pages are addressed by the app's package name, one as a market URI and one
        // as a package URI.
        assertEquals("market://details?id=com.teldavio.xnsapp", store.getDataString());

        Intent settings = hand("noStoragePermission", null);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.teldavio.xnsapp", settings.getDataString());
    }

    @Test
    public void eventsThatCannotBeServedOpenNothing() {
        // The SDK still accepts each of these (hand asserts true): an unknown pay type, an empty
        // code or URL, and unrouted events.
        assertNull(hand("pay", data("orderUnifiedCode", "WS202601010001", "payType", "UNIONPAY")));
        assertNull(hand("pay", data("orderUnifiedCode", "", "payType", "ALIPAY")));
        assertNull(hand("pdfPreview", data("url", "")));
        assertNull(hand("log", data("page", "index")));
        assertNull(hand("share", data("url", "x")));

        // no app market on the phone: told so
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves, so the market intent fails as on a phone without a store.
        app.checkActivities(true);
        assertNull(hand("appStore", null));
        assertEquals("您的手机没有安装Android应用市场", ShadowToast.getTextOfLatestToast());
    }
}

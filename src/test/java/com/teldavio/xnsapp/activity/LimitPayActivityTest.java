/*
 * Drives the pay screen under Robolectric against the server from ServerTestBase. Each test builds
 * a PayLimit whose parts all carry 5000.00 and passes it, with a bill id, to LimitPayActivity. It
 * then either taps pay or feeds a bank-page result straight back. The card test follows the whole
 * path: from the tap, to the started CmbWebPayActivity and its request, to the result intent that
 * carries the bill id back. The other tests check how paid parts are marked and how pay type and
 * bill decide between a toast and closing the screen.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.PayLimit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The pay screen's branches: pay types, parts already paid, the bank card page's result. */
@RunWith(RobolectricTestRunner.class)
public class LimitPayActivityTest extends ServerTestBase {

    /**
     * Each vararg becomes one part with that status, in the order given; no statuses leave an
     * empty list. setup() runs the lifecycle through resume, so the parts are already shown before
     * the test touches the screen.
     */
    private LimitPayActivity open(String payType, String billId, String... partStatuses) {
        PayLimit limit = new PayLimit();
        limit.setPay_type(payType);
        limit.setPayment_limit("5000.00");
        limit.setMutiple_list(new ArrayList<PayLimit.MutipleListBean>());
        for (String status : partStatuses) {
            PayLimit.MutipleListBean part = new PayLimit.MutipleListBean();
            part.setAmount("5000.00");
            part.setStatus(status);
            limit.getMutiple_list().add(part);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LimitPayActivity.class);
        intent.putExtra("pay_limit", limit);
        intent.putExtra("bill_id", billId);
        return Robolectric.buildActivity(LimitPayActivity.class, intent).setup().get();
    }

    /**
     * Result data shaped like the bank page's, holding only the "success" flag.
     */
    private static Intent bankResult(boolean success) {
        return new Intent().putExtra("success", success);
    }

    @Test
    public void cardPaymentOpensTheBankPageAndItsSuccessClosesWithTheBill() throws Exception {
        signIn("1");
        final LimitPayActivity activity = open("CMBPAY", "B201", "1");
        assertEquals("一网通银行卡支付", activity.tvPayType.getText().toString());
        // With a single part no per-part rows are shown; in partsAlreadyPaidAreSkipped two parts
        // give rows at children 1 and 2.
        assertEquals(View.GONE, activity.linearPayNum.getVisibility());

        activity.tvPay.performClick();
        // The bank page is started only after an asynchronous step, so the test waits for it
        // instead of reading it at once.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent bank = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CmbWebPayActivity.class.getName(), bank.getComponent().getClassName());
        // The request amount is 2900.00, not the 5000.00 set on the part, so the part's amount is
        // not what is sent for bill B201.
        assertEquals("2900.00", JSON.parseObject(bank.getStringExtra("cmb_req_data"))
                .getJSONObject("reqData").getString("amount"));

        // the bank page left without paying: the screen stays
        shadowOf(activity).receiveResult(bank, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        // The bank page answers with result code 263 and success true; only this closes the
        // screen, while the cancel just before it left the screen open.
        shadowOf(activity).receiveResult(bank, 263, bankResult(true));
        assertTrue(activity.isFinishing());
        assertEquals("B201", shadowOf(activity).getResultIntent().getStringExtra("bill_id"));
    }

    @Test
    public void partsAlreadyPaidAreSkipped() {
        // Statuses "101" then "1": the row at child 1 already shows its status mark. A single
        // successful result for the next part marks child 2 and finishes the screen. No pay tap
        // happens, so onActivityResult is called directly with request code 2.
        LimitPayActivity activity = open("CMBPAY", "B103", "101", "1");
        assertEquals(View.VISIBLE, activity.linearPayNum.getChildAt(1).findViewById(R.id.tv_pay_item_status).getVisibility());
        activity.onActivityResult(2, 263, bankResult(true));
        assertEquals(View.VISIBLE, activity.linearPayNum.getChildAt(2).findViewById(R.id.tv_pay_item_status).getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wechatWithoutTheAppOnlyTells() throws Exception {
        signIn("1");
        // No installed app takes the WXPAY request, so the tap ends in a toast and the screen
        // stays open.
        final LimitPayActivity activity = open("WXPAY", "B201", "1");
        assertEquals("微信支付", activity.tvPayType.getText().toString());
        activity.tvPay.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("未安装微信或版本不支持", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aBillNotDueCannotBePaid() throws Exception {
        signIn("1");
        final LimitPayActivity activity = open("ALIPAY", "B104", "1");
        activity.tvPay.performClick();
        // The refusal for bill B104 arrives asynchronously as a toast, hence the wait before
        // reading its text.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("账单未到还款期", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Covers the installment plan screen against the ServerTestBase backend. open() builds the intent,
 * with or without a plan id, and waits for the bill pager adapter to exist. Bill pages are built
 * straight from the adapter with instantiateItem, and clicks on the bar, terms and history rows
 * are checked through the next started intent. The pay test runs LimitPayActivity from the
 * captured intent and hands its result back to the plan screen.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.Installment;
import com.teldavio.xnsapp.bean.PayLimit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** One plan: its bills, the service phone, terms and history; paying a due bill. */
@RunWith(RobolectricTestRunner.class)
public class InstallmentActivityTest extends ServerTestBase {

    private InstallmentActivity open(String installmentId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstallmentActivity.class);
        // A null id leaves the extra out; the pay test opens this way and still finds bill B103 at
        // pager position 2.
        if (installmentId != null)
            intent.putExtra("installment_id", installmentId);
        final InstallmentActivity activity = Robolectric.buildActivity(InstallmentActivity.class, intent).setup().get();
        // The wait relies on billAdapter being set only after the plan has loaded.
        await(() -> activity.billAdapter != null);
        return activity;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBillsAndOpensPhoneTermsAndHistory() throws Exception {
        signIn("1");
        InstallmentActivity activity = open("INS20260101");
        // The plan has 4 bills with 2 left; position 0 is a paid bill and position 2 a due one.
        assertEquals(4, activity.billAdapter.getCount());
        assertEquals("4", activity.tvInstallmentPeriods.getText().toString());
        assertEquals("2", activity.tvInstallmentLeftPeriods.getText().toString());

        View paid = (View) activity.billAdapter.instantiateItem(activity.viewPager, 0);
        assertEquals("第一期-剩余应还", text(paid, R.id.tv_pay_period));
        assertEquals("已完成", text(paid, R.id.tv_pay));
        View due = (View) activity.billAdapter.instantiateItem(activity.viewPager, 2);
        assertEquals("账单还款日：2026-04-01", text(due, R.id.tv_pay_date));
        assertEquals("¥ 8,000.00", text(due, R.id.tv_pay_money));

        // The bar's right button dials the service number. The terms row opens the web view on the
        // test server's clause path with the plan id, and the history row passes the same id.
        activity.findViewById(R.id.tv_right).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());

        activity.relativeTreaty.performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(server.baseUrl() + "installment/clause?installment_id=INS20260101", terms.getStringExtra("url"));

        activity.relativeHistory.performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayBackHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("INS20260101", history.getStringExtra("installment_id"));
    }

    @Test
    public void withoutAPlanTermsAndHistoryDoNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstallmentActivity.class);
        InstallmentActivity activity = Robolectric.buildActivity(InstallmentActivity.class, intent).setup().get();
        // Signed out, the load fails with a toast; waiting for it ensures loading has ended before
        // the rows are clicked, and neither click starts anything.
        await(() -> ShadowToast.getLatestToast() != null);   // signed out, the plan does not load
        activity.relativeHistory.performClick();
        activity.relativeTreaty.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payingADueBillMarksItPaidOnlyWhenAlipayAnswersPaid() throws Exception {
        signIn("1");
        InstallmentActivity activity = open(null);
        View due = (View) activity.billAdapter.instantiateItem(activity.viewPager, 2);
        due.findViewById(R.id.tv_pay).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent payIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        PayLimit limit = (PayLimit) payIntent.getSerializableExtra("pay_limit");
        assertEquals("ALIPAY", limit.getPay_type());
        // The bill is split into two parts by the bank limit, and LimitPayActivity pays one part
        // per click. The unarmed first click gets a cancel answer and marks nothing. Each armed
        // click marks one more part; after the first paid part the second item's status shows and
        // the page stays open. Only the second paid part finishes it with RESULT_OK.
        assertEquals(2, limit.getMutiple_list().size());
        assertEquals("B103", payIntent.getStringExtra("bill_id"));

        final LimitPayActivity pay = Robolectric.buildActivity(LimitPayActivity.class, payIntent).setup().get();
        assertEquals("支付宝", pay.tvPayType.getText().toString());
        assertEquals("因银行单笔支付限制，您的还款将被分成2笔支付：", pay.tvSplitCount.getText().toString());

        // Alipay answers unpaid: nothing changes
        pay.tvPay.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, pay.linearPayNum.getChildAt(1).findViewById(R.id.tv_pay_item_status).getVisibility());

        // the test pays both parts
        PayTask.payNextForTest();
        pay.tvPay.performClick();
        await(() -> pay.linearPayNum.getChildAt(1).findViewById(R.id.tv_pay_item_status).getVisibility() == View.VISIBLE);
        assertEquals(false, pay.isFinishing());
        PayTask.payNextForTest();
        pay.tvPay.performClick();
        await(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        Intent result = shadowOf(pay).getResultIntent();

        // Handing the pay result back updates bill 2 in place to status 101 with 0.00 payable.
        shadowOf(activity).receiveResult(payIntent, Activity.RESULT_OK, result);
        Installment.BillListBean bill = activity.billAdapter.getBills().get(2);
        assertEquals("101", bill.getStatus());
        assertEquals("0.00", bill.getPayables());
    }
}

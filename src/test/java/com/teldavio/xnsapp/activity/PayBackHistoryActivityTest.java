/*
 * Opens the repayment history for one plan id, first as user 1, who sees the repaid bills, then as
 * user 2, who gets the error state. The backend and the signed-in session come from
 * ServerTestBase.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldavio.xnsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Repayment history of one plan: the repaid bills, and the error state of an unknown plan. */
@RunWith(RobolectricTestRunner.class)
public class PayBackHistoryActivityTest extends ServerTestBase {

    /**
     * Only the plan id travels in the intent; which user asks is set by signIn before the screen
     * opens.
     */
    private PayBackHistoryActivity open(String installmentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayBackHistoryActivity.class);
        intent.putExtra("installment_id", installmentId);
        return Robolectric.buildActivity(PayBackHistoryActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheRepaidBills() throws Exception {
        signIn("1");
        final PayBackHistoryActivity activity = open("INS20260101");
        // The bills arrive asynchronously into installments; the adapter reads them once filled.
        await(() -> activity.installments.size() > 0);
        assertEquals(2, activity.adapter.getCount());
        // Position 1 is the second bill, built directly from the adapter without a laid-out list.
        View row = activity.adapter.getView(1, null, activity.lvPaybackHistory);
        assertEquals("第2期", ((TextView) row.findViewById(R.id.tv_staging_num)).getText().toString());
        assertEquals("还款时间：2026-02-27 20:15", ((TextView) row.findViewById(R.id.tv_payback_time)).getText().toString());
        assertEquals("¥ 5800.00", ((TextView) row.findViewById(R.id.tv_staging_money)).getText().toString());
    }

    @Test
    public void anotherUsersPlanShowsTheError() throws Exception {
        signIn("2");
        final PayBackHistoryActivity activity = open("INS20260101");
        // Waits until emptyLayout's first child is hidden, which marks the end of loading; its
        // second child then holds the retry text.
        await(() -> activity.emptyLayout.getChildAt(0).getVisibility() == View.GONE);
        assertEquals("加载失败，点击重试", ((TextView) activity.emptyLayout.getChildAt(1)).getText().toString());
        // The failed load leaves the adapter with no rows.
        assertEquals(0, activity.adapter.getCount());
    }
}

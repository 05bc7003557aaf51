/*
 * Tests the installment list against the ServerTestBase backend. Signed in as user 1 it shows two
 * plans, and as user 2 none. Signed out, the empty layout shows a retry message whose click
 * reloads.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldavio.xnsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My installment plans: the list, and a tap that opens one plan. */
@RunWith(RobolectricTestRunner.class)
public class InstallmentListActivityTest extends ServerTestBase {

    @Test
    public void listsMyPlansAndOpensTheTappedOne() throws Exception {
        signIn("1");
        final InstallmentListActivity activity = Robolectric.buildActivity(InstallmentListActivity.class).setup().get();
        await(() -> activity.installments.size() > 0);
        assertEquals(2, activity.adapter.getItemCount());

        RecyclerView list = activity.recyclerInstallment;
        // The RecyclerView is measured and laid out by hand at 1080×1920 so that its child views
        // exist for the test to read and click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View second = list.getChildAt(1);
        assertEquals("订单号：INS20260201", ((TextView) second.findViewById(R.id.tv_installment_id)).getText().toString());
        assertEquals("创建时间：2026-02-01 10:00", ((TextView) second.findViewById(R.id.tv_create_time)).getText().toString());
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());

        second.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstallmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("INS20260201", next.getStringExtra("installment_id"));
    }

    @Test
    public void signedOutShowsTheErrorAndATapRetries() throws Exception {
        final InstallmentListActivity activity = Robolectric.buildActivity(InstallmentListActivity.class).setup().get();
        // The wait ends when the empty layout's first child is hidden, and only then is its second
        // child, the message text, read.
        await(() -> activity.emptyLayout.getChildAt(0).getVisibility() == View.GONE);
        assertEquals("加载失败，点击重试", ((TextView) activity.emptyLayout.getChildAt(1)).getText().toString());

        // Signing in after the failure and clicking the empty layout retries the load, which
        // returns user 1's two plans and hides the empty layout.
        signIn("1");
        activity.emptyLayout.performClick();
        await(() -> activity.installments.size() > 0);
        assertEquals(2, activity.installments.size());
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());
    }

    @Test
    public void noPlansShowsNoData() throws Exception {
        signIn("2");
        final InstallmentListActivity activity = Robolectric.buildActivity(InstallmentListActivity.class).setup().get();
        await(() -> activity.emptyLayout.getChildAt(0).getVisibility() == View.GONE);
        assertEquals("暂无数据", ((TextView) activity.emptyLayout.getChildAt(1)).getText().toString());
        assertEquals(0, activity.adapter.getItemCount());
    }
}

/*
 * Exercises the contract list, contract creation and detail screens, the user pay screen and the
 * money-type picker, whose data comes from bundled assets. ContractCatcher is registered on the
 * process-wide default EventBus to capture the Contract posted when a draft is created, and is
 * unregistered in finally so it cannot leak into other tests. The touch helper builds motion
 * events at a fixed x, so that only the vertical drag matters to the picker. Results are read from
 * the activity's shadow.
 */
package com.teldavio.xnsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.ContractsAdapter;
import com.teldavio.xnsapp.beans.Contract;
import com.teldavio.xnsapp.testing.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import de.greenrobot.event.EventBus;

/** Gen c's contract screens, the user pay screen and the money-type picker (they read assets). */
@RunWith(RobolectricTestRunner.class)
public class ContractScreensTest {

    /**
     * EventBus in this package finds handlers by the public onEvent name, so both the class and
     * the method must be public.
     */
    public static class ContractCatcher {
        Contract contract;

        public void onEvent(Contract contract) {
            this.contract = contract;
        }
    }

    @Test
    public void listsMyContractsFromTheAsset() {
        ContractListActivity activity = Robolectric.buildActivity(ContractListActivity.class).setup().get();
        // The asset supplies three contracts.
        assertEquals(3, activity.lvContract.getAdapter().getCount());
        // Passing a null convertView makes the adapter inflate a fresh row for position 1.
        View row = activity.lvContract.getAdapter().getView(1, null, activity.lvContract);
        assertEquals("合同号：1102", ((TextView) row.findViewById(R.id.tv_contract_id)).getText().toString());
        assertEquals("等待用户确认", ((TextView) row.findViewById(R.id.tv_contract_status)).getText().toString());
        assertEquals("乙方：婚礼策划师", ((TextView) row.findViewById(R.id.tv_party_b)).getText().toString());
    }

    @Test
    public void draftKeepsTotalEqualToFirstPlusFinalAndPostsTheContract() {
        ContractCatcher catcher = new ContractCatcher();
        EventBus.getDefault().register(catcher);
        try {
            CreateContractActivity activity = Robolectric.buildActivity(CreateContractActivity.class).setup().get();
            // Focus stays on the first-payment field while the amounts are typed. The final
            // payment is derived as 100 − 30 = 70, shown as "70.0", a double.
            activity.etFirstPayment.requestFocus();
            activity.etTotal.setText("100");
            activity.etFirstPayment.setText("30");
            assertEquals("70.0", activity.etFinalPayment.getText().toString());

            // a first payment above the total clears both payments
            activity.etFirstPayment.setText("150");
            // 150 exceeds the total of 100, so the first-payment field is emptied as well as the
            // final payment.
            assertEquals("", activity.etFirstPayment.getText().toString());
            assertEquals("", activity.etFinalPayment.getText().toString());

            activity.etFirstPayment.setText("40");
            activity.etName.setText("新娘小美");
            activity.etPhone.setText("13800000001");
            activity.etAddress.setText("上海");
            // Name, phone and address alone are not enough; the button enables only once the time
            // and content are filled too.
            assertFalse(activity.btnCreateContract.isEnabled());
            activity.etTime.setText("2026-05-20");
            activity.etContent.setText("婚礼策划");
            assertTrue(activity.btnCreateContract.isEnabled());

            Screen.tap(activity.btnCreateContract);
            // The tap both finishes the screen and posts the contract, whose party B comes from
            // the name field.
            assertTrue(activity.isFinishing());
            assertEquals("新娘小美", catcher.contract.getParty_b_name());
            assertEquals("contract", catcher.contract.getType());
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
    }

    @Test
    public void aContractWithoutAStatusIsListedWithoutTheLabel() {
        ContractListActivity activity = Robolectric.buildActivity(ContractListActivity.class).setup().get();
        // An empty status string is used here, and the row must hide the status label rather than
        // show it blank.
        View row = new ContractsAdapter(activity, Collections.singletonList(new Contract("contract", "1104", "", "测试", "新娘小美")))
                .getView(0, null, activity.lvContract);
        assertEquals(View.GONE, row.findViewById(R.id.tv_contract_status).getVisibility());
        assertEquals("乙方：新娘小美", ((TextView) row.findViewById(R.id.tv_party_b)).getText().toString());
    }

    @Test
    public void aLonePointTypedAsAnAmountIsLeftAsTyped() {
        CreateContractActivity activity = Robolectric.buildActivity(CreateContractActivity.class).setup().get();
        activity.etTotal.requestFocus();
        // A lone "." does not parse as an amount; after focus leaves, the text must stay as typed.
        activity.etTotal.setText(".");
        activity.etFirstPayment.requestFocus();
        assertEquals(".", activity.etTotal.getText().toString());
    }

    @Test
    public void contractDetailAnswersATap() {
        XnserContracDetailtActivity activity = Robolectric.buildActivity(XnserContracDetailtActivity.class).setup().get();
        activity.btnSure.performClick();
        assertEquals("Click", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userPayShowsTheOrderAndSwitchesPayType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPayActivity.class);
        // The order id arrives as the "order_id" extra; without it the screen finishes at once, as
        // the last pay test checks.
        intent.putExtra("order_id", "1201");
        UserPayActivity activity = Robolectric.buildActivity(UserPayActivity.class, intent).setup().get();
        assertEquals("订单号：1201", activity.tvOrderId.getText().toString());
        assertEquals("定金", activity.tvPayment.getText().toString());
        assertEquals("2000.00元", activity.tvPaymentMoney.getText().toString());
        assertEquals("甲方：新娘小美", activity.tvPartyA.getText().toString());

        // Choosing one payment type shows its check mark and hides the other's.
        activity.relativeWxpay.performClick();
        assertEquals(View.VISIBLE, activity.ivWxpayCheck.getVisibility());
        assertEquals(View.GONE, activity.ivAlipayCheck.getVisibility());
        Screen.tap(activity.btnSurePay);
        assertEquals("确认付款", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userPayWithoutAnOrderCloses() {
        UserPayActivity activity = Robolectric.buildActivity(UserPayActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    private static MotionEvent touch(int action, float y) {
        // Down time and event time are the same and x is fixed at 100, so y is the only input that
        // varies.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 100, y, 0);
    }

    @Test
    public void moneyTypePickReturnsTheDraggedType() {
        MoneyTypePickActivity activity = Robolectric.buildActivity(MoneyTypePickActivity.class).setup().get();
        // A drag upward from y = 300 to y = 100 moves the wheel, and the type it settles on comes
        // back as "pay_type".
        activity.pvMoneyType.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 300));
        activity.pvMoneyType.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100));
        activity.pvMoneyType.onTouchEvent(touch(MotionEvent.ACTION_UP, 100));
        activity.btnSure.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("尾款", shadowOf(activity).getResultIntent().getStringExtra("pay_type"));
    }

    @Test
    public void moneyTypePickClosesOnATouchOutsideWithoutAResult() {
        MoneyTypePickActivity activity = Robolectric.buildActivity(MoneyTypePickActivity.class).setup().get();
        // The touch is at y = 10 on the activity itself, outside the picker; the screen finishes
        // with the default cancelled result.
        activity.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

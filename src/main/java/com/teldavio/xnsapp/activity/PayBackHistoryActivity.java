/*
 * Screen listing the payback records of one installment, whose id arrives in the intent. initView
 * binds an empty list to PaybackHistoryAdapter and makes the EmptyLayout clickable; loadData sends
 * the installment id to the payback history endpoint with PayBackHistoryCallback. The callback
 * moves EmptyLayout through its loading, no-data, hidden and error states and refills the shared
 * installments list, and a tap on the state view calls loadData again.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.PaybackHistoryAdapter;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.InstallmentPayHistory;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;
import com.teldavio.xnsapp.utils.TitleBarHelper;
import com.teldavio.xnsapp.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class PayBackHistoryActivity extends BaseActivity {
    @Bind({R.id.app_bar})
    RelativeLayout appBar;
    @Bind({R.id.lv_payback_history})
    ListView lvPaybackHistory;
    @Bind({R.id.empty_layout})
    EmptyLayout emptyLayout;
    PaybackHistoryAdapter adapter;
    /**
     * installments is the list the adapter was built on; the callback changes it in place, and
     * swapping it for a new list would leave the adapter showing the old one.
     */
    List<InstallmentPayHistory> installments;
    private String installmentId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payback_history;
    }

    @Override
    protected void handleIntent(Intent intent) {
        this.installmentId = intent.getStringExtra("installment_id");
    }

    @Override
    public void initView() {
        com.jaeger.library.StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        TitleBarHelper.initTitleBar(this, this.appBar, false, R.mipmap.back_icon, 0, null, null, "还款记录", 14, this);
        this.installments = new ArrayList<>();
        this.adapter = new PaybackHistoryAdapter(this, this.installments);
        this.lvPaybackHistory.setAdapter(this.adapter);
        // The activity is the listener here, and the R.id.empty_layout case in onClick handles the
        // retry.
        this.emptyLayout.setOnLayoutClickListener(this);
    }

    @Override
    protected void loadData() {
        JSONObject paramsData = ApiParams.baseParams();
        paramsData.put("installment_id", this.installmentId);
        HttpClient.request(ApiParams.build(ApiUrls.paybackHistoryUrl(), paramsData), new PayBackHistoryCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_layout:
                // Retry loading after an error
                this.emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                loadData();
                return;
            case R.id.tv_left:
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * Shows the records of the answer; none shows the no-data state, a failure the error state,
     * which reloads on a tap.
     */
    static class PayBackHistoryCallback extends ResponseCallback<List<InstallmentPayHistory>> {
        private final PayBackHistoryActivity activity;

        PayBackHistoryCallback(PayBackHistoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
            // onStart shows the loading state before the answer, replacing any earlier no-data or
            // error state.
            activity.emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }

        @Override
        public void onSuccess(String message, List<InstallmentPayHistory> data) {
            if (activity.isFinishing()) {
                return;
            }
            // Clearing before adding means a reload replaces the rows instead of appending; a null
            // answer counts as empty.
            activity.installments.clear();
            if (data != null) {
                activity.installments.addAll(data);
            }
            activity.adapter.notifyDataSetChanged();
            // The state view follows the list: zero records show NODATA, and one or more hide the
            // layout so the list shows.
            activity.emptyLayout.setErrorType(activity.installments.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
        }

        @Override
        public void onFailure(String message) {
            if (activity.isFinishing()) {
                return;
            }
            // The error state stays until the user taps it, which retries through onClick.
            activity.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }
}

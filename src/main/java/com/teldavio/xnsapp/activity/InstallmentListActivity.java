/*
 * Shows the user's installment plans in a vertical list. The list's rows live in an ArrayList that
 * the adapter and the callback share. initView builds the title bar, list and adapter over an
 * empty list, and loadData posts the list request. InstallmentListCallback then refills the shared
 * list and switches the empty-state layout between loading, no-data, hidden and error. A tap on
 * the error layout comes back to onClick, which shows loading again and repeats loadData.
 */
package com.teldavio.xnsapp.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.InstallmentRecyclerAdapter;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.InstallmentList;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.utils.TitleBarHelper;
import com.teldavio.xnsapp.widget.EmptyLayout;

import java.util.ArrayList;

/**
 * 我的分期列表
 */
public class InstallmentListActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.app_bar)
    RelativeLayout appBar;
    @Bind(R.id.recycler_installment)
    RecyclerView recyclerInstallment;
    /**
     * Created in initView and handed to the adapter; the callback clears and refills this same
     * instance, so it must not be replaced once the adapter holds it.
     */
    ArrayList<InstallmentList.ListBean> installments;
    InstallmentRecyclerAdapter adapter;
    @Bind(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_installment_list;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        TitleBarHelper.initTitleBar(this, appBar, false, R.mipmap.back_icon, 0, null, null, "我的分期", 14, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerInstallment.setHasFixedSize(true);
        recyclerInstallment.setLayoutManager(manager);
        installments=new ArrayList<>();
        adapter=new InstallmentRecyclerAdapter(this,installments);
        recyclerInstallment.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // No parameters are added to the base set, and the callback replaces the whole list with
        // each answer.
        JSONObject params = ApiParams.baseParams();
        ApiClient.enqueue(ApiParams.buildRequest(ApiUrls.installmentListUrl(), params), new InstallmentListCallback(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_left:
                finish();
                break;
            // The activity becomes the layout's click listener in onFailure; the layout switches
            // to loading before the request is sent again.
            case R.id.empty_layout:
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                loadData();
                break;
        }
    }

    /**
     * Fills the list with the plans of the answer; an empty answer shows the no-data state, a
     * failure the error state, which retries on a tap.
     */
    static class InstallmentListCallback extends ResponseCallback<InstallmentList> {
        private final InstallmentListActivity activity;

        InstallmentListCallback(InstallmentListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
            activity.emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }

        @Override
        public void onSuccess(String message, InstallmentList data) {
            // An answer that arrives while the screen is closing is dropped, so the views of a
            // finishing activity are not touched.
            if (activity.isFinishing()) {
                return;
            }
            // Clearing first makes a retry replace the rows instead of appending to them; a null
            // answer or a null list leaves the list empty.
            activity.installments.clear();
            if (data != null && data.getList() != null) {
                activity.installments.addAll(data.getList());
            }
            activity.adapter.notifyDataSetChanged();
            // An empty result, whether from the server or from a null body, shows the no-data
            // state; otherwise the layout is hidden and the list shows through.
            activity.emptyLayout.setErrorType(activity.installments.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
        }

        @Override
        public void onFailure(String message) {
            if (activity.isFinishing()) {
                return;
            }
            activity.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            // Registering the activity here is what makes the error layout retry through onClick.
            activity.emptyLayout.setOnLayoutClickListener(activity);
        }
    }
}

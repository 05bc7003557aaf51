/*
 * Shows the user's notifications as a list that grows one page at a time. loadData asks the server
 * for page number `page`, and AlertLoadCallback appends the returned items and stores the total
 * page count from "pages". AlertScrollListener asks for the next page when the list stops with its
 * last row showing. The activity and both helpers share page, pageSize and loading: loading blocks
 * a second request while one is pending, and a failure moves page back so the same page is asked
 * for again.
 */
package com.teldavio.xnsapp.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.AlertAdapter;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.AlertNew;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.utils.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public class AlertActivity extends BaseActivity {
    @Bind(R.id.app_bar)
    RelativeLayout appBar;
    @Bind(R.id.lv_alert)
    ListView lvAlert;

    AlertAdapter adapter;
    List<AlertNew.ItemsEntity> alertItems;

    /**
     * Zero-based index of the last page asked for. pageSize is the server's total page count and
     * is 0 until the first reply, so no further pages are requested before then.
     */
    int page = 0;
    int pageSize = 0;
    /**
     * True from the request until either callback, so a second scroll stop cannot send a duplicate
     * request.
     */
    boolean loading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        alertItems = new ArrayList<>();
        adapter = new AlertAdapter(this, alertItems);
        TitleBarHelper.setup(this, appBar, false, R.mipmap.back_icon, 0, null,
                null, "通知", 14, this);
        lvAlert = (ListView) findViewById(R.id.lv_alert);
        lvAlert.setAdapter(adapter);
        lvAlert.setOnScrollListener(new AlertScrollListener(this));
    }

    @Override
    protected void loadData() {
        JSONObject params = ApiParams.newParams();
        params.put("page", page);
        // Set before the request goes out, so the scroll listener sees it at once.
        loading = true;
        ApiClient.request(ApiParams.build(ApiUrls.alertList(), params), new AlertLoadCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            default:
        }
    }

    /** Adds a page of alerts to the list and keeps the page count. */
    static class AlertLoadCallback extends ResponseCallback<AlertNew> {
        private final AlertActivity activity;

        AlertLoadCallback(AlertActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, AlertNew data) {
            activity.loading = false;
            // loading is cleared before this early return, so a null reply or a closing screen
            // does not block later loads.
            if (data == null || activity.isFinishing()) {
                return;
            }
            if (data.getPages() != null) {
                // For example, "3" gives pageSize 3, so pages 0, 1 and 2 load and the scroll check
                // stops at page 2 because 3 < 3 fails. A value that is not a number throws
                // NumberFormatException here.
                activity.pageSize = Integer.parseInt(data.getPages());
            }
            if (data.getItems() != null) {
                activity.alertItems.addAll(data.getItems());
            }
            activity.adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String message) {
            activity.loading = false;
            // Undoes the increment made by the scroll listener, so the next scroll stop asks for
            // the failed page again; page 0 is never taken below zero.
            if (activity.page > 0) {
                activity.page--;
            }
        }
    }

    /** At the end of the list, loads the next page while there is one. */
    static class AlertScrollListener implements AbsListView.OnScrollListener {
        private final AlertActivity activity;

        AlertScrollListener(AlertActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Scrolling has stopped, the last row is on screen, another page exists and no request
            // is pending. For example, with page 1 of pageSize 3, page becomes 2 and loads.
            if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                    && activity.page + 1 < activity.pageSize && !activity.loading) {
                activity.page++;
                activity.loadData();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
}

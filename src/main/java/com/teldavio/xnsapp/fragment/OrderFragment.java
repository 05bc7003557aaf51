/*
 * Shows one filtered list of wedding-goods orders with pull-to-refresh. The filter comes from the
 * order_sort argument and is sent on every order-list request; loadData, a pull and the adapter's
 * onResult all send that same request. OrderListCallback replaces the whole list with the answer
 * and stops the spinner, and does nothing once the views have been unbound.
 */
package com.teldavio.xnsapp.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.widget.PullRefreshLayout;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.WeddingGoodsOrderAdapter;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseFragment;
import com.teldavio.xnsapp.bean.WeddingOrderList;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment implements PullRefreshLayout.OnRefreshListener, WeddingGoodsOrderAdapter.OrderOperationListener {
    @Bind(R.id.lv_order)
    ListView lvOrder;
    @Bind(R.id.swipe_refresh)
    PullRefreshLayout refreshLayout;
    private String sortOrder;
    /**
     * Shared with the adapter, which was built on this same list; the callback clears and refills
     * it in place, so assigning a new list would leave the adapter showing the old one.
     */
    List<WeddingOrderList.ListBean> orders;
    WeddingGoodsOrderAdapter adapter;
    /**
     * Set true before each reload and back to false when an answer arrives.
     */
    boolean refreshing = false;

    @Override
    protected void parseArguments(Bundle args) {
        // A missing argument leaves sortOrder null, and that null goes into the request's filter.
        sortOrder = args.getString("order_sort");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initViews(View view) {
        // The same color fills all four slots of the spinner's scheme.
        int color = Color.parseColor("#894eee");
        refreshLayout.setColorSchemeColors(color, color, color, color);
        refreshLayout.setOnRefreshListener(this);
        orders = new ArrayList<>();
        adapter = new WeddingGoodsOrderAdapter(getActivity(), orders, this);
        lvOrder.setAdapter(adapter);

    }

    @Override
    protected void loadData() {
        JSONObject params = ApiParams.newParams();
        params.put("filter", sortOrder);
        // The params carry only the filter, and each answer replaces the whole list.
        HttpClient.enqueue(ApiParams.buildRequest(ApiUrls.orderListUrl(), params), new OrderListCallback(this));
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        loadData();
    }

    @Override
    public void onResult(boolean refresh) {
        // Every order action from the adapter reloads the whole list; the refresh flag is not
        // read.
        refreshing = true;
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds lvOrder and refreshLayout to the view the base class built.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding follows super.onDestroyView() and nulls lvOrder and refreshLayout.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Fills the list with the orders of the answer; the pull-to-refresh spinner stops either way.
     */
    static class OrderListCallback extends ResponseCallback<WeddingOrderList> {
        private final OrderFragment fragment;

        OrderListCallback(OrderFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, WeddingOrderList data) {
            // A null lvOrder means the views were unbound after the request went out, so nothing
            // is touched.
            if (fragment.lvOrder == null)
                return;
            // The list is cleared before data is checked, so a null answer or a null list leaves
            // it empty.
            fragment.orders.clear();
            if (data != null && data.getList() != null)
                fragment.orders.addAll(data.getList());
            fragment.adapter.notifyDataSetChanged();
            stopRefreshing();
        }

        @Override
        public void onFailure(String message) {
            if (fragment.lvOrder == null)
                return;
            // Shows the failure message as a short toast; the current list stays as it was.
            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
            stopRefreshing();
        }

        private void stopRefreshing() {
            fragment.refreshing = false;
            // Stops the spinner whether the load came from a pull or not.
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}

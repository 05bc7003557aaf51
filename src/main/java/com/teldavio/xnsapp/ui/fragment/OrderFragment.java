/*
 * Order list page that fills a pull-to-refresh list from a JSON file bundled in the assets, chosen
 * by the "order_sort" argument, with no network call. The view, list and adapter are created once
 * on the first inflate, and loadOrders appends the parsed orders to the list the adapter wraps.
 * Pulling to refresh only shows a toast.
 */
package com.teldavio.xnsapp.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.MyOrderAdapter;
import com.teldavio.xnsapp.beans.Order;
import com.teldavio.xnsapp.beans.OrderList;
import com.teldavio.xnsapp.ui.widget.refreshlayout.PullRefreshLayout;
import com.teldavio.xnsapp.utils.StreamUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends Fragment implements PullRefreshLayout.OnRefreshListener {
    private View rootView;
    private String sortType;
    private PullRefreshLayout refreshLayout;
    private ListView listView;
    private MyOrderAdapter adapter;
    private List<Order> orders;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every call; the fragment must be created with arguments holding "order_sort", or
        // this throws.
        sortType = getArguments().getString("order_sort");
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_order, container, false);
            refreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            listView = (ListView) rootView.findViewById(R.id.lv_order);
            int color = Color.parseColor("#894eee");
            refreshLayout.setColorSchemeColors(color, color, color, color);

            refreshLayout.setOnRefreshListener(this);
            // This list is the one the adapter displays, so loadOrders adds to it and then
            // notifies the adapter instead of replacing it.
            orders = new ArrayList<Order>();
            adapter = new MyOrderAdapter(getActivity(), orders);
            listView.setAdapter(adapter);
            loadOrders();
        }
        return rootView;
    }

    private void loadOrders() {
        try {
            String json = "";
            // Mapping: "0" reads order_1.txt, "1" reads order_0.txt and "2" reads order_2.txt; any
            // other value leaves json empty.
            if (sortType.equals("0")) {
                json = StreamUtils.readToString(getActivity().getAssets().open("order_1.txt"));
            } else if (sortType.equals("1")) {
                json = StreamUtils.readToString(getActivity().getAssets().open("order_0.txt"));
            } else if (sortType.equals("2")) {
                json = StreamUtils.readToString(getActivity().getAssets().open("order_2.txt"));
            }
            OrderList orderList = JSON.parseObject(json, OrderList.class);
            // Orders are added only when both the parsed object and its order list are non-null.
            if (null != orderList && null != orderList.getOrder_list()) {
                orders.addAll(orderList.getOrder_list());
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // No data is loaded here; the handler only shows a toast.
        Toast.makeText(getActivity(), "测试，刷新状态不会取消", Toast.LENGTH_SHORT).show();
    }
}

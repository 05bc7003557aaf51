/*
 * Shows a paged list of wedding goods, taken from a disk-cached answer when one exists and from
 * the server otherwise. setupAdapter has to run first to create the list, its adapter and the
 * scroll listener. Both paths end in showGoods: the cached path parses on ApiClient's executor and
 * shows on the main thread, and the network path shows from the callback. showGoods replaces the
 * list on page 0 and appends to it otherwise. The inherited isRefreshing flag holds back further
 * page requests while a request runs, and only a fresh first page rewrites the cache.
 */
package com.teldavio.xnsapp.fragment.mainchildfragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.WeddingGoodsListAdapter;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.bean.WeddingGoods;
import com.teldavio.xnsapp.bean.WeddingGoodsList;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class WeddingProductFragment extends BaseViewPageFragment {


    List<WeddingGoods> goodsList;
    /**
     * Zero-based page index sent to the server; at 0 the next answer replaces the list.
     */
    int page3 = 0;
    WeddingGoodsListAdapter goodsAdapter;
    /**
     * It holds the page count from the last answer. Further pages are asked for only while page3 +
     * 1 is below it.
     */
    int totalCount = 0;

    @Override
    public void setupAdapter() {
        goodsList = new ArrayList<>();
        goodsAdapter = new WeddingGoodsListAdapter(getActivity(), goodsList);
        recyclerSticky.setAdapter(goodsAdapter);
        recyclerSticky.addOnScrollListener(new GoodsScrollListener(this));
    }

    // Shows the cached response first when there is one, otherwise asks the server
    @Override
    protected void loadData() {
        // The cache key is the goods URL itself, the same key GoodsListCallback writes under.
        String responseData = AppContext.diskCache.get(ApiUrls.getWeddingGoodsUrl());
        if (TextUtils.isEmpty(responseData)) {
            requestGoods();
        } else {
            // A cached answer is shown without asking the server; only a refresh or scrolling to
            // the end fetches new data.
            ApiClient.executor.execute(new CachedGoodsTask(this, responseData));
        }
    }

    final void requestGoods() {
        JSONObject requestParams = ApiParams.create();
        requestParams.put("page", page3);
        ApiClient.request(ApiParams.build(ApiUrls.getWeddingGoodsUrl(), requestParams),
                new GoodsListCallback(this));
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        // Page 0 replaces the list, and its answer rewrites the cache.
        page3 = 0;
        requestGoods();
    }

    @Override
    public void onHeaderClick(View view, int position, long id) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty_layout:
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                onRefresh();
                break;
        }
    }

    /** Puts the page of goods on the list: the first page replaces what is shown. */
    final void showGoods(WeddingGoodsList data) {
        if (page3 == 0)
            goodsList.clear();
        if (data.getProduct_list() != null)
            goodsList.addAll(data.getProduct_list());
        // An empty or missing pages value gives 0, which stops paging; "4" allows pages 1 to 3
        // after page 0.
        totalCount = TextUtils.isEmpty(data.getPages()) ? 0 : Integer.parseInt(data.getPages());
        goodsAdapter.notifyDataSetChanged();
        // The empty-layout state follows the whole list, not just the last page.
        emptyLayout.setErrorType(goodsList.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
    }

    /**
     * Reads the cached answer on the executor's thread and shows it on the main thread.
     */
    static class CachedGoodsTask implements Runnable {
        private final WeddingProductFragment fragment;
        private final String responseData;

        CachedGoodsTask(WeddingProductFragment fragment, String responseData) {
            this.fragment = fragment;
            this.responseData = responseData;
        }

        @Override
        public void run() {
            // Parsing runs off the main thread; only showGoods, which touches views, is sent back
            // to it.
            final WeddingGoodsList data = JSON.parseObject(responseData, WeddingGoodsList.class);
            ApiClient.runOnMain(new Runnable() {
                @Override
                public void run() {
                    fragment.showGoods(data);
                }
            });
        }
    }

    /**
     * Shows a page of goods; the first page is also kept in the disk cache under the goods URL.
     */
    static class GoodsListCallback extends ResponseCallback<WeddingGoodsList> {
        private final WeddingProductFragment fragment;

        GoodsListCallback(WeddingProductFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, WeddingGoodsList data) {
            // Only page 0 is cached, written back as JSON from the parsed object.
            if (fragment.page3 == 0)
                AppContext.diskCache.put(ApiUrls.getWeddingGoodsUrl(), JSON.toJSONString(data));
            fragment.isRefreshing = false;
            fragment.swipeRefresh.setRefreshing(false);
            fragment.showGoods(data);
        }

        @Override
        public void onFailure(String message) {
            fragment.isRefreshing = false;
            fragment.swipeRefresh.setRefreshing(false);
            // A failed later page steps page3 back, so it can be asked for again.
            if (fragment.page3 > 0)
                fragment.page3--;
            // Rows already shown stay in place; the error shows only when the list is empty.
            if (fragment.goodsList.isEmpty())
                fragment.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * At the end of the list the next page is asked for, while there is one.
     */
    static class GoodsScrollListener extends RecyclerView.OnScrollListener {
        private final WeddingProductFragment fragment;

        GoodsScrollListener(WeddingProductFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // A page is requested only once scrolling stops, with no request running, with the
            // last row in view and with a next page to fetch.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !fragment.isRefreshing
                    && fragment.layoutManager.findLastVisibleItemPosition() == fragment.goodsList.size() - 1
                    && fragment.page3 + 1 < fragment.totalCount) {
                // The flag is set here too, so no second page request starts until the callback
                // clears it.
                fragment.isRefreshing = true;
                fragment.page3++;
                fragment.requestGoods();
            }
        }
    }
}

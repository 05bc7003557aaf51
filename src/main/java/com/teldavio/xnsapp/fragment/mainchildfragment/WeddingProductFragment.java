package com.teldavio.xnsapp.fragment.mainchildfragment;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.WeddingGoodsListAdapter;
import com.teldavio.xnsapp.bean.WeddingGoods;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods tab. page3 is the page sent to the server and goes back to 0 on refresh.
 */
public class WeddingProductFragment extends BaseViewPageFragment {


    List<WeddingGoods> goodsList;
    int page3 = 0;
    WeddingGoodsListAdapter goodsAdapter;
    int totalCount = 0;

    @Override
    public void initViews() {
        goodsList = new ArrayList<>();
        goodsAdapter = new WeddingGoodsListAdapter(getActivity(), goodsList);
        recyclerSticky.setAdapter(goodsAdapter);
        recyclerSticky.addOnScrollListener(new GoodsScrollListener(this));
    }

    // Shows the cached response first when there is one, otherwise asks the server
    @Override
    protected void loadData() {
        // The cache key is the bare goods URL, the same for every page3 value.
        String responseData = AppContext.diskCache.get(ApiUrls.getWeddingGoodsUrl());
        if (TextUtils.isEmpty(responseData)) {
            requestGoods();
        } else {
            // The cached response is handled on ApiClient.executor, not on the calling thread.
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
        // A refresh always goes to the server and skips the disk cache check in loadData.
        isRefreshing = true;
        page3 = 0;
        requestGoods();
    }

    @Override
    public void onItemClick(View view, int position, long id) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty_layout:
                emptyLayout.setErrorType(2);
                onRefresh();
                break;
        }
    }
}

/*
 * Lists Xiangce.PhotosEntity rows for the user in "auth_id", fetched page by page from the photo
 * list URL. initViews creates photoList and the adapter, asks for the current page, and installs
 * PicturesScrollListener to fetch later pages when the end of the list shows. PicturesLoadCallback
 * reads the "photos" array into photoList, and PicturesHandler applies the snap steps on the main
 * thread.
 */
package com.teldavio.xnsapp.fragment.userhomefragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.adapter.PicturesAdapter;
import com.teldavio.xnsapp.bean.Xiangce;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册Fragment
 */
public class UserPicturesFragment extends UserHomeBaseFragment {
    private String authId;
    int offset = 0;
    List<Xiangce.PhotosEntity> photoList;
    PicturesAdapter adapter;
    Handler handler = new PicturesHandler(this);

    @Override
    protected void parsePageArguments(Bundle args) {
        authId = args.getString("auth_id");
    }

    @Override
    protected void initViews(View v) {
        photoList = new ArrayList<>();
        // 设置适配器
        adapter = new PicturesAdapter(getActivity(), photoList, headerHeight);
        listView.setAdapter(adapter);
        // 加载第一页
        loadPage();
        // 设置滚动监听
        listView.setOnScrollListener(new PicturesScrollListener(this));
    }

    /**
     * Sends the base class's current page number with authId. The callback replaces photoList on
     * page 0 and appends to it otherwise, so it must only run after initViews.
     */
    public void loadPage() {
        JSONObject json = ApiParams.baseParams();
        json.put("user_id", authId);
        json.put("page", page);
        ApiClient.send(ApiParams.build(ApiUrls.photoListUrl(), json),
                new PicturesLoadCallback(this));
    }

    static class PicturesHandler extends SnapHandler {
        PicturesHandler(UserPicturesFragment fragment) {
            super(fragment);
        }
    }

    static class PicturesScrollListener extends PagingScrollListener {
        PicturesScrollListener(UserPicturesFragment fragment) {
            super(fragment, fragment.handler);
        }
    }

    static class PicturesLoadCallback extends PageCallback<Xiangce.PhotosEntity> {
        PicturesLoadCallback(UserPicturesFragment fragment) {
            // "photos" is the key of the JSON array in the answer that holds the rows.
            super(fragment, fragment.photoList, fragment.adapter, "photos", Xiangce.PhotosEntity.class);
        }
    }
}

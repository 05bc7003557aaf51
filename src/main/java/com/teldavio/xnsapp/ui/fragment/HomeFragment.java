/*
 * Hosts the home screen's tab strip and pager, plus a search icon that opens
 * ComplexSearchActivity. The root view is inflated, wired and given titles only on the first
 * onCreateView; later calls reuse it. Titles come from the file cache entry keyed by the
 * title-list URL when one exists. Otherwise a GET is sent and TitleCallback handles the response,
 * while a cache hit is handed to the handler as message 384 or 385.
 */
package com.teldavio.xnsapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.squareup.okhttp.Request;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.Title;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.ui.activity.ComplexSearchActivity;
import com.teldavio.xnsapp.utils.IconUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener{

    /**
     * Kept after the view is destroyed, so returning to this fragment neither rebuilds the tabs
     * and pager nor loads titles again.
     */
    private View rootView;

    List<String> titles;

    ViewPager viewPager;
    SlidingTabLayout tabLayout;

    private ImageView searchIcon;

    Handler handler = new TitleHandler(HomeFragment.this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is null only on the first call, so initViews and loadTitles run once per
        // fragment instance.
        if (rootView==null){
            rootView = inflater.inflate(R.layout.fragment_home,container,false);
            titles = new ArrayList<>();

            initViews(rootView);
            loadTitles();
        }
        //复用已创建的视图，先从原父布局中移除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view that already has a parent cannot be added to a new container, and attaching it
        // would throw IllegalStateException.
        if (parent!=null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews(View view){

        searchIcon = (ImageView) view.findViewById(R.id.iv_search);
        IconUtils.setIconSize(getActivity(),searchIcon,-1,52.0F);
        searchIcon.setOnClickListener(this);

        tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tab);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Keeps up to four pages alive on each side of the current one, so with five pages or
        // fewer none are destroyed while the user swipes.
        viewPager.setOffscreenPageLimit(4);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_search:
                startActivity(new Intent(getActivity(), ComplexSearchActivity.class));
                break;
        }
    }

    private void loadTitles() {
        //获取缓存的数据
        String cachedData = BaseApplication.getInstance().getFileCache().get(ApiConfig.getTitleListUrl());
        // isEmpty is true for both null and "", so a missing cache entry and an empty one both go
        // to the network.
        if (TextUtils.isEmpty(cachedData)) {

            Request request = new Request.Builder().url(ApiConfig.getTitleListUrl()).header("User-Agent", "Android/2.4.0_release").get().build();
            BaseApplication.httpClient.newCall(request).enqueue(new TitleCallback(HomeFragment.this));
        } else {

            Title title = JSON.parseObject(cachedData, Title.class);
            // A null parse result, a missing title list and an empty title list all lead to
            // message 385 instead.
            if (title!=null&&title.getTitle_list()!=null&&title.getTitle_list().size()>0) {
                // The parsed Title is carried in the message's obj field.
                Message message = handler.obtainMessage(384);
                message.obj = title;
                handler.sendMessage(message);
            }else {
                handler.sendEmptyMessage(385);
            }

        }

    }
}

package com.teldavio.xnsapp.fragment.userhomefragment;

import android.os.Bundle;
import android.os.Handler;
import android.widget.AbsListView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.adapter.PicturesAdapter;
import com.teldavio.xnsapp.bean.Xiangce;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;

import com.alibaba.fastjson.JSON;
import com.teldavio.xnsapp.net.http.StringResponseHandler;
import okhttp3.Headers;
import okhttp3.Request;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册Fragment
 */
public class UserPicturesFragment extends UserHomeBaseFragment {
    private String authId;
    /**
     * page is sent with every request and starts at 0 for the first page.
     */
    int page = 0, offset = 0, loadCount = 0;
    List<Xiangce.PhotosEntity> photoList;
    PicturesAdapter adapter;
    Handler handler = new PicturesHandler(this);

    @Override
    protected void parseArguments2(Bundle args) {
        authId = args.getString("auth_id");
    }

    @Override
    protected void initViews(View v) {
        // The adapter keeps this same list, so it must be created first.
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
     * Requests the photo list of authId for the current page. The reply goes to
     * PicturesLoadCallback.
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

    /**
     * While this page shows, the header moves with the list (down to the title bar); when the list
     * stops, it snaps open or shut. At the end of the list the next page is asked for.
     */
    static class PicturesScrollListener implements AbsListView.OnScrollListener {
        private final UserPicturesFragment fragment;

        PicturesScrollListener(UserPicturesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE)
                fragment.animateSnap(1, fragment.handler);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (fragment.callback != null && fragment.getUserVisibleHint())
                fragment.callback.scrollTo(Math.max(-fragment.getClampedScrollY(),
                        -fragment.headerHeight + fragment.titleBarHeight + fragment.statusBarHeight));
            // the last page that brought rows opens the next when the list's end shows
            if (fragment.loadCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                fragment.loadCount = 0;
                fragment.page++;
                fragment.loadPage();
            }
        }
    }

    /** A page of the user's photos ({"photos":[...]}): the first replaces the list, a further one is added. */
    static class PicturesLoadCallback extends StringResponseHandler {
        private final UserPicturesFragment fragment;

        PicturesLoadCallback(UserPicturesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(int statusCode, Headers headers, String response) {
            JSONObject data = JSON.parseObject(response);
            List<Xiangce.PhotosEntity> more = data == null ? null : JSON.parseArray(data.getString("photos"), Xiangce.PhotosEntity.class);
            if (fragment.page == 0)
                fragment.photoList.clear();
            if (more != null)
                fragment.photoList.addAll(more);
            fragment.loadCount = more == null ? 0 : more.size();
            fragment.adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Request request, Throwable error) {
            if (fragment.page > 0)
                fragment.page--;
        }
    }
}

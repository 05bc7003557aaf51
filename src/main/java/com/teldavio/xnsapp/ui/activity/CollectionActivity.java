/*
 * Shows the user's collected lessons in a pull-to-refresh list, fetched page by page from the
 * collection endpoint with the stored user token. loadCollections posts one page request. Its
 * callback runs off the main thread, so it hands results to handler, which updates lessons, page
 * and the views. page counts the pages received: a pull refresh resets it to initialPage so the
 * next response replaces the list, later pages are appended, and scrolling near the end asks for
 * the next page through message 2. The loading and refreshing flags keep scroll events from
 * starting extra requests.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.CollectionAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.Lesson;
import com.teldavio.xnsapp.beans.LessonList;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.ui.widget.refreshlayout.PullRefreshLayout;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */

public class CollectionActivity extends BaseActivity implements View.OnClickListener,PullRefreshLayout.OnRefreshListener {

    private Context context;
    private RelativeLayout topBar;
    private ListView listView;
    private String userToken;
    List<Lesson> lessons;
    CollectionAdapter lessonAdapter;
    TextView emptyView;
    PullRefreshLayout refreshLayout;
    private String collectionUrl= ApiConfig.getCollectionListUrl();
    private int topBarHeight;
    /**
     * Page number sent for the first request and after a pull refresh. A response for this page
     * replaces the list instead of extending it.
     */
    private int initialPage=0;
    private int page=initialPage;
    /**
     * Set by onRefresh. The next scroll check that gets past the early returns clears it and skips
     * loading once, so a pull refresh does not also ask for the next page.
     */
    boolean refreshing=false;
    /**
     * Set while a page is on its way, so scrolling asks for no page twice.
     */
    boolean loading=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        context=this;
        topBarHeight= DensityUtils.dp2px(context,44);
        // Empty string when no token is stored; it is sent as is.
        userToken= BaseApplication.userPreferences.getString("user_token","");
        initView();
        loadCollections();
    }

    public void initView() {
        topBar=(RelativeLayout)findViewById(R.id.topbar);
        TopBarUtils.initTopBar(this, topBar,false, R.mipmap.back_icon,0,
                null,null, "我的收藏", 14, this);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.swipe_refresh);
        emptyView=(TextView)findViewById(R.id.tv_empty);
        int color= Color.parseColor("#894eee");
        refreshLayout.setColorSchemeColors(color,color,color,color);
        listView = (ListView) findViewById(R.id.lv_collection);
        lessons=new ArrayList<>();
        lessonAdapter=new CollectionAdapter(this,lessons);
        listView.setAdapter(lessonAdapter);
        // The listener asks for the next page by sending message 2 rather than calling
        // loadCollections, so the check on loading happens in handler.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int lastVisiblePosition, firstVisiblePosition;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                lastVisiblePosition=absListView.getFirstVisiblePosition()+absListView.getCount()-1;
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                firstVisiblePosition=absListView.getFirstVisiblePosition();
                if (absListView.getAdapter() == null) {
                    return;
                }
                if (absListView.getCount() == 0) {
                    return;
                }
                // Ignores callbacks where first plus visible exceeds total, since i2 - i1 <= i - 1
                // is the same as i + i1 > i2.
                if (i2 - i1 <= i - 1) {
                    return;
                }
                if (refreshing) {
                    refreshing = false;
                    return;
                }
                // Fires once the last visible row is at or next to the last item. For example,
                // first 10, visible 8, total 19 gives 18 >= 18. A list shorter than the screen
                // passes too, as with first 0, visible 5, total 5.
                if (i + i1 >= i2-1) {
                    Message message=new Message();
                    message.what=2;
                    handler.sendMessage(message);
                }
            }
        });
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Runs on the main thread, so network callbacks send it messages or post to it instead of
     * touching views. 0 ends the load and stops the spinner, 1 redraws the list and shows the empty
     * view if there are no lessons, and 2 loads the next page unless one is on its way.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    loading=false;
                    if(refreshLayout.isRefreshing()){
                        refreshLayout.setRefreshing(false);
                    }
                    break;
                case 1:
                    lessonAdapter.notifyDataSetChanged();
                    if(refreshLayout.isRefreshing()){
                        refreshLayout.setRefreshing(false);
                    }
                    if(lessons.size()<=0){
                        listView.setEmptyView(emptyView);
                    }
                    break;
                case 2:
                    if(!loading){
                        loadCollections();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void loadCollections(){
        // Cleared by message 0 or by the posted response handler, whichever ends this request.
        loading=true;
        // page goes as a quoted string, for example "page":"1", and the token is placed inside
        // quotes as is.
        String json="{\"user_token\":\""+userToken+"\",\"page\":\""+page+"\"}";
        RequestBody requestBody= RequestBody.create(BaseApplication.jsonMediaType,json);
        Request request=new Request.Builder()
                .url(collectionUrl)
                .header("User-Agent", "Android/2.4.0_release")
                .post(requestBody)
                .build();
        BaseApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // On a network failure page stays unchanged, so the next scroll to the end asks
                // for the same page again.
                handler.sendEmptyMessage(0);
            }
            @Override
            public void onResponse(Response response) throws IOException {
                String json=response.body().string();
                // A leading Unicode byte order mark is dropped so the parser starts at the JSON
                // text.
                if (json.startsWith("\ufeff")) {
                    json = json.substring(1);
                }
                final LessonList lessonList;
                try {
                    lessonList= JSON.parseObject(json,LessonList.class);
                } catch (JSONException e) {
                    // A body that cannot be parsed ends the load the same way a network failure
                    // does.
                    handler.sendEmptyMessage(0);
                    return;
                }
                // The list, the page and the views change on the main thread, where the list is
                // drawn.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading=false;
                        if(lessonList!=null && lessonList.getCode()==1){
                            if(lessonList.getLesson_list()!=null && lessonList.getLesson_list().size()>0){
                                // A response for the first page replaces what is shown, as after a
                                // pull refresh; any later page is appended.
                                if(page==initialPage){
                                    lessons.clear();
                                    lessons.addAll(lessonList.getLesson_list());
                                }
                                else{
                                    lessons.addAll(lessonList.getLesson_list());
                                }
                                handler.sendEmptyMessage(1);
                                // page advances only after a non-empty page, for example from 0 to
                                // 1 after the first, so the next request asks for page 1.
                                page=page+1;
                            }
                            else{
                                // An empty or missing lesson_list leaves page unchanged. The list
                                // is redrawn and the spinner stopped as in message 1, and the
                                // empty view shows when nothing has been loaded.
                                lessonAdapter.notifyDataSetChanged();
                                if(refreshLayout.isRefreshing()){
                                    refreshLayout.setRefreshing(false);
                                }
                                if(lessons.size()<=0){
                                    listView.setEmptyView(emptyView);
                                }
                            }
                        }
                        else{
                            // An empty body or a code other than 1 is treated like a network failure: the
                            // spinner stops and the list is unchanged.
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page before loading makes the response replace the list instead of appending
        // to it. The request is sent even if a page is already on its way.
        refreshing=true;
        page=initialPage;
        loadCollections();
    }
}

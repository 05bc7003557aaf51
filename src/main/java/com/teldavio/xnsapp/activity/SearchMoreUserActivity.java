/*
 * Lists users related to a keyword from the intent, one server page at a time. loadData requests
 * the page number held in page. SearchUsersCallback appends that page to users and stores the
 * total page count in pageSize. The scroll listener raises page and calls loadData again once the
 * list rests on its last row and more pages remain. The adapter shares the users list, so it sees
 * appends in place after notifyDataSetChanged. Tapping a row opens that user's home page.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.UserListAdapter2;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.UserInfo;
import com.teldavio.xnsapp.utils.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchMoreUserActivity extends BaseActivity{

    @Bind(R.id.app_bar)
    RelativeLayout appBar;
    @Bind(R.id.lv_user)
    ListView lvUser;
    List<UserInfo> users;
    UserListAdapter2 userAdapter;
    /**
     * page is 0-based. pageSize stays 0 until the first answer, so no further page can be asked
     * for before then. With pages=3, pages 0, 1 and 2 load; at page 2 the test 2+1<3 fails.
     */
    int page=0;
    int pageSize=0;
    private String keyword;
    @Override
    protected void readExtras(Intent intent) {
        // Reads the keyword through getIntent() rather than the intent parameter.
        keyword=getIntent().getStringExtra("keyword");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_moreuser;
    }

    @Override
    public void initViews() {
        StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        // This activity is passed as the click listener; onClick finishes on tv_left.
        TitleBarHelper.init(this, appBar, false, R.mipmap.back_icon, 0, null, null, "相关用户", 14 ,this);
        users=new ArrayList<>();
        // The adapter receives the same list instance that the callback later appends to.
        userAdapter = new UserListAdapter2(this,users);
        lvUser.setAdapter(userAdapter);
        lvUser.setOnItemClickListener(new UserItemClickListener2(this));
        lvUser.setOnScrollListener(new UserScrollListener2(this));
    }

    @Override
    protected void loadData() {
        // The keyword and current page go into each request, so every call fetches the page that
        // page names at that moment.
        JSONObject params= ApiParams.create();
        params.put("keyword",keyword);
        params.put("page",page);
        ApiClient.request(ApiParams.build(ApiUrls.relatedUsers(),params),new SearchUsersCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left:
                finish();
                break;
        }
    }

    /** Adds a page of related users ("user"); "pages" is how many pages there are. */
    static class SearchUsersCallback extends ResponseCallback<JSONObject> {
        private final SearchMoreUserActivity activity;

        SearchUsersCallback(SearchMoreUserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, JSONObject data) {
            // Answers that arrive with no data, or after the screen has started finishing, are
            // dropped.
            if (data == null || activity.isFinishing())
                return;
            // pageSize is overwritten with every answer, so the latest total controls further
            // loading.
            activity.pageSize = data.getIntValue("pages");
            // A missing "user" array adds nothing, but the adapter is still told to refresh.
            if (data.getJSONArray("user") != null)
                activity.users.addAll(data.getJSONArray("user").toJavaList(UserInfo.class));
            activity.userAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String message) {
        }
    }

    /** A tapped user opens their home page. */
    static class UserItemClickListener2 implements AdapterView.OnItemClickListener {
        private final SearchMoreUserActivity activity;

        UserItemClickListener2(SearchMoreUserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position indexes users directly, since no header rows are added to this
            // list.
            UserInfo user = activity.users.get(position);
            Intent intent = new Intent(activity, UserHomeActivity.class);
            intent.putExtra("user_id", user.getUser_id());
            intent.putExtra("nickname", user.getNickname());
            activity.startActivity(intent);
        }
    }

    /** At the end of the list, asks for the next page while there is one. */
    static class UserScrollListener2 implements AbsListView.OnScrollListener {
        private final SearchMoreUserActivity activity;

        UserScrollListener2(SearchMoreUserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // All three must hold: scrolling has stopped, the last row is visible, and a page
            // after the current one exists.
            if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                    && activity.page + 1 < activity.pageSize) {
                // page is raised before the request, so loadData sends the next page number.
                activity.page++;
                activity.loadData();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
}

/*
 * Lists the users the signed-in user follows, one page at a time, so that one of them can be
 * mentioned in a comment. loadFollowList sends the saved user id and the current page;
 * AtLoadCallback adds the rows it gets back and stores how many arrived in pageSize.
 * AtScrollListener tracks the last visible row and asks for the next page when the list stops on
 * its last row, but only while the previous page was not empty. Tapping a user posts a mention
 * event to the comment screen and closes this one.
 */
package com.teldavio.xnsapp.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.UserListAdapter;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.UserInfo;
import com.teldavio.xnsapp.bean.bus.ResponseClickEvent;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.utils.TitleBarHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AtActivity extends BaseActivity {
    @Bind(R.id.app_bar)
    RelativeLayout appBar;
    @Bind(R.id.lv_at)
    ListView lvAt;

    UserListAdapter userAdapter;
    /**
     * Zero before the first reply, so no further page is asked for until a page has arrived; an
     * empty page also sets it back to zero.
     */
    int pageSize = 0;
    int page = 0;

    ArrayList<UserInfo> users;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_at;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        users = new ArrayList<>();
        userAdapter = new UserListAdapter(this, users);
        TitleBarHelper.setup(this, appBar, false, R.mipmap.back_icon, 0, null,
                null, "我的关注", 14, this);
        lvAt.setAdapter(userAdapter);
        lvAt.setOnItemClickListener(new AtItemClickListener(this));
        lvAt.setOnScrollListener(new AtScrollListener(this));
    }

    @Override
    protected void loadData() {
        loadFollowList();
    }

    public void loadFollowList() {
        JSONObject params = ApiParams.newParams();
        // An empty string is sent when no user id is saved.
        params.put("user_id", AppContext.userPrefs.getString(
                PrefKeys.key("user_id"), ""));
        params.put("page", page);
        ApiClient.request(ApiParams.build(ApiUrls.followList(),
                params), new AtLoadCallback(this));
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


    /**
     * The chosen user goes to the comment screen as a mention (a ResponseClickEvent with isHint
     * "0": "@nickname " is added to the input), and this screen closes.
     */
    static class AtItemClickListener implements AdapterView.OnItemClickListener {
        private final AtActivity activity;

        AtItemClickListener(AtActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UserInfo user = activity.users.get(position);
            EventBus.getDefault().post(new ResponseClickEvent(user.getNickname(), user.getUser_id(), "0"));
            activity.finish();
        }
    }

    /** At rest on the last row, the next page is asked for, unless the last page came back empty. */
    static class AtScrollListener implements AbsListView.OnScrollListener {
        private final AtActivity activity;
        /**
         * Updated on every scroll and read when scrolling stops. For example, 15 rows from the top
         * with 5 on screen gives 19, which matches a list of 20 rows and triggers the next page.
         */
        private int lastVisible;

        AtScrollListener(AtActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // No flag blocks a request while one is pending, so each stop on the last row asks for
            // the following page.
            if (scrollState == SCROLL_STATE_IDLE && activity.pageSize > 0
                    && lastVisible == activity.userAdapter.getCount() - 1) {
                activity.page++;
                activity.loadFollowList();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            lastVisible = firstVisibleItem + visibleItemCount - 1;
        }
    }

    /** A page of the followed users ({"list": [...]}) is added to the list; pageSize is its size. */
    static class AtLoadCallback extends ResponseCallback<JSONObject> {
        private final AtActivity activity;

        AtLoadCallback(AtActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, JSONObject data) {
            // A null reply or a missing "list" counts as an empty page. For example, if page 2
            // comes back empty, pageSize becomes 0 and page returns to 1, so later scroll stops
            // ask for nothing more.
            List<UserInfo> page = data == null || data.getJSONArray("list") == null ? null
                    : data.getJSONArray("list").toJavaList(UserInfo.class);
            activity.pageSize = page == null ? 0 : page.size();
            if (activity.pageSize > 0) {
                activity.users.addAll(page);
                activity.userAdapter.notifyDataSetChanged();
            } else if (activity.page > 0) {
                activity.page--;
            }
        }

        @Override
        public void onFailure(String message) {
            // Only a toast is shown here; page and pageSize keep their values.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}

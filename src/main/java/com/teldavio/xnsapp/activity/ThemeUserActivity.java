/*
 * Shows the users of one theme template as a list with a poster image on top, and each row opens
 * that user's home page. readIntent takes the template id and loadData posts it to the theme-user
 * endpoint. ThemeUserRequestCallback then fills the shared users list, loads the poster into the
 * header and sets a fresh adapter. The callback and the item click listener both read users,
 * headerView and lvUser, so initView must have built them before a response or a tap arrives.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.UserListAdapter2;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.ThemeUser;
import com.teldavio.xnsapp.bean.UserInfo;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ThemeUserActivity extends BaseActivity {

    @Bind(R.id.iv_top_back)
    ImageView ivTopBack;
    @Bind(R.id.tv_top_title)
    TextView tvTopTitle;
    @Bind(R.id.list_view)
    ListView lvUser;
    @Bind(R.id.linear_theme)
    LinearLayout linearTheme;

    ImageView headerView;

    UserListAdapter2 adapter;

    List<UserInfo> users;

    private String templateId;

    @Override
    protected void readIntent(Intent intent) {
        // The id is read from the activity's own intent and is also sent as the label of the
        // findTheme analytics event; a missing extra gives null, which is then used as is here and
        // in the request.
        templateId = getIntent().getStringExtra("template_id");
        MobclickAgent.onEvent(this, "findTheme", templateId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    public void initView() {
        // Created here, before any request, so the callback can clear and fill it and the click
        // listener can index it.
        users = new ArrayList<>();

        ivTopBack.setOnClickListener(this);
        ViewUtils.applyColor(this,ivTopBack, Color.parseColor("#894eee"),52.0F);
        headerView = new ImageView(this);
        // The header is a plain ImageView, 220 dp tall and as wide as the list; it stays empty
        // until a response carries a poster.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(ThemeUserActivity.this, 220.0F));
        headerView.setLayoutParams(param);
        // Added before any adapter is set, which older Android versions require for list headers;
        // it also shifts every row position by one, which the click listener corrects.
        lvUser.addHeaderView(headerView);

        lvUser.setOnItemClickListener(new ThemeUserItemClickListener(ThemeUserActivity.this));
    }

    @Override
    protected void loadData() {
        JSONObject params = new JSONObject();
        params.put("template_id", templateId);

        // The callback keeps only a weak reference, so a reply that arrives after the activity is
        // gone or finishing is dropped.
        HttpClient.enqueue(ApiParams.buildRequest(ApiUrls.themeUserUrl(), params), new ThemeUserRequestCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_top_back:
                finish();
                break;
        }
    }

    /** Shows the theme's poster and lists its users. */
    static class ThemeUserRequestCallback extends ResponseCallback<ThemeUser> {
        private final WeakReference<ThemeUserActivity> activityRef;

        ThemeUserRequestCallback(ThemeUserActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, ThemeUser data) {
            ThemeUserActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing())
                return;
            // Clearing first makes a repeated response replace the list rather than append to it;
            // with null data or no user_list the list ends up empty.
            activity.users.clear();
            if (data != null && !TextUtils.isEmpty(data.getPoster()))
                Glide.with(activity).load(data.getPoster()).centerCrop().into(activity.headerView);
            if (data != null && data.getUser_list() != null)
                activity.users.addAll(data.getUser_list());
            // A new adapter is set on every success, each one wrapping the same users list.
            activity.adapter = new UserListAdapter2(activity, activity.users);
            activity.lvUser.setAdapter(activity.adapter);
        }

        @Override
        public void onFailure(String message) {
            ThemeUserActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing())
                return;
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** A user opens that user's home page; the header takes the list's first positions. */
    static class ThemeUserItemClickListener implements AdapterView.OnItemClickListener {
        private final ThemeUserActivity activity;

        ThemeUserItemClickListener(ThemeUserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Example: with one header, a tap at position 0 gives index -1 (the poster) and is
            // ignored, while position 3 opens users.get(2).
            int index = position - activity.lvUser.getHeaderViewsCount();
            if (index < 0 || index >= activity.users.size())
                return;
            Intent intent = new Intent(activity, UserHomeActivity.class);
            intent.putExtra("user_id", activity.users.get(index).getUser_id());
            intent.putExtra("nickname", activity.users.get(index).getNickname());
            activity.startActivity(intent);
        }
    }
}

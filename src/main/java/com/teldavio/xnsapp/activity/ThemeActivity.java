/*
 * Shows one theme's lessons: the theme id and title come from the intent, and a 220dp header image
 * sits above the lesson list. loadThemeData posts the theme id to the theme URL, and
 * ThemeDataCallback fills the title, the header image and a new lesson adapter from the reply. The
 * callback holds the activity only weakly and drops replies once the activity is gone or
 * finishing. Tapping a lesson opens MainArticleActivity with that lesson's id, after the header's
 * list positions are subtracted.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import com.bumptech.glide.Glide;
import android.widget.Toast;
import android.widget.AdapterView;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.ThemeLessonAdapter;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.Theme;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ThemeActivity extends BaseActivity {
    @Bind(R.id.iv_top_back)
    ImageView ivTopBack;
    @Bind(R.id.tv_top_title)
    TextView tvTopTitle;
    @Bind(R.id.list_view)
    ListView lvArticle;

    @Bind(R.id.linear_theme) // 内容LinearLayout
            LinearLayout linearTheme;

    /**
     * Sent as template_id in the request and reported as the value of the analytics event.
     */
    private String templateId; // 主题标识
    /**
     * When empty, the name returned by the server is shown as the title instead.
     */
    private String title;

    List<Theme.LessonListEntity> themeList;
    ImageView headerView;
    ThemeLessonAdapter themeAdapter;

    @Override
    protected void readIntentExtras(Intent intent) {
        templateId = getIntent().getStringExtra("template_id");
        title = getIntent().getStringExtra("title");

        // 统计自定义事件
        MobclickAgent.onEvent(this, "findTheme", templateId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    public void initView() {
        // 沉浸式通知栏 设置颜色
        StatusBarUtil.setColor(this, Color.parseColor("#f2e4dd"));

        themeList = new ArrayList<>();

        ivTopBack.setOnClickListener(this);
        ViewUtils.setViewShadow(ThemeActivity.this, ivTopBack, Color.parseColor("#894eee"), 52);

        if (!TextUtils.isEmpty(title)) {
            tvTopTitle.setText(title);
        }

        // The header is added before any adapter is set, so list positions start with the header
        // and every lesson position is shifted by one.
        headerView = new ImageView(this);
        AbsListView.LayoutParams params =
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 220));
        headerView.setLayoutParams(params);
        lvArticle.addHeaderView(headerView);

        lvArticle.setOnItemClickListener(new ThemeItemClickListener(this));
    }

    @Override
    protected void loadThemeData() {
        // 准备请求体
        JSONObject jsonObject = new JSONObject();
        // The request body carries only the theme id.
        jsonObject.put("template_id", templateId);

        // 请求模板详情数据
        ApiClient.request(
                ApiParams.withParams(ApiUrls.getThemeUrl(), jsonObject), new ThemeDataCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                this.finish();
                break;
        }
    }

    /** Shows the theme's header image, name and lessons. */
    static class ThemeDataCallback extends ResponseCallback<Theme> {
        /**
         * A weak reference lets a slow reply arrive without keeping a closed activity in memory.
         */
        private final WeakReference<ThemeActivity> activityRef;

        ThemeDataCallback(ThemeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, Theme data) {
            ThemeActivity activity = activityRef.get();
            // Replies that arrive after the activity is gone or finishing, or that carry no data,
            // are dropped.
            if (activity == null || activity.isFinishing() || data == null)
                return;
            // The server's name is only used when the intent gave no title.
            if (TextUtils.isEmpty(activity.title) && !TextUtils.isEmpty(data.getName()))
                activity.tvTopTitle.setText(data.getName());
            if (!TextUtils.isEmpty(data.getMemo()))
                Glide.with(activity).load(data.getMemo()).centerCrop().into(activity.headerView);
            // The list is cleared first so a later reply replaces the lessons rather than adding
            // to them; a null lesson list leaves it empty.
            activity.themeList.clear();
            if (data.getLesson_list() != null)
                activity.themeList.addAll(data.getLesson_list());
            // A new adapter is built for each reply over the same themeList.
            activity.themeAdapter = new ThemeLessonAdapter(activity, activity.themeList);
            activity.lvArticle.setAdapter(activity.themeAdapter);
        }

        @Override
        public void onFailure(String message) {
            ThemeActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing())
                return;
            // The failure message from the request is shown to the user as is.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** A lesson opens the article; the header takes the list's first positions. */
    static class ThemeItemClickListener implements AdapterView.OnItemClickListener {
        private final ThemeActivity activity;

        ThemeItemClickListener(ThemeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions include the header: with one header, position 0 gives index -1 and is
            // ignored, and position 1 opens the first lesson.
            int index = position - activity.lvArticle.getHeaderViewsCount();
            if (index < 0 || index >= activity.themeList.size())
                return;
            Intent intent = new Intent(activity, MainArticleActivity.class);
            intent.putExtra("lesson_id", activity.themeList.get(index).getLesson_id());
            activity.startActivity(intent);
        }
    }
}

/*
 * Loads lessons page by page for a keyword and shows them in a list whose search box is a list
 * header. A keyboard search action clears the list, resets page and calls searchLessons, which
 * queues a POST whose reply goes to ArticleSearchCallback. Item clicks and scrolling go to
 * listener objects that receive this activity. The package-visible fields lessons, adapter, page,
 * pageStep, hasMore and handler are the state those objects can share with it.
 */
package com.teldavio.xnsapp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.LessonListAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.Lesson;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.utils.TopBarUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches lessons by keyword and lets the user pick one. On confirm the adapter's selected Lesson
 * is passed to EventBus post and the screen closes.
 */
public class ChatArticleCardActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener {
    private RelativeLayout topBar;
    TextView rightText;
    EditText searchEdit;
    private ListView listView;
    LessonListAdapter adapter;
    List<Lesson> lessons;
    private InputMethodManager inputMethodManager;
    private String userToken, userId;
    /**
     * Resolved once, when the activity is constructed.
     */
    private String lessonUrl = ApiConfig.getLessonUrl();
    /**
     * page is sent with every search and reset to 0 for a new keyword. pageStep is not changed in
     * this class.
     */
    int page = 0, pageStep = 0;
    boolean hasMore = true;
    int requestCode = 67;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_article);
        userToken = BaseApplication.userPrefs.getString("user_token", "");
        userId = BaseApplication.userPrefs.getString("user_id", "");
        initViews();
    }

    public void initViews() {
        topBar = (RelativeLayout) findViewById(R.id.topbar);
        TopBarUtils.initTopBar(this, topBar,
                false, R.mipmap.back_icon, 0,
                null, "确定", "选择文章", 14, this);

        rightText = (TextView) topBar.findViewById(R.id.tv_right);
        rightText.setTextColor(Color.parseColor("#66ffffff"));
        listView = (ListView) findViewById(R.id.lv_lesson);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        lessons = new ArrayList<>();
        adapter = new LessonListAdapter(this, lessons);
        listView.setAdapter(adapter);

        // Named footerView but added as a header, so list positions count it and the first lesson
        // sits at position 1.
        View footerView = LayoutInflater.from(this).inflate(R.layout.chat_search_card_item, null, false);
        listView.addHeaderView(footerView);
        searchEdit = (EditText)footerView.findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(this);

        listView.setOnItemClickListener(new ArticleItemClickListener(this));
        listView.setOnScrollListener(new ArticleScrollListener(this));
    }

    /**
     * Sends the user token, an empty category, the keyword and the current page. The call is
     * queued, so results arrive later through ArticleSearchCallback rather than as a return value.
     */
    final void searchLessons(String keyword) {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("user_token", userToken);
            jsonBody.put("cat", "");
            jsonBody.put("keyword", keyword);
            jsonBody.put("page", page);
            RequestBody requestBody = RequestBody.create(
                    BaseApplication.JSON_MEDIA_TYPE, jsonBody.toString());
            Request request = new Request.Builder().url(lessonUrl)
                    .header("User-Agent", "Android/2.4.0_release").post(requestBody).build();
            BaseApplication.httpClient.newCall(request).enqueue(new ArticleSearchCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    Handler handler = new ArticleCardHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                // Confirm is ignored until the adapter reports a selection. The Lesson object
                // itself is posted, so EventBus subscribers receive it by its type.
                if(adapter.getSelectedLesson() != null) {
                    EventBus.getDefault().post(adapter.getSelectedLesson());
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action is consumed even when the keyword is blank; other actions return false
        // so they get default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = searchEdit.getText().toString().trim();
            // Input made only of spaces trims to empty and starts no search; for example, "  " is
            // ignored.
            if (!TextUtils.isEmpty(keyword)) {
                // Resetting page and emptying the list first makes the new keyword start from its
                // first page instead of adding to the old results.
                page = 0;
                lessons.clear();
                adapter.notifyDataSetChanged();
                searchLessons(keyword);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return true;
        }
        return false;
    }

}

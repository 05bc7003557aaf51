/*
 * Searches lessons by keyword and hands the one the user picks to listeners on the event bus. The
 * keyboard's search action resets the page and the list and asks for page 0. LessonCallback
 * appends each answer and sets hasMore, and LessonScrollListener asks for the next page at the
 * list's bottom while hasMore holds. A tap marks a row as selected in the adapter. The confirm
 * button then posts that lesson and closes the screen.
 */
package com.teldavio.xnsapp.activity;

import android.graphics.Color;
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

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.LessonAdapter2;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;
import com.teldavio.xnsapp.utils.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public class ChatArticleCardActivity extends BaseActivity implements TextView.OnEditorActionListener {

    @Bind(R.id.app_bar)
    RelativeLayout appBar;
    @Bind(R.id.lv_lesson)
    ListView lvLesson;
    @Bind(R.id.tv_right)
    TextView tvRight;

    LessonAdapter2 lessonAdapter;
    EditText searchInput;
    private InputMethodManager inputMethodManager;
    /**
     * Shared with the adapter; every change is followed by notifyDataSetChanged.
     */
    List<Lesson> lessons;
    int page = 0;
    int pageCount = 0;
    /**
     * Starts true and is set only by answers: it turns false after an empty or null page.
     */
    boolean hasMore = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_article;
    }

    @Override
    public void initView() {
        com.jaeger.library.StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        TitleBarHelper.initTitleBar(this, appBar, false, R.mipmap.back_icon, 0, null, "确定", "选择文章", 14, this);
        // The confirm text starts faint and turns white once a row is picked.
        tvRight.setTextColor(Color.parseColor("#66ffffff"));
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        lessons = new ArrayList<>();
        lessonAdapter = new LessonAdapter2(this, lessons);
        lvLesson.setAdapter(lessonAdapter);
        // The search box sits in the list header
        View item = LayoutInflater.from(this).inflate(R.layout.chat_search_card_item, null, false);
        lvLesson.addHeaderView(item);
        // The search box lives in the header, so it is looked up there rather than bound with the
        // other views.
        searchInput = (EditText) item.findViewById(R.id.et_search);
        searchInput.setOnEditorActionListener(this);
        lvLesson.setOnItemClickListener(new LessonItemClickListener(this));
        lvLesson.setOnScrollListener(new LessonScrollListener(this));
    }

    private void searchLessons(String keyword) {
        JSONObject obj = ApiParams.createParams();
        // The category is always sent empty.
        obj.put("cat", "");
        obj.put("keyword", keyword);
        obj.put("page", page);
        okhttp3.Request request = ApiParams.buildRequest(ApiUrls.getLessonSearchUrl(), obj);
        HttpClient.enqueue(request, new LessonCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                // With nothing selected, nothing is posted and the screen stays open.
                if (lessonAdapter.getSelectedLesson() != null) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(lessonAdapter.getSelectedLesson());
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions return false, so their default handling runs. The search action is
        // consumed even when the text is empty, and then nothing is sent.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                // A new search starts over at page 0 with an empty list.
                page = 0;
                lessons.clear();
                lessonAdapter.notifyDataSetChanged();
                searchLessons(keyword);
                // Toggles the keyboard, which is open while typing, so it closes after a search is
                // sent.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return true;
        }
        return false;
    }

    /** Picks a row; the search header is position 0. */
    static class LessonItemClickListener implements AdapterView.OnItemClickListener {
        private final ChatArticleCardActivity activity;

        LessonItemClickListener(ChatArticleCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header and is ignored; position 3 selects lesson index 2.
            if (position > 0) {
                activity.lessonAdapter.setSelected(position - 1);
                activity.tvRight.setTextColor(Color.WHITE);
            }
        }
    }

    /** At the bottom of the list, asks for the next page of the search. */
    static class LessonScrollListener implements AbsListView.OnScrollListener {
        private final ChatArticleCardActivity activity;

        LessonScrollListener(ChatArticleCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The keyword is read from the box at this moment, so the next page uses the current
            // text. An empty box stops paging.
            String keyword = activity.searchInput.getText().toString().trim();
            if (scrollState == SCROLL_STATE_IDLE && activity.hasMore && !TextUtils.isEmpty(keyword)
                    && view.getLastVisiblePosition() == view.getCount() - 1) {
                activity.page++;
                activity.searchLessons(keyword);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /** Appends a page of lessons; an empty page ends the paging. */
    static class LessonCallback extends ResponseCallback<List<Lesson>> {
        private final ChatArticleCardActivity activity;

        LessonCallback(ChatArticleCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, List<Lesson> list) {
            // An empty or null page sets hasMore to false, which ends further page requests.
            activity.hasMore = list != null && list.size() > 0;
            if (list != null) {
                activity.lessons.addAll(list);
            }
            activity.lessonAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String message) {
            // A failed search only shows the message; the rows already loaded stay.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}

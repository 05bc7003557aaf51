/*
 * Runs a keyword search over users and lessons, with saved search history and hot keywords as
 * shortcuts. init reads the comma-joined history from configPrefs into history, shows it in
 * linearlv and wires the listeners. Typing a search, tapping a hot keyword or tapping a history
 * entry all call search, whose response refills the users and lessons lists and swaps in a new
 * result adapter. The close button clears the results and shows the history again.
 * removeHistoryItem, called back by HistoryAdapter, edits the list and rewrites or deletes the
 * stored preference.
 */
package com.teldavio.xnsapp.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.HistoryAdapter;
import com.teldavio.xnsapp.adapter.SearchResultAdapter;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.HotKeywords;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.bean.SearchResult;
import com.teldavio.xnsapp.bean.UserInfo;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;
import com.teldavio.xnsapp.widget.ChildGridView;
import com.teldavio.xnsapp.widget.linearlist.LinearListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing HistoryListener lets the HistoryAdapter built in init report item removals back to
 * removeHistoryItem.
 */
public class ComplexSearchActivity extends BaseActivity implements HistoryAdapter.HistoryListener {

    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.linear_title)
    RelativeLayout linearTitle;
    @Bind(R.id.tv_back)
    TextView tvBack;
    @Bind(R.id.relative_bar)
    RelativeLayout relativeBar;
    @Bind(R.id.cgv_keywords)
    ChildGridView cgvKeywords;
    @Bind(R.id.lv_search)
    ListView lvSearch;
    @Bind(R.id.iv_hot)
    ImageView ivHot;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.linearlv)
    LinearListView linearlv;
    @Bind(R.id.linear_nosearch)
    LinearLayout linearNosearch;
    /**
     * Results from each successful search replace the contents of these two lists. The close
     * button empties them.
     */
    List<UserInfo> users;
    List<Lesson> lessons;
    String keyword;
    HistoryAdapter historyAdapter;
    SearchResultAdapter searchAdapter;
    /**
     * Backs historyAdapter, so positions from linearlv clicks and removal callbacks index straight
     * into this list.
     */
    List<String> history;
    /**
     * Stays null until a hot-keyword response with code 1 arrives; grid clicks index into its
     * data.
     */
    HotKeywords hotKeywords;//热搜关键词列表
    /**
     * Sent as the page parameter with every search; it starts at 0.
     */
    int page = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_complexsearch;
    }

    @Override
    public void init() {
        com.jaeger.library.StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        users = new ArrayList<>();
        lessons = new ArrayList<>();
        // Entries are stored joined by commas with a trailing comma, e.g. "a,b,"; split drops the
        // trailing empty piece and gives ["a","b"].
        String historyString = AppContext.configPrefs.getString("history", "");//获取本地保存的最近搜索历史
        history = new ArrayList<>();//保存最近搜索历史的集合
        if (!TextUtils.isEmpty(historyString)) {
            linearlv.setVisibility(View.VISIBLE);
            String[] historys = historyString.split(",");//按逗号称分隔字符串
            for (String history1 : historys){
                history.add(history1);
            }
            // historyAdapter is created only when saved history exists, so it stays null
            // otherwise; onClick checks for that.
            historyAdapter = new HistoryAdapter(ComplexSearchActivity.this, history, this);//初始化adapter
            linearlv.setAdapter(historyAdapter);
        } else {
            linearlv.setVisibility(View.GONE);
        }
        // The empty view shows when the adapter is empty and also when it is null, so
        // linearNosearch appears after the close button detaches the adapter.
        lvSearch.setEmptyView(linearNosearch);//设置lv的空视图,即无搜索结果布局.
        ivClose.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString().trim());//搜索
                }
                return false;
            }
        });
        cgvKeywords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid gets items only after hotKeywords is assigned, so hotKeywords is set
                // whenever this runs.
                etSearch.setText(hotKeywords.getData().get(position));
                search(hotKeywords.getData().get(position));
            }
        });
        linearlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position matches the history list because historyAdapter was built over that
                // same list.
                String keyword = history.get(position);
                etSearch.setText(keyword);
                search(keyword);
            }
        });
    }


    @Override
    protected void loadHotKeywords() {
        // 加载热搜关键词
        HttpClient.ApiClient.request(ApiParams.buildRequest(ApiUrls.getHotKeywordsUrl()), new HttpClient.ParsedCallback<HotKeywords>(HotKeywords.class) {
            @Override
            public void apiResponse(HotKeywords hotKeywords) {
                // Only code 1 fills the grid; any other response leaves it empty.
                if (hotKeywords.getCode() == 1) {
                    ComplexSearchActivity.this.hotKeywords = hotKeywords;
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ComplexSearchActivity.this, R.layout.item_grid_keyword, hotKeywords.getData());
                    cgvKeywords.setAdapter(adapter);
                }

            }
        });
    }

    /**
     * The request is asynchronous. If searches overlap, each response replaces the results in the
     * order it arrives, whatever order the searches were made in.
     */
    private void search(final String keyword) {
        this.keyword = keyword;
        JSONObject params = ApiParams.newParams();
        params.put("keyword", keyword);
        params.put("page", page);
        HttpClient.ApiClient.request(ApiParams.buildRequest(ApiUrls.getSearchUrl(), params), new HttpClient.ParsedCallback<SearchResult>(SearchResult.class) {

            @Override
            public void apiResponse(SearchResult result) {
                if (result.getCode() == 1) {
                    List<UserInfo> users = result.getUser();
                    List<Lesson> lessons = result.getLesson();
                    // The lists are cleared and refilled in place, not replaced, so the same list
                    // objects reach the adapter and stay the ones the close button clears.
                    ComplexSearchActivity.this.users.clear();
                    ComplexSearchActivity.this.lessons.clear();
                    ComplexSearchActivity.this.users.addAll(users);
                    ComplexSearchActivity.this.lessons.addAll(lessons);
                    // A new adapter is built over the current lists on every response. If both
                    // lists are empty, the list view shows linearNosearch as its empty view.
                    searchAdapter = new SearchResultAdapter(ComplexSearchActivity.this, ComplexSearchActivity.this.users, ComplexSearchActivity.this.lessons);
                    lvSearch.setAdapter(searchAdapter);
                    // History is hidden whenever a response with code 1 arrives, even one with no
                    // results.
                    linearlv.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            // Clears the text and both result lists, then detaches the adapter. History is shown
            // again only if it existed when init ran.
            case R.id.iv_close:
                etSearch.setText("");
                users.clear();
                lessons.clear();
                lvSearch.setAdapter(null);
                if (historyAdapter != null) {
                    historyAdapter.notifyDataSetChanged();
                    linearlv.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void removeHistoryItem(int position) {
        // Removal is by index, so the position must come from the current history list.
        history.remove(position);
        if (history.size() > 0) {
            historyAdapter.notifyDataSetChanged();
            StringBuilder builder = new StringBuilder();
            for (String h : history) {
                // Writes the same trailing-comma format init parses: ["a","b"] becomes "a,b,".
                builder.append(h + ",");
            }
            SharedPreferences.Editor edit = AppContext.configPrefs.edit();
            edit.putString("history", builder.toString());
            edit.commit();
        } else {
            // With no entries left, the list is hidden and the key is removed, so the next init
            // also hides it.
            linearlv.setVisibility(View.GONE);
            SharedPreferences.Editor edit = AppContext.configPrefs.edit();
            edit.remove("history");
            edit.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Applies the same fade transition as the tv_back button after leaving.
        super.onBackPressed();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}

/*
 * Searches users by keyword as the user types, and returns the one picked as a mention. Each
 * changed, non-empty text cancels the running request, empties the list and asks for page 0.
 * SearchCallback parses the answer on the network thread and posts it to SearchHandler, which adds
 * the users to the shared list on the main thread. SearchScrollListener asks for further pages of
 * lastKeyword while page stays below pageCount. SearchItemClickListener posts the chosen user on
 * the event bus and closes the screen. The users list, page, pageCount and lastKeyword are shared
 * by all of these parts.
 */
package com.teldavio.xnsapp.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.UserListAdapter2;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.SearchMoreUser;
import com.teldavio.xnsapp.bean.UserInfo;
import com.teldavio.xnsapp.bean.bus.ResponseClickEvent;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Search screen for users. Each edit that changes the search text sends a new search for the whole
 * current text.
 */
public class AtSearchActivity extends BaseActivity implements TextWatcher {

    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.iv_clear)
    ImageView ivClear;
    @Bind(R.id.tv_back)
    TextView tvBack;
    @Bind(R.id.relative_bar)
    RelativeLayout relativeBar;
    @Bind(R.id.lv_result)
    ListView lvResult;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * The adapter reads the users list directly, so every change to users is followed by
     * notifyDataSetChanged.
     */
    UserListAdapter2 resultAdapter;

    List<UserInfo> users;
    /**
     * Total pages reported by the latest answer. It stays 0 until the first answer arrives, so no
     * paging can start before then.
     */
    int pageCount = 0;
    int page = 0;
    /**
     * Text of the current search. Paging reuses it, and an edit that yields the same text sends
     * nothing.
     */
    String lastKeyword = "";
    private String requestUrl = ApiUrls.getUserSearchUrl();

    private InputMethodManager inputMethodManager;
    /**
     * The latest request, kept so that a new text can cancel it; page requests replace it as well.
     */
    private okhttp3.Call searchCall;

    /**
     * Built together with the activity on the main thread, so its messages run on the main looper.
     */
    Handler handler = new SearchHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_at_search;
    }

    @Override
    public void initView() {
        overridePendingTransition(0, 0);

        com.jaeger.library.StatusBarUtil.setColor(this, Color.parseColor("#894eee"));

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
        users = new ArrayList<>();
        resultAdapter = new UserListAdapter2(this, users);

        // tvEmpty shows whenever users is empty, including while the first page of a new search is
        // still on its way.
        lvResult.setEmptyView(tvEmpty);

        ivClear.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        etSearch.addTextChangedListener(this);
        lvResult.setAdapter(resultAdapter);
        lvResult.setOnItemClickListener(new SearchItemClickListener(this));
        lvResult.setOnScrollListener(new SearchScrollListener(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                etSearch.setText("");
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String searchString = s.toString();
        // Empty text, as after the clear button, sends nothing and leaves both the current list
        // and lastKeyword unchanged.
        if (!TextUtils.isEmpty(searchString)) {
            if (!lastKeyword.equals(searchString)) {
                // Drop the request still running for the previous text
                if (searchCall != null) {
                    searchCall.cancel();
                    searchCall = null;
                }
                // A new keyword starts at page 0 with no rows, so its first answer is not appended
                // after the results of an older keyword.
                users.clear();
                resultAdapter.notifyDataSetChanged();
                page = 0;
                pageCount = 0;
                searchUsers(searchString);
                lastKeyword = searchString;
            }
        }
    }

    /**
     * Sends the keyword together with the current page number. The answer arrives on an OkHttp
     * thread in SearchCallback.
     */
    private void searchUsers(String keyword) {
        JSONObject obj = ApiParams.createParams();
        obj.put("keyword", keyword);
        obj.put("page", page);
        okhttp3.Request request = ApiParams.buildRequest(requestUrl, obj);
        searchCall = HttpClient.ApiClient.newCall(request);
        searchCall.enqueue(new SearchCallback(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * Reads a search answer ({"pages": n, "user": [...]}) and hands the found users to the handler
     * (what 1), or the reason it failed (what 0). A search dropped for newer text reports nothing.
     */
    static class SearchCallback implements okhttp3.Callback {
        private final AtSearchActivity activity;

        SearchCallback(AtSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFailure(okhttp3.Call call, IOException e) {
            if (!call.isCanceled())
                activity.handler.obtainMessage(0, "网络连接失败").sendToTarget();
        }

        @Override
        public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
            // The body is read first. If the call was cancelled, the answer is dropped, so rows
            // for an older keyword never join the new list.
            String body = response.body().string();
            if (call.isCanceled())
                return;
            try {
                JSONObject json = JSON.parseObject(body);
                // A code other than OK shows the server's msg. Any runtime error while parsing
                // becomes a message carrying the HTTP status; for example, status 500 ends in
                // "(500)".
                if (json.getIntValue("code") != HttpClient.CODE_OK) {
                    activity.handler.obtainMessage(0, json.getString("msg")).sendToTarget();
                    return;
                }
                SearchMoreUser result = json.getObject("data", SearchMoreUser.class);
                activity.handler.obtainMessage(1, result).sendToTarget();
            } catch (RuntimeException e) {
                activity.handler.obtainMessage(0, "服务器错误(" + response.code() + ")").sendToTarget();
            }
        }
    }

    /** On the main thread: found users are added to the list (pageCount: the pages there are). */
    static class SearchHandler extends Handler {
        /**
         * Weak reference, so a message that arrives after the activity is gone is dropped.
         */
        private final WeakReference<AtSearchActivity> ref;

        SearchHandler(AtSearchActivity activity) {
            this.ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AtSearchActivity activity = ref.get();
            if (activity == null)
                return;
            if (msg.what == 1) {
                SearchMoreUser result = (SearchMoreUser) msg.obj;
                if (result != null && result.getUser() != null) {
                    // pages arrives as a string. A null value counts as 0, which keeps paging from
                    // starting.
                    activity.pageCount = result.getPages() == null ? 0 : Integer.parseInt(result.getPages());
                    activity.users.addAll(result.getUser());
                    activity.resultAdapter.notifyDataSetChanged();
                }
            } else if (msg.obj != null) {
                Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** The chosen user goes to the comment screen as a mention, and this screen closes. */
    static class SearchItemClickListener implements AdapterView.OnItemClickListener {
        private final AtSearchActivity activity;

        SearchItemClickListener(AtSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list has no header, so the position indexes users directly.
            UserInfo user = activity.users.get(position);
            EventBus.getDefault().post(new ResponseClickEvent(user.getNickname(), user.getUser_id(), "0"));
            // Hides the keyboard that initView opened before the screen closes.
            activity.inputMethodManager.hideSoftInputFromWindow(activity.etSearch.getWindowToken(), 0);
            activity.finish();
        }
    }

    /** At rest on the last row, the next page of the same search is asked for, while there is one. */
    static class SearchScrollListener implements AbsListView.OnScrollListener {
        private final AtSearchActivity activity;
        private int lastVisible;

        SearchScrollListener(AtSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // For example, with page 0 and pageCount 3, pages 1 and 2 are loaded. At page 2 the
            // test 3 < 3 fails and paging stops. It also needs the last visible row to be the
            // adapter's last row.
            if (scrollState == SCROLL_STATE_IDLE && activity.page + 1 < activity.pageCount
                    && lastVisible == activity.resultAdapter.getCount() - 1) {
                activity.page++;
                activity.searchUsers(activity.lastKeyword);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // For example, a first visible row of 10 with 5 rows visible gives 14; with 15 rows,
            // that is the last one.
            lastVisible = firstVisibleItem + visibleItemCount - 1;
        }
    }
}

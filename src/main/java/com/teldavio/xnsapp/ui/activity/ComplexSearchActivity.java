/*
 * Search screen: shows saved search keywords and hot keywords from the server, and sends a typed,
 * hot or history keyword to the search endpoint. History is one shared preference string under
 * "history" with comma-terminated entries; it is split into historyList at start and rewritten by
 * onDelete. Both network calls run their callbacks off the main thread and reach the views through
 * handler. Message 0 shows the hot keywords once they are parsed, and message 1, sent after a
 * successful search, clears the search box and result lists and shows the history again. page is
 * sent with each search and is not changed in this class.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.HistoryAdapter;
import com.teldavio.xnsapp.adapter.HotKeywordAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.HotKeywords;
import com.teldavio.xnsapp.beans.Lesson;
import com.teldavio.xnsapp.beans.UserInfo;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.widget.ChildGridView;
import com.teldavio.xnsapp.widget.linearlist.LinearListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面
 */

public class ComplexSearchActivity extends BaseActivity implements View.OnClickListener, HistoryAdapter.OnDeleteListener{

    private Context context;
    private String userToken;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.tv_back)
    TextView tvBack;
    @Bind(R.id.relative_bar)
    RelativeLayout relativeBar;
    @Bind(R.id.lv_search)
    ListView lvSearch;
    @Bind(R.id.linearlv)
    LinearListView llvHistory;
    @Bind(R.id.iv_hot)
    ImageView ivHot;
    List<UserInfo> userResults;
    List<Lesson> lessonResults;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.linear_title)
    RelativeLayout linearTitle;
    @Bind(R.id.cgv_keywords)
    ChildGridView cgvKeywords;
    @Bind(R.id.linear_nosearch)
    LinearLayout linearEmpty;
    /**
     * Saved keywords in stored order. The list is shared with historyAdapter, so changes show once
     * notifyDataSetChanged runs.
     */
    List<String> historyList;
    /**
     * Assigned on the network thread by loadHotKeywords. The grid's click listener reads it; the
     * grid has items only after message 0 builds its adapter from this same object.
     */
    HotKeywords hotKeywords;
    HistoryAdapter historyAdapter;
    HotKeywordAdapter keywordAdapter;
    /**
     * Last keyword passed to searchKeyword.
     */
    String keyword;
    private String hotKeywordsUrl= ApiConfig.getHotKeywordsUrl();
    private String searchUrl= ApiConfig.getSearchUrl();
    private String thirdUrl=ApiConfig.getThirdUrl();
    int page=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complexsearch);
        // Binding has to come first: initHistory uses the bound views, which are null until now.
        ButterKnife.bind(this);
        context=this;
        userToken=BaseApplication.userPreferences.getString("user_token","");
        userResults=new ArrayList<>();
        lessonResults=new ArrayList<>();
        initHistory();
        loadHotKeywords();
    }

    /**
     * 加载搜索历史
     */
    private void initHistory() {
        String history=BaseApplication.localPreferences.getString("history","");
        historyList=new ArrayList<>();
        if(!TextUtils.isEmpty(history)){
            llvHistory.setVisibility(View.VISIBLE);
            // Entries end with a comma and split drops the trailing empty string, so "java,art,"
            // gives two keywords.
            String[] historys=history.split(",");
            for(String keyword:historys){
                historyList.add(keyword);
            }
            // historyAdapter stays null when no history is saved, and handler and onClick check
            // for that before using it.
            historyAdapter=new HistoryAdapter(this,historyList,this);
            llvHistory.setAdapter(historyAdapter);
        }
        else{
            llvHistory.setVisibility(View.GONE);
        }
        // linearEmpty shows whenever lvSearch has no adapter or an empty one, including after the
        // adapter is set to null.
        lvSearch.setEmptyView(linearEmpty);
        ivClose.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a search. The keyword is trimmed and
                // stripped of newlines and tabs, and blank input only shows a toast.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword=etSearch.getText().toString();
                    if(!TextUtils.isEmpty(keyword)){
                        keyword=keyword.trim();
                    }
                    else{
                        keyword="";
                    }
                    if(TextUtils.isEmpty(keyword)){
                        Toast.makeText(context,"请输入搜索关键词",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        userResults.clear();
                        lessonResults.clear();
                        keyword=keyword.replace("\n","");
                        keyword=keyword.replace("\t","");
                        searchKeyword(keyword);
                    }
                }
                // Returning true consumes every editor action, including those other than search.
                return true;
            }
        });
        cgvKeywords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the grid position, which matches the index in the hot keyword list the
                // adapter was built from.
                String hotKeyword=hotKeywords.getHotkeywords().get(i).getKeyword();
                etSearch.setText(hotKeyword);
                searchKeyword(hotKeyword);
            }
        });
        llvHistory.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView linearListView, View view, int i, long l) {
                // Tapping a history entry fills the box and searches for it; the history itself is
                // not reordered.
                String hisKeyword=historyList.get(i);
                etSearch.setText(hisKeyword);
                searchKeyword(hisKeyword);
            }
        });
    }

    @Override
    public void onDelete(int position) {
        // position comes from HistoryAdapter through OnDeleteListener. The remaining entries are
        // written back with comma terminators, so [java, art] is stored as "java,art,".
        historyList.remove(position);
        if(historyList.size()>0){
            historyAdapter.notifyDataSetChanged();
            StringBuilder stringBuilder=new StringBuilder();
            for(String s:historyList){
                stringBuilder.append(s+",");
            }
            SharedPreferences.Editor editor=BaseApplication.localPreferences.edit();
            editor.putString("history",stringBuilder.toString());
            editor.commit();
        }
        else{
            // With no entries left, the key is removed so that initHistory hides the list next
            // time.
            llvHistory.setVisibility(View.GONE);
            SharedPreferences.Editor editor=BaseApplication.localPreferences.edit();
            editor.remove("history");
            editor.commit();
        }
    }

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // A new adapter is built on the main thread each time hot keywords arrive.
                    keywordAdapter=new HotKeywordAdapter(ComplexSearchActivity.this,hotKeywords);
                    cgvKeywords.setAdapter(keywordAdapter);
                    break;
                case 1:
                    etSearch.setText("");
                    userResults.clear();
                    lessonResults.clear();
                    lvSearch.setAdapter(null);
                    if(historyAdapter!=null){
                        historyAdapter.notifyDataSetChanged();
                        llvHistory.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 加载热门搜索关键词
     */
    public void loadHotKeywords(){
        // A plain GET. Failures and empty lists send no message, so the grid keeps no adapter.
        Request request=new Request.Builder()
                .url(hotKeywordsUrl)
                .header("User-Agent", "Android/2.4.0_release")
                .get()
                .build();
        BaseApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }
            @Override
            public void onResponse(Response response) throws IOException {
                String json=response.body().string();
                if (json.startsWith("\ufeff")) {
                    json = json.substring(1);
                }
                // hotKeywords is replaced even when the new value is null or empty; message 0 is
                // sent only for a non-empty list.
                hotKeywords=JSON.parseObject(json,HotKeywords.class);
                if(hotKeywords!=null && hotKeywords.getHotkeywords()!=null && hotKeywords.getHotkeywords().size()>0){
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * 按关键字搜索
     */
    final void searchKeyword(String keyword){
        this.keyword=keyword;
        try {
            // JSONObject quotes and escapes the keyword, and page is sent as a number here.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_token", userToken);
            jsonObject.put("keyword", keyword);
            jsonObject.put("page", page);
            RequestBody requestBody = RequestBody.create(BaseApplication.jsonMediaType, jsonObject.toString());
            Request request = new Request.Builder()
                    .url(searchUrl).header("User-Agent", "Android/2.4.0_release")
                    .post(requestBody)
                    .build();
            BaseApplication.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }
                @Override
                public void onResponse(Response response) throws IOException {
                    String json = response.body().string();
                    if (json.startsWith("\ufeff")) {
                        json = json.substring(1);
                    }
                    // The body is parsed only if its first character is "{" once the byte order
                    // mark is dropped; anything else is ignored.
                    if(!TextUtils.isEmpty(json) && json.startsWith("{")){
                        try {
                            JSONObject responseJson=new JSONObject(json);
                            if (responseJson.getInt("code") == 1) {
                                // getJSONArray throws when user_list or lesson_list is missing.
                                // Control then drops to the catch below and no message is sent,
                                // even if users were already added.
                                JSONArray userList=responseJson.getJSONArray("user_list");
                                if(userList!=null && userList.length()>0){
                                    for(int i=0;i<userList.length();i++){
                                        JSONObject jsonObject=userList.getJSONObject(i);
                                        UserInfo userInfo=JSON.parseObject(jsonObject.toString(),UserInfo.class);
                                        if(userInfo!=null){
                                            userResults.add(userInfo);
                                        }
                                    }
                                }

                                JSONArray courseList=responseJson.getJSONArray("lesson_list");
                                if(courseList!=null && courseList.length()>0){
                                    for(int i=0;i<courseList.length();i++){
                                        JSONObject jsonObject=courseList.getJSONObject(i);
                                        Lesson lesson=JSON.parseObject(jsonObject.toString(),Lesson.class);
                                        if(lesson!=null){
                                            // Lessons with an empty lesson_id take their bs_id in
                                            // its place.
                                            if(TextUtils.isEmpty(lesson.getLesson_id())){
                                                lesson.setLesson_id(lesson.getBs_id());
                                            }
                                            lessonResults.add(lesson);
                                        }
                                    }
                                }
                                // Message 1 goes out only for code 1 with both arrays present.
                                handler.sendEmptyMessage(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Fades the screen out when leaving, as the tv_back button does.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                // Same reset as handler message 1: clears the text, both result lists and the list
                // adapter, and shows the history again only if it was loaded at start.
                etSearch.setText("");
                userResults.clear();
                lessonResults.clear();
                lvSearch.setAdapter(null);
                if(historyAdapter!=null){
                    historyAdapter.notifyDataSetChanged();
                    llvHistory.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }
}

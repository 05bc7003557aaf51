/*
 * Shows a lesson list with sticky headers, pull-to-refresh and a filter popup. onCreateView wires
 * the views, then starts two async requests: loadLessons posts the token, filterKeyword and page,
 * and loadFilterList sends a GET. Their callbacks, the header-click and scroll listeners, and
 * MainHandler all get this fragment and work on its package-visible fields. initFilterPopup needs
 * filterItems and builds filterPopup and selectedStates, which stay null until it runs. From the
 * second onResume on, checkNewMessages saves the current time as last_open and posts the time that
 * was saved before.
 */
package com.teldavio.xnsapp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.MainHeaderRecyclerAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.FilterItem;
import com.teldavio.xnsapp.beans.Lesson;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.ui.activity.ComplexSearchActivity;
import com.teldavio.xnsapp.ui.widget.PopupDialog;
import com.teldavio.xnsapp.ui.widget.refreshlayout.PullRefreshLayout;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.widget.DividerDecoration;
import com.teldavio.xnsapp.utils.LogUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class MainFragment extends Fragment implements View.OnClickListener, PullRefreshLayout.OnRefreshListener {

    String selectedFilter;
    /**
     * Used by onRefresh as an index into selectedStates, so it must be below the number of filter
     * items.
     */
    int selectedFilterIndex = 0;

    private int headerHeight;
    private View filterView;
    private LinearLayout filterContainer;
    private List<TextView> filterTextViews;
    private List<ImageView> filterIcons;

    int filterItemHeight;

    ImageView selectAllIcon;

    PopupDialog filterPopup;
    List<FilterItem> filterItems;

    int lastIndex = 0;

    boolean refreshing = false;

    /**
     * The first onResume follows onCreateView, which has already started loading, so only later
     * resumes check for new messages.
     */
    private boolean isFirstResume = true;

    int pageCount = 0;
    int scrollY = 0;

    Context context;

    List<Lesson> lessonList;
    MainHeaderRecyclerAdapter headerAdapter;

    String filterKeyword = "";
    /**
     * Sent with each lesson request; onRefresh sets it back to 0.
     */
    int page = 0;
    int totalCount = 0;

    /**
     * Holds one entry per filter item and is allocated in initFilterPopup.
     */
    int[] selectedStates;
    /**
     * Set to true by onRefresh before it reloads.
     */
    boolean filterChanged = false;

    Handler handler = new MainHandler(this);
    private RelativeLayout topBar;
    private View locationView;
    ImageView newsIcon;

    PullRefreshLayout refreshLayout;

    RecyclerView stickyRecyclerView;
    LinearLayoutManager layoutManager;

    View footerView;

    /**
     * These three URLs are read once, when the fragment instance is created.
     */
    private String lessonListUrl = ApiConfig.getLessonListUrl();
    private String titleUrl = ApiConfig.getFilterUrl();
    private String newMessageUrl = ApiConfig.getNewMessageUrl();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main, container, false);

        context = getActivity();

        initViews(view);
        loadLessons();
        loadFilterList();

        return view;
    }


    public void initViews(View view) {

        headerHeight = DensityUtils.dpToPx(context, 44.0F);

        topBar = (RelativeLayout) view.findViewById(R.id.topbar);
        TopBarUtils.setupTopBar(context, topBar, true, 0, R.mipmap.search_icon, "筛选", null, null, 14, MainFragment.this);

        locationView = view.findViewById(R.id.view_location);

        newsIcon = (ImageView) view.findViewById(R.id.iv_news);

        footerView = view.findViewById(R.id.footer_load);

        refreshLayout = (PullRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // The same color is passed four times, so every phase of the refresh indicator uses it.
        int color = Color.parseColor("#894eee");
        refreshLayout.setColorSchemeColors(color, color, color, color);

        stickyRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_sticky);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        stickyRecyclerView.setLayoutManager(layoutManager);

        lessonList = new ArrayList<>();
        headerAdapter = new MainHeaderRecyclerAdapter(context, lessonList);
        stickyRecyclerView.setAdapter(headerAdapter);

        // The touch listener gets this same decoration, so header taps match the headers it draws.
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(headerAdapter);
        stickyRecyclerView.addItemDecoration(headersDecoration);
        stickyRecyclerView.addItemDecoration(new DividerDecoration(context));

        StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(stickyRecyclerView, headersDecoration);
        stickyRecyclerView.addOnItemTouchListener(touchListener);
        touchListener.setOnHeaderClickListener(new HeaderClickListener(this));

        refreshLayout.setOnRefreshListener(this);

        stickyRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this));

    }

    /**
     * 获取课程列表数据
     */
    public void loadLessons() {

        try {
            JSONObject jsonObject = new JSONObject();
            // Sends an empty token when none is stored.
            jsonObject.put("user_token", BaseApplication.userPrefs.getString("user_token", ""));
            jsonObject.put("filter", filterKeyword);
            jsonObject.put("page", page);

            RequestBody requestBody = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, jsonObject.toString());

            Request request = new Request.Builder().url(lessonListUrl).header("User-Agent", "Android/2.4.0_release").post(requestBody).build();
            // Asynchronous: LessonsCallback receives the response on an OkHttp worker thread.
            BaseApplication.httpClient.newCall(request).enqueue(new LessonsCallback(MainFragment.this));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void loadFilterList() {
        Request request = new Request.Builder().url(titleUrl).header("User-Agent", "Android/2.4.0_release").get().build();
        BaseApplication.httpClient.newCall(request).enqueue(new FilterCallback(MainFragment.this));

    }

    private void checkNewMessages() {

        // An empty result means no open time has been saved yet.
        String lastOpen = BaseApplication.configPrefs.getString("last_open", "");
        long currentTime = System.currentTimeMillis();

        //首次打开时以当前时间作为上次打开时间
        String currentDate;
        // On first use, lastOpen and the saved value are both the current time, so the server is
        // asked for messages since now.
        if (TextUtils.isEmpty(lastOpen)){
            lastOpen = currentDate = formatDate(currentTime);
        }else {
            currentDate = formatDate(currentTime);
        }

        SharedPreferences.Editor editor = BaseApplication.configPrefs.edit();
        editor.putString("last_open",currentDate);
        // commit writes to disk before the request is sent, so the next check starts from this
        // time even if the request fails.
        editor.commit();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_token", BaseApplication.userPrefs.getString("user_token", ""));
            jsonObject.put("last_open",lastOpen);

            RequestBody request = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE,jsonObject.toString());
            LogUtils.debug("检测新消息",lastOpen);
            Request requestMsg = new Request.Builder().url(newMessageUrl).header("User-Agent", "Android/2.4.0_release").post(request).build();
            BaseApplication.httpClient.newCall(requestMsg).enqueue(new NewMessageCallback(MainFragment.this));
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (isFirstResume){
            isFirstResume = false;
        }else{
            checkNewMessages();
        }
    }

    final void initFilterPopup() {

        // Row height in pixels for 40dp on this device.
        filterItemHeight = DensityUtils.dpToPx(getActivity(), 40.0F);

        filterTextViews = new ArrayList<>();
        filterIcons = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        filterView = inflater.inflate(R.layout.dialog_easy_filter, null, false);
        filterContainer = (LinearLayout) filterView.findViewById(R.id.linear_filter_container);

        filterPopup = new PopupDialog(getActivity());

        filterPopup.setContentView(filterView);
        filterPopup.setBackgroundColor(getResources().getColor(R.color.apppurple));
        filterPopup.setGravity(1);
        filterPopup.setShowAnimation(200, 0f, 1f);
        filterPopup.setDismissAnimation(300, 1f, 0f);
        filterPopup.setCancelOnTouchOutside(true);
        filterPopup.setMatchParent(false);
        filterPopup.setHorizontalMargins(24, 24);
        filterPopup.setOutsideColor(getResources().getColor(android.R.color.transparent));
        filterPopup.create();
        selectAllIcon = (ImageView) filterView.findViewById(R.id.iv_selected_all);

        // filterItems must already be set here, so this method can only run after the filter list
        // has loaded; the array gets one entry per item.
        selectedStates = new int[filterItems.size()];
        for (int i = 0; i < filterItems.size(); i++) {
            selectedStates[i] = 0;
        }

        // Read once, outside the loop that builds the rows.
        final int densityDpi = BaseApplication.getInstance().getDensityDpi();

        for (int i = 0; i < filterItems.size(); i++) {

            FilterItem filterItem = filterItems.get(i);

            View itemView = inflater.inflate(R.layout.dialog_easy_filter_item, null, false);
            RelativeLayout selectedItem = (RelativeLayout) itemView.findViewById(R.id.relative_filter_item);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_text);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_icon);

            // Integer division: 480 to 639 dpi gives 3 and loads the 3x icon, while 320 dpi gives
            // 2 and 640 dpi gives 4, and both load the 2x icon.
            if (densityDpi / 160 == 3) {
                Picasso.with(getActivity()).load(filterItem.getIcon3x()).into(imageView);
            } else {
                Picasso.with(getActivity()).load(filterItem.getIcon2x()).into(imageView);
            }

            textView.setText(filterItem.getText());

            // Position i in filterIcons and filterTextViews matches filter item i and
            // selectedStates[i].
            filterIcons.add(imageView);
            filterTextViews.add(textView);

            // The listener gets the row index, so a tap can be linked to the matching entries in
            // the parallel lists.
            selectedItem.setOnClickListener(new FilterClickListener(MainFragment.this,i,filterItem));

            // Rows are added in the same order as filterItems.
            filterContainer.addView(itemView);
        }
    }

    /**
     * Formats a millisecond time as "yyyy-MM-dd HH:mm:ss" on a 24-hour clock, using the default
     * locale and time zone. A new formatter is made on each call, so no formatter state is shared
     * between callers.
     */
    public static String formatDate(long date) {

        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date(date);
        return formater.format(d);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                // filterPopup is built in initFilterPopup. Until that has run, the left button
                // does nothing.
                if (filterPopup == null) {
                    break;
                }
                // The popup is anchored to locationView each time it is shown.
                filterPopup.setAnchorView(locationView);
                filterPopup.show();
                break;
            case R.id.tv_right:
                startActivity(new Intent(context,ComplexSearchActivity.class));
                break;
        }
    }

    public void animateHeight(final View view, int start, int end) {

        // Animates an int from start to end over 400 ms.
        com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofInt(start, end);
        animator.setTarget(view);
        animator.setDuration(400L).start();
        // HeightUpdateListener gets the view so it can apply each new value, and HeightEndListener
        // is called when the animation ends.
        animator.addUpdateListener(new HeightUpdateListener(MainFragment.this,view));
        animator.addListener(new HeightEndListener(MainFragment.this));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {

        // Resets the current filter's entry to 0, once the filter list has loaded, and reloads
        // from page 0.
        if (selectedStates != null) {
            // Only the entry for the current filter is reset; the other entries keep their values.
            selectedStates[selectedFilterIndex] = 0;
        }
        page = 0;
        filterChanged = true;
        // Hides the new-message icon on every pull-to-refresh.
        newsIcon.setVisibility(View.GONE);
        // Reloads page 0 with the current filterKeyword; lessonList is not cleared here.
        loadLessons();

    }
}

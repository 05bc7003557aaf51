/*
 * Builds the main screen's tabs and pages from a list of titles, each with a type and a label.
 * loadData fills the shared titles list from the disk-cached title response, from a network fetch
 * through TabTitleCallback, or from five fixed defaults when neither yields a list. It then calls
 * setupViewPager. The pager and the tab strip are linked in both directions, and the page change
 * listener sets isMerchant from the selected title's type, which decides where the search icon
 * leads. initViews must run before loadData because it creates titles.
 */
package com.teldavio.xnsapp.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.ComplexSearchActivity;
import com.teldavio.xnsapp.activity.GoodsCartActivity;
import com.teldavio.xnsapp.activity.LoginActivity;
import com.teldavio.xnsapp.adapter.TabPagerAdapter;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.base.BaseTitleFragment;
import com.teldavio.xnsapp.bean.TabDynamicTitle;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MainFragment extends BaseTitleFragment implements View
        .OnClickListener {
    private RelativeLayout relativeBar;
    ImageView searchIcon;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * Shared by loadData, TabTitleCallback and MainPageChangeListener. Page positions index into
     * it, so its order is the tab order.
     */
    ArrayList<TabDynamicTitle.TitleDetail> titles;
    /**
     * Stays false until a page change is reported, because the listener is added after
     * setupViewPager's setCurrentItem(0).
     */
    boolean isMerchant = false;

    @Override
    protected int getTitleLayoutId() {
        return R.layout.layout_main_topbar;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        relativeBar = (RelativeLayout) view.findViewById(R.id.relative_bar);
        searchIcon = (ImageView) view.findViewById(R.id.iv_search);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tab);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        ViewUtils.setSize(getActivity(), searchIcon, -1, 52.0F);
        searchIcon.setOnClickListener(this);

        titles = new ArrayList<>();
    }


    @Override
    protected void loadData() {
        super.loadData();

        // Build the tabs from the cached title list, or request it when nothing is cached
        String titleListStr = AppContext.diskCache.getAsString(ApiUrls.tabTitleUrl());
        // A cached string builds the tabs at once; if it parses to no title list, the defaults are
        // used instead.
        if (!TextUtils.isEmpty(titleListStr)) {
            TabDynamicTitle tabDynamicTitle = JSON.parseObject(titleListStr,
                    TabDynamicTitle.class);
            if (tabDynamicTitle == null || tabDynamicTitle.getTitle_list() ==
                    null) {
                titles.addAll(getDefaultTitles());
                setupViewPager();
            } else {
                titles.addAll(tabDynamicTitle.getTitle_list());
                setupViewPager();
            }

        } else {
            // No tabs exist until the callback posts back with either the fetched titles or the
            // defaults.
            ApiClient.fetch(ApiParams.buildDefaultUrl(ApiUrls.tabTitleUrl()),
                    new TabTitleCallback(this));
        }

    }


    /**
     * Used whenever no title list is available. The second entry has type wedding_products, which
     * turns on isMerchant when its page is selected.
     */
    final
    ArrayList<TabDynamicTitle.TitleDetail> getDefaultTitles() {
        ArrayList<TabDynamicTitle.TitleDetail> defaultTitles = new
                ArrayList<>();
        defaultTitles.add(new TabDynamicTitle.TitleDetail("authentication",
                "婚礼人"));
        defaultTitles.add(new TabDynamicTitle.TitleDetail
                ("wedding_products", "婚品"));
        defaultTitles.add(new TabDynamicTitle.TitleDetail("question", "提问"));
        defaultTitles.add(new TabDynamicTitle.TitleDetail("video", "视频"));
        defaultTitles.add(new TabDynamicTitle.TitleDetail("all", "全部"));
        return defaultTitles;
    }

    final void setupViewPager() {
        // The adapter is built from titles as they stand, so titles must be filled before this
        // runs.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);

        // setViewPager takes the tabs from the pager's adapter, so the adapter has to be set
        // first.
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        tabLayout.setOnTabSelectListener(new MainTabSelectListener(this));

        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // In merchant mode the icon leads to the cart, or to login when the stored user
                // token is empty or absent.
                if (isMerchant) {
                    String token = AppContext.userPrefs.getString(PrefKeys
                            .key("user_token"), "");

                    if (TextUtils.isEmpty(token)) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), GoodsCartActivity.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), ComplexSearchActivity.class));
                    // Passing 0 for both animations opens the search screen with no transition.
                    getActivity().overridePendingTransition(0, 0);
                }
                break;
        }
    }

    /** The fetched title list is cached under its URL and builds the tabs, as the cached copy does. */
    static class TabTitleCallback implements Callback {
        /**
         * Held strongly, so getActivity is checked before any view work in case the fragment has
         * been detached.
         */
        private final MainFragment fragment;

        TabTitleCallback(MainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // On a network failure the default titles are used, so the screen still gets tabs.
            ApiClient.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (fragment.getActivity() == null)
                        return;
                    fragment.titles.addAll(fragment.getDefaultTitles());
                    fragment.setupViewPager();
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String body = null;
            TabDynamicTitle tabDynamicTitle = null;
            try {
                // Reading the body and parsing share one catch. An IOException or a malformed body
                // leaves result null, which falls back to the defaults below.
                body = response.body().string();
                tabDynamicTitle = JSON.parseObject(body, TabDynamicTitle.class);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            }
            final TabDynamicTitle result = tabDynamicTitle;
            // Only a body that gave a title list is cached, so loadData later reads a usable list
            // from it.
            if (result != null && result.getTitle_list() != null)
                AppContext.diskCache.put(ApiUrls.tabTitleUrl(), body);
            // The tab setup is posted with ApiClient.runOnMain rather than done on the thread that
            // delivered the response.
            ApiClient.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (fragment.getActivity() == null)
                        return;
                    if (result == null || result.getTitle_list() == null)
                        fragment.titles.addAll(fragment.getDefaultTitles());
                    else
                        fragment.titles.addAll(result.getTitle_list());
                    fragment.setupViewPager();
                }
            });
        }
    }

    /** A tapped tab turns the pager to its page. */
    static class MainTabSelectListener implements com.flyco.tablayout.listener.OnTabSelectListener {
        private final MainFragment fragment;

        MainTabSelectListener(MainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTabSelect(int position) {
            // Keeps the pager in step with taps on the strip, while setViewPager keeps the strip
            // in step with swipes.
            fragment.viewPager.setCurrentItem(position);
        }

        @Override
        public void onTabReselect(int position) {
        }
    }

    /** The search icon opens the cart on the wedding goods page and search on the others. */
    static class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final MainFragment fragment;

        MainPageChangeListener(MainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageSelected(int position) {
            // With the defaults, position 1 has type wedding_products, so isMerchant becomes true;
            // any other position sets it back to false.
            fragment.isMerchant = "wedding_products".equals(fragment.titles.get(position).getType());
        }
    }
}

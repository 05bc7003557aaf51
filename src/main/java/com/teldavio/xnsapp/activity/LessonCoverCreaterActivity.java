/*
 * Hosts a tabbed picker for a lesson cover. A pager that cannot be swiped shows the pages of
 * TabLessonCoverPagerAdapter, and its tab strip drives it. The confirm button does no work here;
 * it only posts a SureEvent on the default EventBus for subscribers to act on.
 * CoverPageChangeListener keeps the title in step with the selected tab.
 */
package com.teldavio.xnsapp.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.flyco.tablayout.SlidingTabLayout;
import com.teldavio.dialogs.svprogresshud.SVProgressHUD;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.TabLessonCoverPagerAdapter;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.widget.NoScrollViewPager;

import org.greenrobot.eventbus.EventBus;

/**
 * 课事封面制作
 */
public class LessonCoverCreaterActivity extends BaseActivity {
    @Bind(R.id.frame_cancel)
    FrameLayout frameCancel;
    @Bind(R.id.tv_category)
    TextView tvCategory;
    @Bind(R.id.iv_sure)
    ImageView ivSure;
    @Bind(R.id.relative_top)
    RelativeLayout relativeTop;
    @Bind(R.id.view_pager)
    NoScrollViewPager viewPager;
    @Bind(R.id.sliding_tab)
    SlidingTabLayout slidingTab;
    @Bind(R.id.frame_tabs)
    FrameLayout frameTabs;
    public SVProgressHUD progressHud;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_lesson_cover;
    }

    /**
     * SureEvent is a non-static inner class, so each instance holds a reference to the activity
     * that posted it.
     */
    public  class SureEvent{
        boolean sure;

        public SureEvent(boolean sure) {
            this.sure = sure;
        }
    }

    @Override
    public void initView() {
        progressHud=new SVProgressHUD(this);
        frameCancel.setOnClickListener(this);
        // The button is visible from the start because page 0 is shown first.
        ivSure.setVisibility(View.VISIBLE);
        ivSure.setOnClickListener(this);
        tvCategory.setText("图库");
        viewPager.setNoScroll(true);
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(2);
        TabLessonCoverPagerAdapter adapter=new TabLessonCoverPagerAdapter(getSupportFragmentManager(),this);
        viewPager.setAdapter(adapter);
        slidingTab.setViewPager(viewPager);
        // Page 0 is selected before the listener is added, so this first selection never reaches
        // onPageSelected; the title and button state set above cover it.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new CoverPageChangeListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.frame_cancel:
                finish();
                break;
            case R.id.iv_sure:
                // The button only posts the event and does not close the screen, so any result
                // depends on subscribers.
                EventBus.getDefault().post(new SureEvent(true));
                break;
        }

    }

    /**
     * The title follows the tab; the confirm button belongs to the gallery, the camera takes its
     * photo with its own button.
     */
    static class CoverPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final LessonCoverCreaterActivity activity;

        CoverPageChangeListener(LessonCoverCreaterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            // The header text is the adapter's page title, so the tab labels and the title come
            // from one source.
            activity.tvCategory.setText(activity.viewPager.getAdapter().getPageTitle(position));
            activity.ivSure.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }
    }
}

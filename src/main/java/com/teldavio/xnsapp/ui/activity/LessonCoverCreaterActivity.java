/*
 * Shows a tabbed pager whose pages come from TabLessonCoverPagerAdapter, with a cancel frame that
 * closes the screen and a confirm icon that posts a SureEvent on the default EventBus. onCreate
 * must set the layout before ButterKnife.bind so the @Bind fields resolve, and only then can
 * initViews use them. Page changes go to a PageChangeListener that holds this activity.
 */
package com.teldavio.xnsapp.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.TabLessonCoverPagerAdapter;
import com.teldavio.xnsapp.widget.NoScrollViewPager;

/**
 * 生成封面的activity
 */
public class LessonCoverCreaterActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.view_pager)
    NoScrollViewPager viewPager;
    @Bind(R.id.sliding_tab)
    SlidingTabLayout slidingTab;
    @Bind(R.id.frame_cancel)
    FrameLayout frameCancel;
    @Bind(R.id.tv_category)
    TextView tvCategory;
    @Bind(R.id.iv_sure)
    ImageView ivSure;
    /**
     * Built as a non-cancelable dialog in initViews, so the back key and outside touches cannot
     * dismiss it once shown.
     */
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_cover);
        // Binding reads views from the layout set on the line above. Reordering these steps would
        // leave the @Bind fields null when initViews runs.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("请稍等...");
        progressDialog.setCanceledOnTouchOutside(false);

        frameCancel.setOnClickListener(this);
        ivSure.setVisibility(View.VISIBLE);
        ivSure.setOnClickListener(this);
        tvCategory.setText("图库");


        viewPager.setNoScroll(true);
        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // when the user changes tabs.
        viewPager.setOffscreenPageLimit(2);
        TabLessonCoverPagerAdapter mTabLessonCoverPagerAdapter = new TabLessonCoverPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(mTabLessonCoverPagerAdapter);
        // The tab strip is attached only after the adapter is set, because it reads its tabs from
        // the pager's adapter.
        slidingTab.setViewPager(viewPager);
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new PageChangeListener(this));


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_cancel:
                finish();
                break;
            case R.id.iv_sure:
                // Nothing waits for a reply here; any reaction to the confirm icon happens in
                // subscribers registered on the default bus.
                de.greenrobot.event.EventBus.getDefault().post(new LessonCoverCreaterActivity.SureEvent(true));
                break;
        }
    }

    /**
     * Non-static inner class, so each event holds a reference to the activity that created it; the
     * only post in this class passes true.
     */
    public class SureEvent {
        boolean sure;

        public SureEvent(boolean sure) {
            this.sure = sure;
        }
    }



}

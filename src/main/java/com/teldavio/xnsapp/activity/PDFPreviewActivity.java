/*
 * Downloads a PDF from the pdfUrl extra and shows it page by page, with a page counter in the app
 * bar. onCreate creates RemotePDFViewPager with this activity as its DownloadFile.Listener. The
 * pager is given an adapter and added to the screen only in onSuccess, once a local file path is
 * reported. onFailure hides the progress bar and shows a toast, leaving the container empty, and
 * onDestroy closes the adapter if one was made.
 */
package com.teldavio.xnsapp.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.teldavio.xnsapp.R;

import app.core.base.util.AppBarUtil;

import com.jaeger.library.StatusBarUtil;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

/**
 * @desc: pdf file preview
 */

public class PDFPreviewActivity extends AppCompatActivity implements DownloadFile.Listener {

    public RelativeLayout appBar;
    public TextView pageIndicator;
    public FrameLayout container;
    public RemotePDFViewPager pdfViewPager;
    public PDFPagerAdapter pdfAdapter;
    public ProgressBar progressBar;

    /**
     * Back handler passed to the app bar; it finishes only for clicks on tv_left.
     */
    public View.OnClickListener backClickListener = v -> {
        if (v.getId() == R.id.tv_left) {
            finish();
        }
    };

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_preview);
        StatusBarUtil.setColor(this, Color.WHITE);
        // init view
        appBar = findViewById(R.id.app_bar);
        // tv_center serves as the page counter, since the app bar is set up with no title.
        pageIndicator = findViewById(R.id.tv_center);
        container = findViewById(R.id.frame_container);
        // 加载进度条
        progressBar = findViewById(R.id.progress_bar);

        AppBarUtil.setup(this, appBar, false, R.mipmap.ic_back, 0,
                null, null, null, 14, backClickListener);
        // init data
        String pdfUrl = getIntent().getStringExtra("pdfUrl");
        // finish() does not return, so return before the pager below is built with an empty or null url.
        if (TextUtils.isEmpty(pdfUrl)) {
            finish();
            // 不共享动画
            overridePendingTransition(0, 0);
            return;
        }
        // Creating the pager with this activity as listener is the only step here that leads to
        // onSuccess or onFailure.
        pdfViewPager = new RemotePDFViewPager(this, pdfUrl, this);
        // 设置页码字号
        pageIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only after onSuccess(filePath, fileName) has run. Otherwise it stays null.
        if (pdfAdapter != null) {
            pdfAdapter.close();
        }
        if (backClickListener != null) {
            backClickListener = null;
        }
    }

    @Override
    public void onSuccess(String filePath, String fileName) {
        progressBar.setVisibility(View.GONE);
        // load pdf file
        pdfAdapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(filePath));
        pdfViewPager.setAdapter(pdfAdapter);
        // display pdf file
        container.removeAllViews();
        container.addView(pdfViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // total pages
        int pageCount = pdfAdapter.getCount();
        pageIndicator.setText("第" + 1 + "页" + "/共" + pageCount + "页");
        // 设置监听
        pdfViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                pageIndicator.setText("第" + (i + 1) + "页" + "/共" + pageCount + "页");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onFailure(Exception error) {
        // Failure leaves the container without a pager, so the toast is the only signal to the
        // user.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * No progress values are shown; the progress bar is only hidden, in onSuccess or onFailure.
     */
    @Override
    public void onProgressUpdate(int current, int total) {
    }
}

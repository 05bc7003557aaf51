/*
 * Full-screen image preview that pages through the URL list from the "urls" extra, starting at the
 * one given as "url", and shows the current position as "n/total". A touch the views leave
 * unhandled, a tap on an image, or a first back press each close it with a fade. The adapter
 * creates a plain ImageView per page and loads it with Picasso.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;

import java.util.List;

public class PreviewActivity extends BaseActivity {

  @Bind(R.id.vp_photo)
  ViewPager vpPhoto;
  @Bind(R.id.tv_zhishi)
  TextView tvZhishi;

  private PreviewAdapter adapter;
  private Context context;
  private List<String> urls;

  private String url;
  private int currentIndex;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_preview);
    ButterKnife.bind(this);

    context = this;
    url = getIntent().getStringExtra("url");
    urls = getIntent().getStringArrayListExtra("urls");
    // Without a list there is nothing to page through, so the screen closes at once with the same
    // fade used everywhere else.
    if (urls == null) {
      finish();
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      return;
    }
    // Gives -1 when url is not in the list; the first page then shows and the counter reads "1/N".
    currentIndex = urls.indexOf(url);
    if (currentIndex < 0) {
      currentIndex = 0;
    }

    initView();
  }

  public void initView() {

    // Captured by the page listener, so the label keeps this total even if the list were changed
    // later.
    final int count = urls.size();
    tvZhishi.setText(currentIndex + 1 + "/" + count);

    adapter = new PreviewAdapter();
    vpPhoto.setOffscreenPageLimit(2);
    vpPhoto.setAdapter(adapter);
    // Called after setAdapter so the index is checked against the pages the adapter reports.
    vpPhoto.setCurrentItem(currentIndex);

    vpPhoto.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Pager positions start at 0, so the third of five images reads "3/5".
        tvZhishi.setText(position + 1 + "/" + count);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

  }

  /**
   * Receives only touches that no view consumed, so any such touch closes the preview.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    finish();
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    return true;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    if (keyCode == KeyEvent.KEYCODE_BACK
            && event.getRepeatCount() == 0) {
      finish();
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  class PreviewAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
      return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Shadows the activity's url field; this is the URL for this page only.
      String url = urls.get(position);

      ImageView image = new ImageView(context);
      image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      image.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
          overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
      });
      Picasso.with(context)
              .load(url)
              .skipMemoryCache().error(R.mipmap.default_load)
              .into(image);

      container.addView(image);
      return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Removes the ImageView added in instantiateItem when the pager drops the page.
      container.removeView((ImageView) object);
    }
  }
}

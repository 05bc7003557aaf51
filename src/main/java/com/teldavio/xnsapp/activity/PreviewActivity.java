/*
 * Full-screen viewer that pages through the image URLs passed in the "urls" extra, opening on the
 * one given as "url" and showing a "position/count" counter. handleIntent picks the list and start
 * index, setupViews builds the pager from them, and the inner adapter and page listener share the
 * activity's imageUrls and currentIndex. A tap on an image, a touch no view consumed or a first
 * back press closes the screen with a fade.
 */
package com.teldavio.xnsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;

import java.util.List;

public class PreviewActivity extends BaseActivity {
	@Bind(R.id.vp_photo)
	ViewPager vpPhoto;
	@Bind(R.id.tv_zhishi)
	TextView tvZhishi;
	@Bind(R.id.relative_allphoto)
	RelativeLayout relativeAllphoto;
	private PreviewPagerAdapter adapter;
	private String imageUrl;
	private List<String> imageUrls;
	private int currentIndex;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_preview;
	}

	@Override
	protected void handleIntent(Intent intent) {
		imageUrl = intent.getStringExtra("url");
		imageUrls = intent.getStringArrayListExtra("urls");
		// Without a list there is nothing to page through, so the screen closes straight away.
		if (imageUrls == null) {
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return;
		}
		// indexOf gives -1 when "url" is missing or not in the list. The counter then reads
		// "1/size" and the pager opens on the first page.
		currentIndex = imageUrls.indexOf(imageUrl);
		if (currentIndex < 0) {
			currentIndex = 0;
		}
	}

	@Override
	public void setupViews() {
		if (imageUrls == null) {
			return;
		}
		final int size = imageUrls.size();
		// The counter is one-based: with five URLs and the third one passed as "url", currentIndex
		// is 2 and the text reads "3/5".
		tvZhishi.setText((currentIndex + 1) + "/" + size);
		adapter = new PreviewPagerAdapter();
		// Keeps two pages built on each side of the shown one, so up to five ImageViews exist at
		// once.
		vpPhoto.setOffscreenPageLimit(2);
		vpPhoto.setAdapter(adapter);
		vpPhoto.setCurrentItem(currentIndex);
		vpPhoto.setOnPageChangeListener(new PreviewPageListener(this, size));
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Touches that no child view consumed reach here; any of them closes the preview, and
	 * returning true marks the event handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key closes the screen; other keys keep the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * viewPager适配器
	 */
	class PreviewPagerAdapter extends PagerAdapter {

		private PreviewPagerAdapter() {
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			String url = imageUrls.get(position);
			ImageView imgView = new ImageView(context);
			imgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			imgView.setOnClickListener(new PreviewImageClickListener(this));
			// Each page loads its URL without Glide's memory cache; a failed load shows the
			// default_load image instead.
			Glide.with((Activity) context).load(url).skipMemoryCache(true).error(R.mipmap.default_load).into(imgView);
			container.addView(imgView);
			return imgView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((ImageView) object);
		}
	}

	/** The counter follows the page shown. */
	static class PreviewPageListener extends ViewPager.SimpleOnPageChangeListener {
		private final PreviewActivity activity;
		private final int size;

		PreviewPageListener(PreviewActivity activity, int size) {
			this.activity = activity;
			this.size = size;
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps currentIndex in step with swipes, so it names the page on screen.
			activity.currentIndex = position;
			activity.tvZhishi.setText((position + 1) + "/" + size);
		}
	}

	/** A tap on an image closes the preview with a fade. */
	class PreviewImageClickListener implements View.OnClickListener {

		PreviewImageClickListener(PreviewPagerAdapter adapter) {
		}

		@Override
		public void onClick(View v) {
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}

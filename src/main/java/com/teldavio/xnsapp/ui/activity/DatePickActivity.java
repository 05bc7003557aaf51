/*
 * Shows three cyclic wheels for year, month and day, starting on today's date, and hands the
 * chosen date back to the caller. initView fills the wheels and registers one shared listener,
 * DatePickListener2. That listener keeps currentYear, currentMonth and currentDay in step with the
 * wheels, and rebuilds the day wheel through updateDayWheel and daysInMonth when the year or month
 * moves. onClick returns either the fixed text or the held date under the extra "time". A stray
 * touch or the back key closes the screen with no result.
 */
package com.teldavio.xnsapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.ui.widget.wheel.WheelView;
import com.teldavio.xnsapp.ui.widget.wheel.WheelChangedListener;
import com.teldavio.xnsapp.ui.widget.wheel.adapters.NumericWheelAdapter;

import java.util.Calendar;

/**
 * 日期选择页
 */
public class DatePickActivity extends BaseActivity implements View.OnClickListener {
	@Bind(R.id.tv_no)
	TextView tvNo;
	@Bind(R.id.tv_sure)
	TextView tvSure;
	@Bind(R.id.wv_year)
	WheelView wvYear;
	@Bind(R.id.wv_month)
	WheelView wvMonth;
	@Bind(R.id.wv_day)
	WheelView wvDay;
	@Bind(R.id.linear_pop)
	LinearLayout linearPop;

	/**
	 * Month and day are held one-based, so 5 March is stored as 3 and 5; each is the wheel index
	 * plus one.
	 */
	int currentYear, currentMonth, currentDay;

	WheelChangedListener wheelListener = new DatePickListener2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datepick);
		// Stretching the window to full size makes touches around the picker land on this
		// activity, where onTouchEvent closes it.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		ButterKnife.bind(this);
		initView();
	}

	public void initView() {
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so one is added.
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		wvYear.setViewAdapter(new NumericWheelAdapter(DatePickActivity.this, 1900, 2100));
		wvYear.setCyclic(true);
		wvYear.addChangingListener(wheelListener);
		wvMonth.setViewAdapter(new NumericWheelAdapter(DatePickActivity.this, 1, 12, "%02d"));
		wvMonth.setCyclic(true);
		wvMonth.addChangingListener(wheelListener);
		// Sizes the day wheel for today's month before its index is set, so the index currentDay -
		// 1 lies within it.
		updateDayWheel(currentYear, currentMonth);
		wvDay.setCyclic(true);
		wvDay.addChangingListener(wheelListener);

		// The index is the offset from the adapter's first value: 2024 gives 124, March gives 2
		// and the 5th gives 4.
		wvYear.setCurrentItem(currentYear - 1900);
		wvMonth.setCurrentItem(currentMonth - 1);
		wvDay.setCurrentItem(currentDay - 1);

		// The listener makes linearPop clickable, so touches on it are consumed there and never
		// reach onTouchEvent; onClick ignores its id.
		linearPop.setOnClickListener(this);
		tvSure.setOnClickListener(this);
		tvNo.setOnClickListener(this);
	}

	/**
	 * 根据年份和月份返回这个月的天数
	 */
	private int daysInMonth(int year, int month) {
		boolean isLeapYear = false;
		switch (year % 4) {
		case 0:
			isLeapYear = true;
			break;
		default:
			isLeapYear = false;
			break;
		}
		// 整百年只有能被400整除才是闰年
		if (year % 100 == 0 && year % 400 != 0) {
			isLeapYear = false;
		}

		int daysinmonth = 30;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysinmonth = 31;
			break;
		// For 2000, year % 4 and year % 400 are both 0, so February has 29 days; for 1900, a
		// century not divisible by 400, it has 28.
		case 2:
			daysinmonth = isLeapYear ? 29 : 28;
			break;
		default:
			daysinmonth = 30;
			break;
		}
		return daysinmonth;
	}

	/**
	 * 更新天
	 */
	final void updateDayWheel(int year, int month) {
		wvDay.setViewAdapter(new NumericWheelAdapter(DatePickActivity.this, 1, daysInMonth(year, month), "%02d"));
	}

	/**
	 * Only touches that no child view consumed arrive here, and any of them closes the picker
	 * without setting a result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled; auto-repeats fall through to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_no://不限
			Intent intent = new Intent();
			intent.putExtra("time", "不限");
			setResult(Activity.RESULT_OK, intent);
			this.finish();
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;
		case R.id.tv_sure:
			Intent intent2 = new Intent();
			// The parts are joined without padding, e.g. 2024-3-5, though the wheels display 03
			// and 05.
			intent2.putExtra("time", currentYear + "-" + currentMonth + "-" + currentDay);
			setResult(Activity.RESULT_OK, intent2);
			this.finish();
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;

		default:
			break;
		}

	}

	/**
	 * The turned wheel sets its part of the date; a new year or month resizes the day wheel.
	 */
	static class DatePickListener2 implements WheelChangedListener {
		private final DatePickActivity activity;

		DatePickListener2(DatePickActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == activity.wvDay) {
				activity.currentDay = newValue + 1;
				return;
			}
			if (wheel == activity.wvYear) {
				activity.currentYear = newValue + 1900;
			} else {
				activity.currentMonth = newValue + 1;
			}
			activity.updateDayWheel(activity.currentYear, activity.currentMonth);
		}
	}

}

/*
 * Shows a full-window date picker, seeded from the saved est_time preference or today's date, that
 * can forward the chat partner's details and a filled-in schedule message to ChatActivity.
 * onCreate reads the start date and four intent extras, then initViews passes the date to
 * lunarView and wires the listeners. The back key, the exit view and a successful confirm each
 * finish with the same bottom slide animation.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.XnsOfficial;
import com.teldavio.xnsapp.widget.calendar.LunarView;

import java.util.Calendar;

public class ScheduleActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.btn_nav_date)
	Button btnNavDate;
	@Bind(R.id.btn_sure)
	Button btnSure;
	@Bind(R.id.lunar_view)
	LunarView lunarView;
	@Bind(R.id.linear_pop)
	LinearLayout linearPop;
	@Bind(R.id.view_exit)
	View viewExit;

	private int year;
	private int month;
	private int day;
	private String estTime;
	private String scheduleUserId;
	private String nickName;
	private String friendAvatar;
	private String friendId;

	String dateText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ButterKnife.bind(this);
		estTime = BaseApplication.userPrefs.getString("est_time", "");
		if (TextUtils.isEmpty(estTime)) {
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DATE);
		} else {
			// est_time must hold three dash-separated integers, year first. The middle part is
			// 1-based and is lowered by one because setDate takes Calendar's 0-based month, as in
			// the today branch, so a stored 3 becomes 2.
			String[] dateArr = estTime.split("-");
			year = Integer.parseInt(dateArr[0]);
			month = Integer.parseInt(dateArr[1]) - 1;
			day = Integer.parseInt(dateArr[2]);
		}
		scheduleUserId = getIntent().getStringExtra("userId");
		nickName = getIntent().getStringExtra("nick_name");
		friendAvatar = getIntent().getStringExtra("friend_avatar");
		friendId = getIntent().getStringExtra("friend_id");
		initViews();
	}

	int minYear = 0;
	int minMonth = 0;
	int minDay = 0;

	public void initViews() {
		(linearPop).setOnClickListener(new PopClickListener(this));
		lunarView.setDate(year, month, day);
		lunarView.setOnDatePickListener(new DatePickListener(this));
		viewExit.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event acts, so holding the key does not call finish again; other
		// keys fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_sure:
			/**
			 * 判断选择的日期是否可用
			 */
			Calendar calendar = Calendar.getInstance();
			int nowYear = calendar.get(Calendar.YEAR);
			// The month is made 1-based here, unlike the 0-based month field, before it is
			// compared with minMonth.
			int nowMonth = calendar.get(Calendar.MONTH) + 1;
			int nowDay = calendar.get(Calendar.DATE);

			// isValidDate stays true only when today is strictly earlier than the min date: a
			// later year, a later month in the same year, or the same or a later day in the same
			// month each clear it.
			boolean isValidDate = true;
			if (nowYear > minYear || (nowYear == minYear && nowMonth > minMonth)) {
				isValidDate = false;
			}
			if (nowYear == minYear && nowMonth == minMonth && nowDay >= minDay) {
				isValidDate = false;
			}
			if (isValidDate) {
				// 跳转到聊天界面，并带上日期信息
				intent = new Intent(this, ChatActivity.class);
				intent.putExtra("userId", scheduleUserId);
				intent.putExtra("nick_name", nickName);
				intent.putExtra("friend_avatar", friendAvatar);
				intent.putExtra("friend_id", friendId);
				// Both placeholders in the template are replaced with the partner's nickname and
				// dateText, and the result travels as the schedule_text extra.
				String scheduleText = XnsOfficial.Xns.service_ask_schedule.replace("$#NICKNAME#$", nickName).replace("$#DATE#$", dateText);
				intent.putExtra("schedule_text", scheduleText);
				startActivity(intent);

				com.umeng.analytics.MobclickAgent.onEvent(ScheduleActivity.this, "scheduleAsked", friendId);

				finish();
				overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			}

			break;
		case R.id.view_exit:
			finish();
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

}

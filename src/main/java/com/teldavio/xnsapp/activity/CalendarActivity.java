/*
 * Lets the user pick a wedding date on a lunar calendar, and sends it to the server. initView
 * preselects either the saved est_time, when cancelable is set and that date is not past, or the
 * day after today. Each pick goes through DatePickListener2, which sets year, month and
 * selectedDate; the arrows and the confirm button then work from these. Confirming enqueues the
 * date. CalendarCallback saves the date to est_time and closes the screen once the server accepts
 * it. A cancelable screen also shows a cancel button and posts a RefreshView event on confirm.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.bus.RefreshView;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;
import com.teldavio.xnsapp.utils.TitleBarHelper;
import com.teldavio.xnsapp.utils.ViewUtils;
import com.teldavio.xnsapp.widget.calendar.LunarView;
import com.teldavio.xnsapp.widget.calendar.MonthDay;

import android.widget.Toast;

import java.io.File;
import java.util.Calendar;

public class CalendarActivity extends BaseActivity {

    @Bind(R.id.app_bar)
    RelativeLayout appBar;
    @Bind(R.id.iv_year_left)
    ImageView ivYearLeft;
    @Bind(R.id.tv_year)
    TextView tvYear;
    @Bind(R.id.iv_year_right)
    ImageView ivYearRight;
    @Bind(R.id.iv_month_left)
    ImageView ivMonthLeft;
    @Bind(R.id.tv_month)
    TextView tvMonth;
    @Bind(R.id.iv_month_right)
    ImageView ivMonthRight;
    @Bind(R.id.linear_date)
    LinearLayout linearDate;
    @Bind(R.id.lunar_view)
    LunarView lunarView;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_yi)
    TextView tvYi;
    @Bind(R.id.tv_ji)
    TextView tvJi;
    @Bind(R.id.linear_huangli)
    LinearLayout linearHuangli;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.tv_right)
    TextView tvRight;

    /**
     * Year and month of the last picked day. The month is zero-based, like Calendar.MONTH.
     */
    int year;
    int month;
    /**
     * Taken from the launching intent; it is false when the extra is absent.
     */
    private boolean cancelable;
    /**
     * The picked day as getDateString gives it. It stays null until a pick, and confirm does
     * nothing while it is empty.
     */
    String selectedDate;
    private Calendar calendar;
    SQLiteDatabase database;

    @Override
    protected void handleIntent(Intent intent) {
        cancelable = getIntent().getBooleanExtra("cancelable", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    public void initView() {
        com.jaeger.library.StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        // Opened from the app's files directory and closed in onDestroy.
        database = SQLiteDatabase.openOrCreateDatabase(getFilesDir() + File.separator + "almanac.db", null);
        // Without cancelable, the cancel button is gone and the back key is swallowed, so a
        // confirm the server accepts is the only way out.
        if (cancelable) {
            tvLeft.setVisibility(View.VISIBLE);
        } else {
            tvLeft.setVisibility(View.GONE);
        }
        TitleBarHelper.initTitleBar(this, appBar, false, R.mipmap.cancel_icon, R.mipmap.done_icon, null, null, "设置我的婚期", 14, this);

        // The grid opens on the current month; the selection set below may move it.
        lunarView.setCurrentMonth(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH));
        int color = Color.parseColor("#ff894eee");
        ViewUtils.tintImage(this, ivYearLeft, color, 48.0F);
        ViewUtils.tintImage(this, ivYearRight, color, 48.0F);
        ViewUtils.tintImage(this, ivMonthLeft, color, 48.0F);
        ViewUtils.tintImage(this, ivMonthRight, color, 48.0F);
        ivYearLeft.setOnClickListener(this);
        ivYearRight.setOnClickListener(this);
        ivMonthLeft.setOnClickListener(this);
        ivMonthRight.setOnClickListener(this);
        // Taken now, and used both for the comparison with today and by showToday.
        calendar = Calendar.getInstance();
        if (cancelable) {
            // Stored date has the form year-month-day
            String estTime = AppContext.userPrefs.getString("est_time", "");
            String[] strings = estTime.split("-");
            int y = Integer.parseInt(strings[0]);
            // The stored month is one-based and LunarView takes it zero-based, so month 5 becomes
            // 4.
            int m = Integer.parseInt(strings[1]) - 1;
            int d = Integer.parseInt(strings[2]);
            long estMillis = AppContext.parseDateToMillis(estTime);
            long todayMills = calendar.getTimeInMillis();
            // Compared with the current moment. A saved date earlier than that is replaced by the
            // day after today.
            if (estMillis >= todayMills) {
                lunarView.setSelectedDate(y, m, d);
            } else {
                showToday();
            }
        } else {
            showToday();
        }
        lunarView.setOnDatePickListener(new DatePickListener2(this));
    }

    // Preselects the day after today
    private void showToday(){
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        lunarView.setSelectedDate(y, m, d + 1);
    }

    // The back key is swallowed; the screen is left through the title bar
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_year_left:
                // The year arrows change the year and keep the month. Stepping back works only
                // while the shown year is above 1980, and stepping forward only while it is below
                // 2019.
                if (year > 1980) {
                    lunarView.showMonth(year - 1, month);
                }
                break;
            case R.id.iv_year_right:
                if (year < 2019) {
                    lunarView.showMonth(year + 1, month);
                }
                break;
            case R.id.iv_month_left:
                lunarView.showPreviousMonth();
                break;
            case R.id.iv_month_right:
                lunarView.showNextMonth();
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                // Without a picked day nothing happens. RefreshView is posted right after the
                // request is enqueued, before the server answers; the screen closes only in
                // CalendarCallback.onSuccess.
                if (!TextUtils.isEmpty(selectedDate)) {
                    submitDate();
                    if (cancelable) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshView(true, "CalendarActivity", selectedDate));
                    }
                }
                break;
        }
    }

    /**
     * Sends selectedDate as "time"; CalendarCallback handles the answer.
     */
    public void submitDate(){
        JSONObject param = ApiParams.createParams();
        param.put("time", selectedDate);
        okhttp3.Request request = ApiParams.buildRequest(ApiUrls.getWeddingDateUrl(), param);
        HttpClient.enqueue(request, new CalendarCallback(this));
    }

    /** A picked day becomes the date to submit; the year and month it shows are what the arrows step from. */
    static class DatePickListener2 implements LunarView.OnDatePickListener {
        private final CalendarActivity activity;

        DatePickListener2(CalendarActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDatePick(LunarView view, MonthDay monthDay) {
            activity.year = monthDay.getYear();
            activity.month = monthDay.getMonth();
            activity.selectedDate = monthDay.getDateString();
            activity.tvYear.setText(activity.year + "年");
            // The month is zero-based, so 0 shows as 1月.
            activity.tvMonth.setText((activity.month + 1) + "月");
            activity.tvDate.setText(monthDay.getLunarMonthText() + monthDay.getLunarDayText());
        }
    }

    /** The saved date is kept as the user's wedding date and the screen closes; a refusal is told. */
    static class CalendarCallback extends ResponseCallback<Object> {
        private final CalendarActivity activity;

        CalendarCallback(CalendarActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, Object data) {
            // commit writes the value before the screen closes. The saved string is the one
            // initView splits on "-" the next time this screen opens.
            AppContext.userPrefs.edit().putString("est_time", activity.selectedDate).commit();
            activity.finish();
        }

        @Override
        public void onFailure(String message) {
            // On a refusal the screen stays open, so another day can be picked and confirmed.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}

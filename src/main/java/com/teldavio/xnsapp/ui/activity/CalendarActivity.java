/*
 * Lets the user pick a date on a LunarView and sends it to the server as the wedding date.
 * onCreate binds the annotated views, opens almanac.db in the app's files directory, reads the
 * cancelable extra and then calls initViews. initViews relies on that flag for the left button,
 * the starting date and the later RefreshView event. The arrow images page the LunarView by year
 * or month, and the right top-bar button posts selectedDate with OkHttp. This class reads year,
 * month and selectedDate but never assigns them itself.
 */
package com.teldavio.xnsapp.ui.activity;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.RefreshView;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.widget.calendar.LunarView;
import com.teldavio.xnsapp.utils.IconUtils;
import com.teldavio.xnsapp.utils.LogUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout topBar;
    private TextView leftText, rightText;
    private LunarView lunarView;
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
    @Bind(R.id.tv_yi)
    TextView tvYi;
    @Bind(R.id.tv_ji)
    TextView tvJi;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.linear_huangli)
    LinearLayout linearHuangLi;
    /**
     * Stays open for the life of the screen: it is created in onCreate and closed in onDestroy.
     */
    SQLiteDatabase database;
    int year;
    int month;
    private boolean cancelable;
    /**
     * Confirm does nothing while this is null or empty.
     */
    String selectedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        ButterKnife.bind(this);
        database = SQLiteDatabase.openOrCreateDatabase(getFilesDir() + File.separator + "almanac.db", null);
        // Must be read before initViews, which branches on it twice. A missing extra counts as
        // false.
        cancelable = getIntent().getBooleanExtra("cancelable", false);
        initViews();
    }

    public void initViews() {
        topBar = (RelativeLayout) findViewById(R.id.topbar);
        leftText = (TextView) topBar.findViewById(R.id.tv_left);
        rightText = (TextView) topBar.findViewById(R.id.tv_right);
        if(cancelable) {
            leftText.setVisibility(View.VISIBLE);
        } else {
            leftText.setVisibility(View.GONE);
        }
        TopBarUtils.initTopBar(this, topBar,
                false, R.mipmap.cancel_icon, R.mipmap.done_icon,
                null, null, "设置我的婚期", 14, this);
        lunarView = (LunarView) findViewById(R.id.lunar_view);
        int iconColor = Color.parseColor("#ff894eee");
        IconUtils.applyIcon(this, ivYearLeft, iconColor, 48f);
        IconUtils.applyIcon(this, ivYearRight, iconColor, 48f);
        IconUtils.applyIcon(this, ivMonthLeft, iconColor, 48f);
        IconUtils.applyIcon(this, ivMonthRight, iconColor, 48f);
        ivYearLeft.setOnClickListener(this);
        ivYearRight.setOnClickListener(this);
        ivMonthLeft.setOnClickListener(this);
        ivMonthRight.setOnClickListener(this);
        if(cancelable) {
            // Expects est_time as three dash-separated numbers: "2018-05-20" gives year0 2018,
            // month0 4 and day0 20. A value without three numeric parts makes the parsing throw.
            String dateStr = BaseApplication.userPrefs.getString("est_time", "");
            String[] datePart = dateStr.split("-");
            int year0 = Integer.parseInt(datePart[0]);
            // Calendar months are zero-based
            int month0 = Integer.parseInt(datePart[1]) - 1;
            int day0 = Integer.parseInt(datePart[2]);
            lunarView.setSelectedDate(year0, month0, day0);
        } else {
            // Calendar.MONTH is already zero-based, so unlike the stored date it needs no
            // adjustment.
            int year0 = Calendar.getInstance().get(Calendar.YEAR);
            int month0 = Calendar.getInstance().get(Calendar.MONTH);
            int day0 = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            lunarView.setSelectedDate(year0, month0, day0);
        }
        lunarView.setOnDatePickListener(new CalendarDatePickListener(this));
    }

    /**
     * Returning true consumes the back key. Within this class, only the left top-bar button calls
     * finish(), and that button is shown only when cancelable.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is ignored on this screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_year_left:
                // Sets the lower limit of year paging at 1980. From 1981 the view moves to 1980
                // with the same month; from 1980 the click does nothing.
                if (year > 1980) {
                    lunarView.showMonth(year - 1, month);
                }
                break;
            case R.id.iv_year_right:
                // Sets the upper limit at 2019. From 2018 the view moves to 2019; from 2019 the
                // click is ignored.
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
            // The request is only queued. So when cancelable is set, the RefreshView event
            // carrying selectedDate is posted without waiting for the server's reply.
            case R.id.tv_right:
                if(!TextUtils.isEmpty(selectedDate)) {
                    submitWeddingDate();
                    if(cancelable) {
                        EventBus.getDefault().post(new RefreshView(true, "CalendarActivity", selectedDate));
                    }
                }
                break;
        }
    }

    /**
     * Builds a JSON body with the stored user token and selectedDate under "time", then POSTs it
     * to the wedding date URL. The call is queued on the shared OkHttp client, and
     * WeddingDateCallback, which receives this activity, handles the reply off the calling thread.
     */
    public void submitWeddingDate() {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("user_token", BaseApplication.userPrefs.getString("user_token", ""));
            jsonBody.put("time", selectedDate);
            LogUtils.log("婚期_请求", selectedDate);
            RequestBody requestBody = RequestBody.create(
                    BaseApplication.JSON_MEDIA_TYPE, jsonBody.toString());
            Request request = new Request.Builder()
                    .url(ApiConfig.getWeddingDateUrl())
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(requestBody)
                    .build();
            BaseApplication.httpClient.newCall(request).enqueue(new WeddingDateCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created when the activity object is constructed, before onCreate runs.
     */
    Handler handler = new CalendarHandler(this);

    @Override
    protected void onDestroy() {
        // The null check covers a database that was never opened.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }

}

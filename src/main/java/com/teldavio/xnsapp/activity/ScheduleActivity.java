/*
 * Shows a bottom sheet with a lunar calendar where the user picks a date to ask about. The request
 * is a chat message to a service account on behalf of the friend named in the intent. initViews
 * builds the sheet and preselects either the saved "est_time" date or tomorrow. DatePickListener
 * stores each pick in selectedDate and the min fields. The sure button compares the pick with
 * today and, only for a later date, opens ChatActivity with a filled-in schedule text. Sending an
 * ask and pressing back both dismiss the sheet and finish the activity through a delayed handler
 * message.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.teldavio.upsheet.UpView;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.XnsDynamicConfig;
import com.teldavio.xnsapp.widget.calendar.LunarView;
import com.teldavio.xnsapp.widget.calendar.MonthDay;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class ScheduleActivity extends BaseActivity{
    private UpView upView;
    private Calendar calendar;
    private String friendId;
    private LunarView lunarView;
    private int year;
    private int month;
    private int day;
    /**
     * These hold the picked year, 1-based month and day, starting at 0. Before any pick, the sure
     * check sees the current year exceed 0 and does nothing.
     */
    int minYear=0;
    int minMonth=0;
    int minDay=0;
    /**
     * Stays null until the first pick.
     */
    String selectedDate;
    private String estTime;
    private String nickName;
    /**
     * The handler holds only a weak reference to this activity.
     */
    private Handler handler = new ScheduleHandler(this);
    private Button sureButton;
    Button navDateButton;

    @Override
    protected void readExtras(Intent intent) {
        nickName=intent.getStringExtra("nick_name");
        friendId=intent.getStringExtra("friend_id");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schedule;
    }

    @Override
    public void initViews() {
        // Passing 0 for both animations turns off the window transition, leaving only the sheet's
        // own movement.
        overridePendingTransition(0,0);
        setTransparentStatusBar();
        upView = new UpView(this);
        View contentView = View.inflate(this, R.layout.layout_schedule, null);
        bindViews(contentView);
        upView.setUpContainer(contentView);
        calendar = Calendar.getInstance();
        // Shows the current month; the calls below then mark a day.
        lunarView.setDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH));
        estTime = AppContext.userPrefs.getString("est_time", "");
        if(TextUtils.isEmpty(estTime)){
            year=calendar.get(Calendar.YEAR);
            month=calendar.get(Calendar.MONTH);
            day=calendar.get(Calendar.DAY_OF_MONTH);
            // With no saved date, the day after today is preselected.
            lunarView.setDate(year,month,day+1);

        }else{
            // est_time is split on "-" into year, month and day parts. A month part of 5 becomes
            // 4, the 0-based index Calendar and LunarView use here.
            String[] array = estTime.split("-");
            year = Integer.parseInt(array[0]);
            month = Integer.parseInt(array[1])-1;
            day = Integer.parseInt(array[2]);
            long estTimeMillons = AppContext.parseDateToMillis(estTime);
            long todayMillons = calendar.getTimeInMillis();
            // A saved date at or after the current moment is kept as the selection; an earlier one
            // falls back to the day after today.
            if(estTimeMillons>=todayMillons){
                lunarView.setDate(year,month,day);
            }else {
                lunarView.setDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)+1);
            }

        }
        lunarView.setOnDatePickListener(new DatePickListener(ScheduleActivity.this));
        sureButton.setOnClickListener(this);
        upView.show();
    }

    private void setTransparentStatusBar(){
        // On API 19 and 20 the status bar is made translucent by a window flag. On 21 and later it
        // gets a transparent color, and the layout extends under it.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // The first child of android.R.id.content is this activity's layout root; letting it
            // ignore system windows lets it draw behind the status bar.
            ViewGroup contentViewGroup = (ViewGroup) findViewById(android.R.id.content);
            ViewGroup rootView = (ViewGroup) contentViewGroup.getChildAt(0);
            rootView.setFitsSystemWindows(false);
            rootView.setClipToPadding(true);
        }
    }

    private void bindViews(View rootView) {
        // The root is given this listener too, but onClick only acts on btn_sure, so taps on the
        // root do nothing.
        rootView.setOnClickListener(this);
        navDateButton = (Button) rootView.findViewById(R.id.btn_nav_date);
        sureButton = (Button) rootView.findViewById(R.id.btn_sure);
        lunarView = (LunarView) rootView.findViewById(R.id.lunar_view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch event that reaches the activity.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 makes a held back key act once. Returning true stops the default
        // back handling, because finishing happens later through the handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            hideUpView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_sure:
                // Trace: suppose today is month 5, day 10 of year Y. A pick of Y, 5, 11 fails
                // every clause, so the ask is sent. A pick of Y, 5, 10 meets the last clause, so
                // nothing happens.
                Calendar nowCalendar = Calendar.getInstance();
                int minCurrentYear = nowCalendar.get(Calendar.YEAR);
                int minCurrentMonth = nowCalendar.get(Calendar.MONTH) + 1;
                int minCurrentDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
                // The ask flow runs only in the else branch, for a picked date after today. The
                // month here is 1-based.
                if (minCurrentYear>minYear||(minCurrentYear==minYear&&(minCurrentMonth>minMonth||(minCurrentMonth>=minMonth&&minCurrentDay>=minDay)))){

                }else {
                    Intent intent = new Intent(ScheduleActivity.this, ChatActivity.class);
                    intent.putExtra("userId","service");
                    intent.putExtra("nick_name","示例婚礼官方");
                    intent.putExtra("friend_avatar","");
                    intent.putExtra("friend_id","");
                    // The config comes from the disk cache under the scheduleAsk URL as its key.
                    // Its template has "$#NICKNAME#$" and "$#DATE#$" replaced by the friend's nick
                    // name and the picked date.
                    final XnsDynamicConfig.ListBean listBean = (XnsDynamicConfig.ListBean) AppContext.diskCache.getAsObject(ApiUrls.scheduleAsk());
                    String schedule = listBean.getPerson_list().getService_ask_schedule().replace("$#NICKNAME#$",nickName).replace("$#DATE#$",selectedDate);
                    intent.putExtra("schedule_text",schedule);
                    startActivity(intent);
                    // Logs an analytics event tagged with the friend id.
                    MobclickAgent.onEvent(this,"scheduleAsked",friendId);
                    hideUpView();
                }
                break;
        }
    }

    private void hideUpView() {
        upView.dismiss();
        // the handler finishes the activity once the sheet has slid away
        handler.sendEmptyMessageDelayed(16, 320);
    }

    /** The picked day is the date asked about; its year, month (1-based) and day are the bound checked on sure. */
    static class DatePickListener implements LunarView.OnDatePickListener {
        private final ScheduleActivity activity;

        DatePickListener(ScheduleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDatePick(LunarView view, MonthDay monthDay) {
            // getMonth is shifted by one, so minMonth compares directly with the 1-based month
            // built in onClick.
            activity.selectedDate = monthDay.getDateString();
            activity.minYear = monthDay.getYear();
            activity.minMonth = monthDay.getMonth() + 1;
            activity.minDay = monthDay.getDay();
            // Labels the nav button with the picked year and month.
            activity.navDateButton.setText(activity.minYear + "年" + activity.minMonth + "月");
        }
    }

    /** Message 16: the sheet has slid away, the screen closes. */
    static class ScheduleHandler extends Handler {
        private final WeakReference<ScheduleActivity> ref;

        ScheduleHandler(ScheduleActivity activity) {
            this.ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A collected activity, or any message other than 16, is ignored.
            ScheduleActivity activity = ref.get();
            if (activity != null && msg.what == 16)
                activity.finish();
        }
    }
}

/*
 * Fills CalendarActivity's fifteen view fields from its layout, and clears them again. bind looks
 * up each id through the finder, stops with an error naming the field if a view is missing, and
 * then casts the view to the field's declared type. unbind sets every field to null, so the
 * activity no longer keeps its views. The activity can use these fields only between the two
 * calls.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.widget.calendar.LunarView;

public class CalendarActivity$$ViewBinder<T extends CalendarActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // appBar is the layout that CalendarActivity hands to the title bar helper.
        view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
        target.appBar = finder.castView(view, R.id.app_bar, "field 'appBar'");
        // The four arrow images get their click listener later, in CalendarActivity.initView;
        // binding only assigns the fields.
        view = finder.findRequiredView(source, R.id.iv_year_left, "field 'ivYearLeft'");
        target.ivYearLeft = finder.castView(view, R.id.iv_year_left, "field 'ivYearLeft'");
        // tvYear and tvMonth only display the year and month of the picked day; DatePickListener2
        // writes them.
        view = finder.findRequiredView(source, R.id.tv_year, "field 'tvYear'");
        target.tvYear = finder.castView(view, R.id.tv_year, "field 'tvYear'");
        view = finder.findRequiredView(source, R.id.iv_year_right, "field 'ivYearRight'");
        target.ivYearRight = finder.castView(view, R.id.iv_year_right, "field 'ivYearRight'");
        view = finder.findRequiredView(source, R.id.iv_month_left, "field 'ivMonthLeft'");
        target.ivMonthLeft = finder.castView(view, R.id.iv_month_left, "field 'ivMonthLeft'");
        view = finder.findRequiredView(source, R.id.tv_month, "field 'tvMonth'");
        target.tvMonth = finder.castView(view, R.id.tv_month, "field 'tvMonth'");
        view = finder.findRequiredView(source, R.id.iv_month_right, "field 'ivMonthRight'");
        target.ivMonthRight = finder.castView(view, R.id.iv_month_right, "field 'ivMonthRight'");
        view = finder.findRequiredView(source, R.id.linear_date, "field 'linearDate'");
        target.linearDate = finder.castView(view, R.id.linear_date, "field 'linearDate'");
        // Cast to LunarView, so the layout has to hold that custom view under lunar_view, or the
        // cast fails.
        view = finder.findRequiredView(source, R.id.lunar_view, "field 'lunarView'");
        target.lunarView = finder.castView(view, R.id.lunar_view, "field 'lunarView'");
        // tvDate receives the lunar month and day text of each picked day.
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.tv_yi, "field 'tvYi'");
        target.tvYi = finder.castView(view, R.id.tv_yi, "field 'tvYi'");
        view = finder.findRequiredView(source, R.id.tv_ji, "field 'tvJi'");
        target.tvJi = finder.castView(view, R.id.tv_ji, "field 'tvJi'");
        view = finder.findRequiredView(source, R.id.linear_huangli, "field 'linearHuangli'");
        target.linearHuangli = finder.castView(view, R.id.linear_huangli, "field 'linearHuangli'");
        // tvLeft and tvRight are the title bar's cancel and confirm buttons;
        // CalendarActivity.onClick switches on their ids.
        view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
        target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    }

    /**
     * Every field bound above is cleared here. After this, code that reaches them finds null.
     */
    @Override public void unbind(T target) {
        target.appBar = null;
        target.ivYearLeft = null;
        target.tvYear = null;
        target.ivYearRight = null;
        target.ivMonthLeft = null;
        target.tvMonth = null;
        target.ivMonthRight = null;
        target.linearDate = null;
        target.lunarView = null;
        target.tvDate = null;
        target.tvYi = null;
        target.tvJi = null;
        target.linearHuangli = null;
        target.tvLeft = null;
        target.tvRight = null;
    }
}

/*
 * Connects the five views of ChoiceLocationActivity: bind finds each required id in the source and
 * casts it to the type of its field, and unbind nulls all five fields.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

/**
 * Binding fails at the first required id missing from the layout, with an error naming the quoted
 * field.
 */
public class ChoiceLocationActivity$$ViewBinder<T extends com.teldavio.xnsapp.activity.ChoiceLocationActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		// The title bar id here is topbar, not app_bar as on the chat screens, yet it fills the
		// field named appBar, so the layout must use topbar.
		View view;
		//变量赋值
		//R.id.topbar --->变量
		view = (View) finder.findRequiredView(source, R.id.topbar, "field 'appBar'");
		//强转
		target.appBar = finder.castView(view, R.id.topbar,"field 'appBar'");
		
		//变量赋值
		//R.id.tv_tishi --->变量
		view = (View) finder.findRequiredView(source, R.id.tv_tishi, "field 'tvTishi'");
		//强转
		target.tvTishi = finder.castView(view, R.id.tv_tishi,"field 'tvTishi'");
		
		//变量赋值
		//R.id.et_loc --->变量
		view = (View) finder.findRequiredView(source, R.id.et_loc, "field 'etLoc'");
		//强转
		target.etLoc = finder.castView(view, R.id.et_loc,"field 'etLoc'");
		
		//变量赋值
		//R.id.linear_loc --->变量
		view = (View) finder.findRequiredView(source, R.id.linear_loc, "field 'linearLoc'");
		//强转
		target.linearLoc = finder.castView(view, R.id.linear_loc,"field 'linearLoc'");
		
		//变量赋值
		//R.id.lv_history --->变量
		view = (View) finder.findRequiredView(source, R.id.lv_history, "field 'lvHistory'");
		//强转
		target.lvHistory = finder.castView(view, R.id.lv_history,"field 'lvHistory'");
	}

	@Override
	public void unbind(T target) {

		//变量--->空
		target.appBar = null;
		//变量--->空
		target.tvTishi = null;
		//变量--->空
		target.etLoc = null;
		//变量--->空
		target.linearLoc = null;
		//变量--->空
		target.lvHistory = null;
	}
}

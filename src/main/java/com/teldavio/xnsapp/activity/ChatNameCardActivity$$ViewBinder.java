/*
 * Connects the name-card picker's title bar, confirm text and user list to ChatNameCardActivity:
 * bind finds each id in the source and casts it to the field's type, and unbind nulls the same
 * three fields.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class ChatNameCardActivity$$ViewBinder<T extends com.teldavio.xnsapp.activity.ChatNameCardActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		// findRequiredView stops binding with an error naming the quoted field when the layout
		// lacks that id.
		View view;
		//变量赋值
		//R.id.tv_right --->变量
		view = (View) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
		//强转
		target.tvRight = finder.castView(view, R.id.tv_right,"field 'tvRight'");
		
		//变量赋值
		//R.id.app_bar --->变量
		view = (View) finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
		//强转
		target.appBar = finder.castView(view, R.id.app_bar,"field 'appBar'");
		
		//变量赋值
		//R.id.lv_user --->变量
		view = (View) finder.findRequiredView(source, R.id.lv_user, "field 'lvUser'");
		//强转
		target.lvUser = finder.castView(view, R.id.lv_user,"field 'lvUser'");
	}

	@Override
	public void unbind(T target) {

		//变量--->空
		target.tvRight = null;
		//变量--->空
		target.appBar = null;
		//变量--->空
		target.lvUser = null;
	}
}

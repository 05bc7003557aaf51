/*
 * Connects CollectionActivity's title bar, collection list, pull-to-refresh layout and empty-state
 * view: bind finds each required id in the source and casts it to the type of its field, and
 * unbind nulls the four fields.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class CollectionActivity$$ViewBinder<T extends com.teldavio.xnsapp.activity.CollectionActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		// The title bar is found under topbar but stored in appBar; a missing id ends binding with
		// an error naming the quoted field.
		View view;
		//变量赋值
		//R.id.topbar --->变量
		view = (View) finder.findRequiredView(source, R.id.topbar, "field 'appBar'");
		//强转
		target.appBar = finder.castView(view, R.id.topbar,"field 'appBar'");
		
		//变量赋值
		//R.id.lv_collection --->变量
		view = (View) finder.findRequiredView(source, R.id.lv_collection, "field 'lvCollection'");
		//强转
		target.lvCollection = finder.castView(view, R.id.lv_collection,"field 'lvCollection'");
		
		//变量赋值
		//R.id.swipe_refresh --->变量
		view = (View) finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefresh'");
		//强转
		target.swipeRefresh = finder.castView(view, R.id.swipe_refresh,"field 'swipeRefresh'");
		
		//变量赋值
		//R.id.empty_layout --->变量
		view = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
		//强转
		target.emptyLayout = finder.castView(view, R.id.empty_layout,"field 'emptyLayout'");
	}

	@Override
	public void unbind(T target) {

		//变量--->空
		target.appBar = null;
		//变量--->空
		target.lvCollection = null;
		//变量--->空
		target.swipeRefresh = null;
		//变量--->空
		target.emptyLayout = null;
	}
}

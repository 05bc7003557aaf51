/*
 * Connects the seventeen views of the chat settings screen to ChatSetActivity's fields. bind walks
 * the ids in a fixed sequence, finds each one in the source as a required view and casts it to the
 * type of the field it is stored in. unbind sets every one of those seventeen fields back to null,
 * so the activity stops holding the views. The binding has to succeed before the activity's code
 * can use any of these fields.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

/**
 * T may be ChatSetActivity or a subclass, and every field written here must be reachable from this
 * package.
 */
public class ChatSetActivity$$ViewBinder<T extends com.teldavio.xnsapp.activity.ChatSetActivity>
		implements ButterKnife.ViewBinder<T> {
	/**
	 * Every lookup is required: if the layout given as source lacks any of the seventeen ids,
	 * binding stops at that id with an error naming the quoted field, and the fields bound before
	 * it stay set.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		// castView casts to the field's declared type, not to what the id suggests: linear_jubao
		// is stored in a RelativeLayout field and switch_black in a ShSwitchView field, so the
		// layout's view types must match the fields.
		View view;
		//变量赋值
		//R.id.tv_center --->变量
		view = (View) finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
		//强转
		target.tvCenter = finder.castView(view, R.id.tv_center,"field 'tvCenter'");
		
		//变量赋值
		//R.id.app_bar --->变量
		view = (View) finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
		//强转
		target.appBar = finder.castView(view, R.id.app_bar,"field 'appBar'");
		
		//变量赋值
		//R.id.iv_avatar --->变量
		view = (View) finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
		//强转
		target.ivAvatar = finder.castView(view, R.id.iv_avatar,"field 'ivAvatar'");
		
		//变量赋值
		//R.id.iv_cert --->变量
		view = (View) finder.findRequiredView(source, R.id.iv_cert, "field 'ivCert'");
		//强转
		target.ivCert = finder.castView(view, R.id.iv_cert,"field 'ivCert'");
		
		//变量赋值
		//R.id.tv_name --->变量
		view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
		//强转
		target.tvName = finder.castView(view, R.id.tv_name,"field 'tvName'");
		
		//变量赋值
		//R.id.tv_data --->变量
		view = (View) finder.findRequiredView(source, R.id.tv_data, "field 'tvData'");
		//强转
		target.tvData = finder.castView(view, R.id.tv_data,"field 'tvData'");
		
		//变量赋值
		//R.id.tv_blacklist --->变量
		view = (View) finder.findRequiredView(source, R.id.tv_blacklist, "field 'tvBlacklist'");
		//强转
		target.tvBlacklist = finder.castView(view, R.id.tv_blacklist,"field 'tvBlacklist'");
		
		//变量赋值
		//R.id.switch_black --->变量
		view = (View) finder.findRequiredView(source, R.id.switch_black, "field 'switchBlack'");
		//强转
		target.switchBlack = finder.castView(view, R.id.switch_black,"field 'switchBlack'");
		
		//变量赋值
		//R.id.tv_friendnick --->变量
		view = (View) finder.findRequiredView(source, R.id.tv_friendnick, "field 'tvFriendnick'");
		//强转
		target.tvFriendnick = finder.castView(view, R.id.tv_friendnick,"field 'tvFriendnick'");
		
		//变量赋值
		//R.id.iv_nickchevors --->变量
		view = (View) finder.findRequiredView(source, R.id.iv_nickchevors, "field 'ivNickchevors'");
		//强转
		target.ivNickchevors = finder.castView(view, R.id.iv_nickchevors,"field 'ivNickchevors'");
		
		//变量赋值
		//R.id.relative_friendnick --->变量
		view = (View) finder.findRequiredView(source, R.id.relative_friendnick, "field 'relativeFriendnick'");
		//强转
		target.relativeFriendnick = finder.castView(view, R.id.relative_friendnick,"field 'relativeFriendnick'");
		
		//变量赋值
		//R.id.tv_beizhu --->变量
		view = (View) finder.findRequiredView(source, R.id.tv_beizhu, "field 'tvBeizhu'");
		//强转
		target.tvBeizhu = finder.castView(view, R.id.tv_beizhu,"field 'tvBeizhu'");
		
		//变量赋值
		//R.id.et_beizhu --->变量
		view = (View) finder.findRequiredView(source, R.id.et_beizhu, "field 'etBeizhu'");
		//强转
		target.etBeizhu = finder.castView(view, R.id.et_beizhu,"field 'etBeizhu'");
		
		//变量赋值
		//R.id.relative_beizhu --->变量
		view = (View) finder.findRequiredView(source, R.id.relative_beizhu, "field 'relativeBeizhu'");
		//强转
		target.relativeBeizhu = finder.castView(view, R.id.relative_beizhu,"field 'relativeBeizhu'");
		
		//变量赋值
		//R.id.tv_jubao --->变量
		view = (View) finder.findRequiredView(source, R.id.tv_jubao, "field 'tvJubao'");
		//强转
		target.tvJubao = finder.castView(view, R.id.tv_jubao,"field 'tvJubao'");
		
		//变量赋值
		//R.id.linear_jubao --->变量
		view = (View) finder.findRequiredView(source, R.id.linear_jubao, "field 'linearJubao'");
		//强转
		target.linearJubao = finder.castView(view, R.id.linear_jubao,"field 'linearJubao'");
		
		//变量赋值
		//R.id.linear_user --->变量
		view = (View) finder.findRequiredView(source, R.id.linear_user, "field 'linearUser'");
		//强转
		target.linearUser = finder.castView(view, R.id.linear_user,"field 'linearUser'");
	}

	/**
	 * unbind touches only the fields; anything that reads them afterwards, such as a server
	 * response that arrives late and sets the name or avatar, finds them null.
	 */
	@Override
	public void unbind(T target) {

		//变量--->空
		target.tvCenter = null;
		//变量--->空
		target.appBar = null;
		//变量--->空
		target.ivAvatar = null;
		//变量--->空
		target.ivCert = null;
		//变量--->空
		target.tvName = null;
		//变量--->空
		target.tvData = null;
		//变量--->空
		target.tvBlacklist = null;
		//变量--->空
		target.switchBlack = null;
		//变量--->空
		target.tvFriendnick = null;
		//变量--->空
		target.ivNickchevors = null;
		//变量--->空
		target.relativeFriendnick = null;
		//变量--->空
		target.tvBeizhu = null;
		//变量--->空
		target.etBeizhu = null;
		//变量--->空
		target.relativeBeizhu = null;
		//变量--->空
		target.tvJubao = null;
		//变量--->空
		target.linearJubao = null;
		//变量--->空
		target.linearUser = null;
	}
}

/*
 * Settings screen for a chat with one user, opened with the user_id and huanxin_id extras. userId
 * drives the profile request, the JubaoActivity link and the user home link, while huanxinId is
 * checked against the chat SDK's blacklist to set the switch. BlacklistSwitchListener writes each
 * switch change to the SDK and flips the switch back if the SDK throws. ChatSetInfoCallback fills
 * in the name, description and avatar, and the nickname dialog changes only the text shown in its
 * row.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.jaeger.library.StatusBarUtil;
import com.teldavio.dialogs.InputDialog;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.UserInfo;
import com.bumptech.glide.Glide;
import com.hyphenate.exceptions.HyphenateException;
import android.widget.Toast;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.utils.TitleBarHelper;
import com.teldavio.xnsapp.widget.ShSwitchView;

import java.util.List;

public class ChatSetActivity extends BaseActivity {
	@Bind(R.id.tv_center)TextView tvCenter;
	@Bind(R.id.app_bar)RelativeLayout appBar;
	@Bind(R.id.iv_avatar)ImageView ivAvatar;
	@Bind(R.id.iv_cert)ImageView ivCert;
	@Bind(R.id.tv_name)TextView tvName;
	@Bind(R.id.tv_data)TextView tvData;
	@Bind(R.id.tv_blacklist)TextView tvBlacklist;
	@Bind(R.id.switch_black)ShSwitchView switchBlack;
	@Bind(R.id.tv_friendnick)TextView tvFriendnick;
	@Bind(R.id.iv_nickchevors)ImageView ivNickchevors;
	@Bind(R.id.relative_friendnick)RelativeLayout relativeFriendnick;
	@Bind(R.id.tv_beizhu)TextView tvBeizhu;
	@Bind(R.id.et_beizhu)EditText etBeizhu;
	@Bind(R.id.relative_beizhu)RelativeLayout relativeBeizhu;
	@Bind(R.id.tv_jubao)TextView tvJubao;
	@Bind(R.id.linear_jubao)RelativeLayout linearJubao;
	@Bind(R.id.linear_user)LinearLayout linearUser;
	private String userId;
	/**
	 * Chat SDK user name of this user; it is the id compared against the SDK blacklist and written
	 * to it.
	 */
	String huanxinId;
	InputDialog nicknameDialog;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_chatset;
	}

	@Override
	protected void parseIntent(Intent intent) {
		// Either extra may be missing and leave its field null: loadData then opens the login
		// screen for a null userId, and no blacklist entry matches a null huanxinId.
		userId=intent.getStringExtra("user_id");
		huanxinId = intent.getStringExtra("huanxin_id");
	}

	@Override
	public void initView() {
		StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
		TitleBarHelper.setupTitleBar(this, appBar, false, R.mipmap.back_icon, 0, null, null, null, 14, this);
		nicknameDialog = new InputDialog(this, "输入昵称");
		nicknameDialog.setListener(new NicknameInputCallback(this));
		linearJubao.setOnClickListener(this);
		relativeFriendnick.setOnClickListener(this);

		// The switch starts on only when huanxinId appears in this list; a null or empty list
		// leaves it off.
		List<String> blackList = EMClient.getInstance().contactManager().getBlackListUsernames();
		if (blackList != null && blackList.size() > 0) {
			for (String id : blackList) {
				if (id.equals(huanxinId)) {
					switchBlack.setOn(true);
					break;
				}
			}
		}
		// The listener is attached after the starting state is set, so that setOn cannot reach
		// BlacklistSwitchListener and add the user again.
		switchBlack.setOnSwitchStateChangeListener(new BlacklistSwitchListener(this));
	}

	@Override
	protected void loadData() {
		String token = AppContext.userPrefs.getString(PrefKeys.getKey("user_token"), "");
		// A missing token or user id opens LoginActivity without closing this screen and sends no
		// request.
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
			JSONObject params = new JSONObject();
			params.put("user_token", token);
			params.put("user_id", userId);
			HttpClient.ApiClient.send(ApiParams.buildRequest(ApiUrls.userInfo(), params), new ChatSetInfoCallback(this));
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}
	
	/**
	 * 跳转用户中心
	 */
	public void btnClick(View v){
		Intent intent=new Intent(this, UserHomeActivity.class);
		intent.putExtra("user_id", userId);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.relative_friendnick:
			// The dialog's confirm goes to NicknameInputCallback, set up in initView.
			nicknameDialog.show();
			break;
		case R.id.linear_jubao:
			Intent intent_jubao=new Intent(this, JubaoActivity.class);
			intent_jubao.putExtra("type", "user");
			intent_jubao.putExtra("type_id", userId);
			startActivity(intent_jubao);
			break;
		default:
			break;
		}
	}

	/** The remark name typed in the dialog is shown in its row. */
	static class NicknameInputCallback implements InputDialog.OnClickConfirmListener {
		private final ChatSetActivity activity;

		NicknameInputCallback(ChatSetActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClickConfirm(String text) {
			// The text is only shown in the row; nothing is sent or stored here.
			activity.tvFriendnick.setText(text);
			activity.nicknameDialog.dismiss();
		}
	}

	/** On puts the peer on the chat blacklist, off takes it off. */
	static class BlacklistSwitchListener implements ShSwitchView.OnSwitchStateChangeListener {
		private final ChatSetActivity activity;

		BlacklistSwitchListener(ChatSetActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSwitchStateChange(boolean isOn) {
			try {
				if (isOn) {
					// Both calls use huanxinId, the chat SDK name, not the server userId.
					EMClient.getInstance().contactManager().addUserToBlackList(activity.huanxinId, false);
				} else {
					EMClient.getInstance().contactManager().removeUserFromBlackList(activity.huanxinId);
				}
			} catch (HyphenateException e) {
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
				activity.switchBlack.setOn(!isOn);
			}
		}
	}

	/** Shows the peer's avatar, name and certification. */
	static class ChatSetInfoCallback extends ResponseCallback<UserInfo> {
		private final ChatSetActivity activity;

		ChatSetInfoCallback(ChatSetActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onStart(String message) {
		}

		@Override
		public void onSuccess(String message, UserInfo info) {
			// Name and cert_desc go to the two text rows and Glide loads the avatar URL into its
			// view; ivCert is not changed here.
			activity.tvName.setText(info.getNickname());
			activity.tvData.setText(info.getCert_desc());
			Glide.with(activity).load(info.getAvatar()).into(activity.ivAvatar);
		}

		@Override
		public void onFailure(String message) {
			// On failure only a toast appears, and the rows keep what the layout gave them.
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}
}

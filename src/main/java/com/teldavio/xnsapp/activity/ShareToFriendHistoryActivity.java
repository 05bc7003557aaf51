/*
 * Builds a pick list of chat peers from every local Hyphenate conversation that has a last
 * message, reading each peer's nickname, avatar and user id from attributes carried on that
 * message. The friends list and the adapter's names list are filled in the same order, so a tapped
 * row index maps straight to its TempUserInfo, which is posted on the default EventBus just before
 * the screen closes.
 */
package com.teldavio.xnsapp.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.bus.TempUserInfo;
import com.teldavio.xnsapp.utils.TitleBarHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends of my chat history, to share to. The picked friend is posted as a TempUserInfo on
 * the default EventBus (ShareActivity opens the chat with the lesson) and the screen closes.
 */
public class ShareToFriendHistoryActivity extends BaseActivity {
	/**
	 * Filled once in initView in step with the names shown, so position i in the list view is
	 * friends.get(i).
	 */
	private final List<TempUserInfo> friends = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_share_friend_history;
	}

	@Override
	public void initView() {
		StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
		// This activity is passed as the title bar's click listener, which is how taps reach
		// onClick below.
		TitleBarHelper.setup(this, (RelativeLayout) findViewById(R.id.app_bar), false, R.mipmap.back_icon, 0, null, null, null, 14, this);
		List<String> names = new ArrayList<>();
		for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
			EMMessage last = conversation.getLastMessage();
			// Skipped before either list is touched, so friends and names keep the same length and
			// order.
			if (last == null)
				continue;
			// A received message names its sender, a sent one its receiver.
			String prefix = last.direct() == EMMessage.Direct.RECEIVE ? "from" : "";
			TempUserInfo info = new TempUserInfo();
			info.setHuanxin_id(conversation.getUserName());
			// For a received message the key read is "fromxnsnickname", for a sent one
			// "xnsnickname"; a missing attribute yields "", so that row shows an empty name.
			info.setNickname(last.getStringAttribute(prefix + "xnsnickname", ""));
			info.setAvatar(last.getStringAttribute(prefix + "xnsavatar", ""));
			info.setUser_id(last.getStringAttribute(prefix + "xnsuserID", ""));
			friends.add(info);
			names.add(info.getNickname());
		}
		ListView lvFriend = (ListView) findViewById(R.id.lv_friend);
		lvFriend.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
		lvFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes friends directly because names was built from it one for
				// one.
				EventBus.getDefault().post(friends.get(position));
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only a click on the view with id tv_left closes the screen; other clicks are ignored.
		if (v.getId() == R.id.tv_left)
			finish();
	}
}

/*
 * Shows the users the current user follows, a page at a time, and opens a chat or a home page for
 * the one tapped. loadData sends the stored user id and page; FollowListCallback appends the page
 * and sets pageCount, and FollowScrollListener raises page and calls loadData again when the list
 * rests at its end and pageCount allows one more. A failed load lowers page again so the same page
 * is retried. The "where" extra decides where a tap leads.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.FollowUserAdapter;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.UserInfo;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.utils.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public class MyGuanzhuActivity extends BaseActivity {

	@Bind(R.id.lvGuanzhu)
	ListView lvGuanzhu;
	@Bind(R.id.relative_empty)
	RelativeLayout relativeEmpty;
	@Bind(R.id.app_bar)
	RelativeLayout appBar;

	FollowUserAdapter userAdapter;
	List<UserInfo> userList;

	/**
	 * page is the page last asked for, counting from 0, and pageCount limits the next: after a
	 * non-empty page it is page+2, after an empty one page+1. E.g. page 0 with users gives 2, so
	 * page 1 is asked; if that is empty pageCount stays 2 and 1+1<2 stops the paging.
	 */
	int page = 0;
	int pageCount = 0;
	/**
	 * Set from the "where" extra; only "chat_fragment" sends a tap to the chat screen.
	 */
	String source = "";

	@Override
	protected void readIntent(Intent intent) {
		source = getIntent().getStringExtra("where");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_guanzhu;
	}

	@Override
	public void initView() {
		StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
		userList = new ArrayList<>();
		userAdapter = new FollowUserAdapter(this, userList);
		TitleBarHelper.setup(this,appBar,false, R.mipmap.back_icon, 0,null,null,"我的关注",14,this);
		// relativeEmpty shows in place of the list while the adapter has no users.
		lvGuanzhu.setEmptyView(relativeEmpty);
		lvGuanzhu.setAdapter(userAdapter);
		lvGuanzhu.setOnItemClickListener(new FollowItemClickListener(this));
		lvGuanzhu.setOnScrollListener(new FollowScrollListener(this));
	}

	@Override
	protected void loadData() {
		JSONObject params = ApiParams.create();
		// The stored user id, or an empty string when none is stored.
		params.put("user_id",AppContext.userPrefs.getString(PrefKeys.key("user_id"),""));
		params.put("page", page);
		HttpClient.send(ApiParams.build(ApiUrls.followList(), params), new FollowListCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_left:
				finish();
				break;
		}
	}

	/** Adds a page of followed users; an empty page ends the paging. */
	static class FollowListCallback extends ResponseCallback<JSONObject> {
		private final MyGuanzhuActivity activity;

		FollowListCallback(MyGuanzhuActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onStart(String message) {
		}

		@Override
		public void onSuccess(String message, JSONObject data) {
			if (data == null || activity.isFinishing()) {
				return;
			}
			// A missing "list" array is treated like an empty page.
			List<UserInfo> users = data.getJSONArray("list") == null ? null : data.getJSONArray("list").toJavaList(UserInfo.class);
			if (users != null && !users.isEmpty()) {
				activity.userList.addAll(users);
				activity.pageCount = activity.page + 2;
			} else {
				activity.pageCount = activity.page + 1;
			}
			activity.userAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(String message) {
			// Undoes the increment from the scroll listener so the next scroll to the end asks for
			// the same page again; page 0 is left as it is.
			if (activity.page > 0) {
				activity.page--;
			}
		}
	}

	/** From the chat tab a tapped user opens the chat with them; otherwise their home page. */
	static class FollowItemClickListener implements AdapterView.OnItemClickListener {
		private final MyGuanzhuActivity activity;

		FollowItemClickListener(MyGuanzhuActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list has no header, so position indexes userList directly.
			UserInfo user = activity.userList.get(position);
			Intent intent = new Intent();
			if ("chat_fragment".equals(activity.source)) {
				intent.setClass(activity, ChatActivity.class);
				intent.putExtra("userId", user.getHuanxin_id());
				intent.putExtra("nick_name", user.getNickname());
				intent.putExtra("friend_id", user.getUser_id());
				intent.putExtra("friend_avatar", user.getAvatar());
			} else {
				intent.setClass(activity, UserHomeActivity.class);
				intent.putExtra("user_id", user.getUser_id());
				intent.putExtra("nickname", user.getNickname());
			}
			activity.startActivity(intent);
		}
	}

	/** At the end of the list, asks for the next page while the last one was not empty. */
	static class FollowScrollListener implements AbsListView.OnScrollListener {
		private final MyGuanzhuActivity activity;

		FollowScrollListener(MyGuanzhuActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only when scrolling stops with the last row visible, and only while pageCount leaves
			// room for page+1.
			if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
					&& activity.page + 1 < activity.pageCount) {
				activity.page++;
				activity.loadData();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}
}

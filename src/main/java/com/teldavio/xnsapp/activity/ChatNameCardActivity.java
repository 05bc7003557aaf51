/*
 * Lets the user pick one user as a name card and hands it back over EventBus. The list shows
 * either the plain user list or search results, and both are paged through the shared page and
 * hasMore fields. The scroll listener picks which source to continue from the search box text, and
 * UserListCallback appends each page it receives. Tapping a row selects it in the adapter, and
 * confirm posts that user and closes the screen.
 */
package com.teldavio.xnsapp.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.SearchUserAdapter;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.UserInfo;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.utils.TitleBarHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChatNameCardActivity extends BaseActivity implements TextView.OnEditorActionListener{
	@Bind(R.id.app_bar)RelativeLayout appBar;
	@Bind(R.id.tv_right)TextView tvRight;
	@Bind(R.id.lv_user)ListView lvUser;
	private InputMethodManager inputMethodManager;
	EditText etSearch;
	SearchUserAdapter adapter;
	List<UserInfo> userList;
	/**
	 * Page index sent with each request: reset to 0 by a new search and raised by one before each
	 * further page.
	 */
	int page=0;
	int total=0;
	/**
	 * Turned off by an empty or missing page, which stops the scroll listener from asking for
	 * more.
	 */
	boolean hasMore=true;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_chat_namecard;
	}

	@Override
	public void initView() {
		StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
		TitleBarHelper.setupTitleBar(this, appBar, false, R.mipmap.back_icon, 0, null, "确定", "选择名片", 14, this);
		// The confirm text stays translucent until UserItemClickListener turns it white on a pick.
		tvRight.setTextColor(Color.parseColor("#66ffffff"));
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		userList=new ArrayList<>();
		adapter=new SearchUserAdapter(this, userList);
		lvUser.setAdapter(adapter);
		// The search box is a header row, so list positions run one ahead of userList indexes.
		View view=LayoutInflater.from(this).inflate(R.layout.chat_search_card_item, null,false);
		lvUser.addHeaderView(view);
		etSearch=(EditText) view.findViewById(R.id.et_search);
		etSearch.setOnEditorActionListener(this);
		lvUser.setOnItemClickListener(new UserItemClickListener(this));
		lvUser.setOnScrollListener(new UserScrollListener(this));
	}

	@Override
	protected void loadData() {
		JSONObject params= ApiParams.create();
		params.put("user_id", AppContext.userPrefs.getString(PrefKeys.getKey("user_id"),""));
		params.put("page",page);
		HttpClient.ApiClient.send(ApiParams.buildRequest(ApiUrls.userList(), params), new UserListCallback(this));
	}
	
	
	private void searchUsers(String keyword){
		JSONObject params= ApiParams.create();
		params.put("keyword", keyword);
		params.put("page", page);
		HttpClient.ApiClient.send(ApiParams.buildRequest(ApiUrls.searchUser(), params), new UserSearchCallback(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_right:
			// With nothing selected the tap does nothing and the screen stays open.
			if(adapter.getSelectedUser()!=null){
				EventBus.getDefault().post(adapter.getSelectedUser());
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView view, int arg1, KeyEvent event) {
		boolean handled = false;
        if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
    		String keyword=etSearch.getText().toString().trim();
    		// A blank keyword changes nothing, yet the search action is still reported as handled.
    		if(!TextUtils.isEmpty(keyword)){
    			// Emptying the list and resetting page first makes the results start at page 0
    			// instead of being added below the earlier listing.
    			userList.clear();
    			adapter.notifyDataSetChanged();
    			page=0;
    			searchUsers(keyword);
    			inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    		}
            handled = true;
        }
        return handled;
	}

	/** Picks a row; the search header is position 0. */
	static class UserItemClickListener implements AdapterView.OnItemClickListener {
		private final ChatNameCardActivity activity;

		UserItemClickListener(ChatNameCardActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is the header and is ignored; position 3, for example, selects userList
			// index 2.
			if (position > 0) {
				activity.adapter.setSelected(position - 1);
				activity.tvRight.setTextColor(Color.WHITE);
			}
		}
	}

	/** At the bottom of the list, asks for the next page of the list or of the search. */
	static class UserScrollListener implements AbsListView.OnScrollListener {
		private final ChatNameCardActivity activity;

		UserScrollListener(ChatNameCardActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// getCount includes the header: with 20 users it is 21, so the next page is asked for
			// once scrolling stops with position 20 on screen.
			if (scrollState == SCROLL_STATE_IDLE && activity.hasMore
					&& view.getLastVisiblePosition() == view.getCount() - 1) {
				activity.page++;
				String keyword = activity.etSearch.getText().toString().trim();
				// Empty box text continues the plain user list; any other text continues the
				// search for that text.
				if (TextUtils.isEmpty(keyword)) {
					activity.loadData();
				} else {
					activity.searchUsers(keyword);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

	/** Appends a page of users (data.list); an empty page ends the paging. */
	static class UserListCallback extends ResponseCallback<com.alibaba.fastjson.JSONObject> {
		final ChatNameCardActivity activity;
		/**
		 * Name of the array read from the response data: "list" for the user list, "user" for
		 * search results.
		 */
		final String key;

		UserListCallback(ChatNameCardActivity activity) {
			this(activity, "list");
		}

		UserListCallback(ChatNameCardActivity activity, String key) {
			this.activity = activity;
			this.key = key;
		}

		@Override
		public void onStart(String message) {
		}

		@Override
		public void onSuccess(String message, com.alibaba.fastjson.JSONObject data) {
			// A null data object or a missing array gives null; otherwise the array is mapped to
			// UserInfo objects.
			List<UserInfo> users = data == null || data.getJSONArray(key) == null ? null
					: data.getJSONArray(key).toJavaList(UserInfo.class);
			// Only a later non-empty page, such as the first page of a new search, turns paging
			// back on.
			activity.hasMore = users != null && users.size() > 0;
			if (users != null) {
				activity.userList.addAll(users);
			}
			activity.adapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(String message) {
			// The message is shown and the list is left as it was.
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}

	/** A page of search results (data.user). */
	static class UserSearchCallback extends UserListCallback {
		UserSearchCallback(ChatNameCardActivity activity) {
			super(activity, "user");
		}
	}
}

package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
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
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.UserInfo;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.utils.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the users followed by the signed-in user, page by page. An empty view appears when the
 * list has no entries.
 */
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
	 * page starts at 0 and is sent with each follow-list request.
	 */
	int page = 0;
	int pageCount = 0;
	String source = "";

	@Override
	protected void readIntent(Intent intent) {
		// Read from the "where" extra. It is null if the extra is absent.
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
		// The empty view is shown while userList has no entries.
		lvGuanzhu.setEmptyView(relativeEmpty);
		lvGuanzhu.setAdapter(userAdapter);
		lvGuanzhu.setOnItemClickListener(new FollowItemClickListener(this));
		lvGuanzhu.setOnScrollListener(new FollowScrollListener(this));
	}

	@Override
	protected void loadData() {
		JSONObject params = ApiParams.create();
		// The user id comes from preferences and is an empty string when none is stored.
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

}

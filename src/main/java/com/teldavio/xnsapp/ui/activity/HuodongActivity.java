/*
 * Shows one event, named by the "event_id" extra, with its comments beneath a zoomable poster
 * header. Two requests run in sequence. loadDetail posts the token, page and event id;
 * HuodongDetailCallback stores eventDetail, loads the poster and only then calls loadComments.
 * HuodongCommentsCallback parses the comments and builds the list adapter from eventDetail and
 * them. Both callbacks read the body on the HTTP client's thread, unwrap it with dataOf, and touch
 * views only inside runOnUiThread. Any failure keeps the loading row and shows a toast through
 * showFailure.
 */
package com.teldavio.xnsapp.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.Comment;
import com.teldavio.xnsapp.bean.Comments;
import com.teldavio.xnsapp.adapter.EventDetailAdapter;
import com.teldavio.xnsapp.beans.EventDetail;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.widget.pullzoom.PullToZoomListViewEx;
import com.teldavio.xnsapp.utils.LogUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情页
 */
public class HuodongActivity extends BaseActivity implements View.OnClickListener {
	@Bind(R.id.pzlv)
	PullToZoomListViewEx lvZoom;
	@Bind(R.id.tv_load)
	TextView tvLoad;
	@Bind(R.id.relative_loading)
	RelativeLayout relativeLoading;

	private RelativeLayout topbar;
	ImageView zoomView;
	EventDetail eventDetail;
	private String userToken;

	private String detailUrl = ApiConfig.getEventDetailUrl();
	private String commentsUrl = ApiConfig.getEventCommentsUrl();
	private int page = 0;
	private String sortType = "0";
	/**
	 * Taken from the intent in onCreate; a missing extra leaves it null.
	 */
	String eventId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong);
		ButterKnife.bind(this);
		eventId = getIntent().getStringExtra("event_id");
		userToken = BaseApplication.userPrefs.getString("user_token", "");
		initView();
		loadDetail();
	}

	public void initView() {
		topbar = (RelativeLayout) findViewById(R.id.topbar);
		topbar.setBackgroundResource(R.drawable.actionbar_bg);
		TopBarUtils.initTopBar(this, topbar, false, R.mipmap.back_icon, 0, null, null, null, 14, this);

		// Inflating with a null parent and false yields a detached image view, which the list then
		// takes as its zoom header.
		zoomView = (ImageView) LayoutInflater.from(this).inflate(R.layout.activity_lesson_zoom, null, false);
		lvZoom.setZoomView(zoomView);

		// The header is as wide as the screen and three quarters as tall: a width of 1080 gives
		// 1080 * 3 / 4 = 810.
		int mHeight = (BaseApplication.getInstance().getScreenWidth() * 3 / 4);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(BaseApplication.getInstance().getScreenWidth(), mHeight);
		lvZoom.setHeaderLayoutParams(params);
	}

	/**
	 * 加载活动详情信息
	 */
	public void loadDetail() {
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("user_token", userToken);
			jObject.put("page", page);
			jObject.put("event_id", eventId);
			RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, jObject.toString());
			LogUtils.d("活动请求", "page=" + page + ", event_id=" + eventId);
			Request request = new Request.Builder().url(detailUrl).header("User-Agent", "Android/2.4.0_release").post(body).build();
			BaseApplication.httpClient.newCall(request).enqueue(new HuodongDetailCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载评论列表信息
	 */
	final void loadComments() {
		// Sends the same token, page and event id as loadDetail, plus the sort order held in
		// sortType.
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("user_token", userToken);
			jObject.put("page", page);
			jObject.put("event_id", eventId);
			jObject.put("sort", sortType);
			RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, jObject.toString());
			Request request = new Request.Builder().url(commentsUrl).header("User-Agent", "Android/2.4.0_release").post(body).build();
			BaseApplication.httpClient.newCall(request).enqueue(new HuodongCommentsCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析评论列表信息
	 * 
	 * @param commentsData 评论列表数据
	 * @return 评论列表对象，解析失败时为 null
	 */
	public Comments parseComments(String commentsData) {
		// Returns null when any step throws JSONException, e.g. a comments entry that is not an
		// object. A missing or empty comments array gives an empty list instead.
		Comments comments = null;
		try {
			comments = new Comments();
			JSONObject jobject = new JSONObject(commentsData);
			comments.setAuth(jobject.optString("auth"));
			comments.setMax_page(jobject.optString("max_page"));
			List<Comment> dataList = new ArrayList<Comment>();
			JSONArray array = jobject.optJSONArray("comments");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					Comment acomment = new Comment();
					JSONObject cObject = array.getJSONObject(i);
					// optString never returns null, so every field set on a Comment here holds a
					// string.
					acomment.setUser_id(cObject.optString("user_id"));
					acomment.setComment_id(cObject.optString("comment_id"));
					acomment.setSummary(cObject.optString("summary"));
					acomment.setUseful(cObject.optString("useful"));
					acomment.setAvatar(cObject.optString("avatar"));
					acomment.setNickname(cObject.optString("nickname"));
					acomment.setCert_type(cObject.optString("cert_type"));
					acomment.setCert_desc(cObject.optString("cert_desc"));
					acomment.setCreate_time(cObject.optString("create_time"));
					acomment.setReply_to_id(cObject.optString("reply_to_id"));
					acomment.setReply_to_name(cObject.optString("reply_to_name"));
					acomment.setIs_thumbsup(cObject.optString("is_thumbsup"));
					acomment.setThumbsup_count(cObject.optString("thumbsup_count"));
					dataList.add(acomment);
				}
			}

			comments.setComments(dataList);

		} catch (JSONException e) {
			e.printStackTrace();
			comments = null;
		}
		return comments;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;

		default:
			break;
		}
	}

	/** The data of an envelope {"code","msg","data"} as text, or null when it was refused or unreadable. */
	static String dataOf(String body) {
		try {
			com.alibaba.fastjson.JSONObject json = JSON.parseObject(body);
			// Only code 1 passes: {"code":1,"data":{...}} yields the data object as text, while
			// {"code":0,...} yields null.
			return json.getIntValue("code") == 1 ? json.getString("data") : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** A refused or failed request: the loading row stays and 请求失败 is told. */
	final void showFailure() {
		relativeLoading.setVisibility(View.VISIBLE);
		Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
	}

	/** The event: its poster in the zoom header; then its comments are asked for. */
	static class HuodongDetailCallback implements Callback {
		private final HuodongActivity activity;

		HuodongDetailCallback(HuodongActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFailure(Request request, IOException e) {
			// Views may be touched only on the UI thread, so even the failure path is posted
			// there.
			activity.runOnUiThread(activity::showFailure);
		}

		@Override
		public void onResponse(Response response) throws IOException {
			// The body is read here, off the UI thread, and only its text is carried into the
			// Runnable.
			final String data = dataOf(response.body().string());
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A response that arrives after the screen began closing is dropped, and no
					// comments request follows.
					if (activity.isFinishing())
						return;
					if (data == null) {
						activity.showFailure();
						return;
					}
					// fastjson maps the data text onto EventDetail. When getEvent is null the
					// header gets no poster, but the comments still load.
					activity.eventDetail = JSON.parseObject(data, EventDetail.class);
					if (activity.eventDetail.getEvent() != null)
						Glide.with(activity).load(activity.eventDetail.getEvent().getPoster()).centerCrop().into(activity.zoomView);
					// Called only here, so eventDetail is set before the comments adapter is built
					// from it.
					activity.loadComments();
				}
			});
		}
	}

	/** The comments: the list shows the event with them. */
	static class HuodongCommentsCallback implements Callback {
		private final HuodongActivity activity;

		HuodongCommentsCallback(HuodongActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFailure(Request request, IOException e) {
			activity.runOnUiThread(activity::showFailure);
		}

		@Override
		public void onResponse(Response response) throws IOException {
			String data = dataOf(response.body().string());
			// Parsing also happens off the UI thread; a refused answer and a parse failure both
			// end as null.
			final Comments comments = data == null ? null : activity.parseComments(data);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (comments == null) {
						activity.showFailure();
						return;
					}
					activity.relativeLoading.setVisibility(View.GONE);
					// A new adapter replaces the list's contents each time comments arrive.
					activity.lvZoom.setAdapter(new EventDetailAdapter(activity, activity.eventId, activity.eventDetail, comments.getComments()));
				}
			});
		}
	}
}

/*
 * Shows one user's profile: a collapsing header with cover, avatar, name and certification line
 * over a pager of list pages, follow, chat and booking buttons for other users, and edit actions
 * on one's own profile. initParams decides whose profile it is and whether it is the viewer's own.
 * initViews sizes the header and wires the clicks and the ScrollListener. loadData fetches the
 * profile, and only its success callback builds the fragments, the indicator array and the
 * adapter, so tab code that reads them assumes that reply has arrived. Avatar and cover changes go
 * from an action sheet, through a camera or gallery result, to a multipart upload.
 */
package com.teldavio.xnsapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.teldavio.dialogs.IDialogListener;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.CertXinxi;
import com.teldavio.xnsapp.bean.XnsDynamicConfig;
import com.teldavio.xnsapp.fragment.userhomefragment.UserCertFragment;
import com.teldavio.xnsapp.fragment.userhomefragment.UserGuanzhuFragment;
import com.teldavio.xnsapp.fragment.userhomefragment.UserHomeBaseFragment;
import com.teldavio.xnsapp.fragment.userhomefragment.UserLessonFragment;
import com.teldavio.xnsapp.fragment.userhomefragment.UserPicturesFragment;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.net.http.StringResponseHandler;
import com.teldavio.xnsapp.utils.ImageUtils;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.utils.ViewUtils;
import com.teldavio.xnsapp.widget.LinearIndicator;
import com.teldavio.xnsapp.widget.NoScrollViewPager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressLint("HandlerLeak")
public class UserHomeActivity extends BaseActivity {

	@Bind(R.id.view_pager)
	NoScrollViewPager viewPager;
	@Bind(R.id.iv_header_bg)
	ImageView ivHeaderBg;
	@Bind(R.id.iv_usericon)
	ImageView ivUsericon;
	@Bind(R.id.iv_renzheng)
	ImageView ivRenzheng;
	@Bind(R.id.tv_username)
	TextView tvUsername;
	@Bind(R.id.tv_userdata)
	TextView tvUserdata;
	@Bind(R.id.frame_head_container)
	FrameLayout frameHeadContainer;
	@Bind(R.id.iv_update)
	ImageView ivUpdate;
	@Bind(R.id.linear_update)
	LinearLayout linearUpdate;
	@Bind(R.id.indicator_xinxi)
	LinearIndicator indicatorXinxi;
	@Bind(R.id.indicator_wenzhang)
	LinearIndicator indicatorWenzhang;
	@Bind(R.id.indicator_xiangce)
	LinearIndicator indicatorXiangce;
	@Bind(R.id.indicator_guanzhu)
	LinearIndicator indicatorGuanzhu;
	@Bind(R.id.linear_user_home_head)
	LinearLayout linearUserHomeHead;
	@Bind(R.id.operate_view)
	LinearLayout operateView;
	@Bind(R.id.tv_chat)
	TextView tvFootChat;
	@Bind(R.id.tv_guanzhu)
	TextView tvFootGuanzhu;
	@Bind(R.id.tv_schedule)
	TextView tvFootSchedule;
	@Bind(R.id.linear_bottom)
	LinearLayout linearBottom;
	@Bind(R.id.relative_body)
	RelativeLayout relativeBody;
	@Bind(R.id.tv_load)
	TextView tvLoad;
	@Bind(R.id.linear_load)
	LinearLayout linearLoad;
	@Bind(R.id.relative_loading)
	RelativeLayout relativeLoading;
	@Bind(R.id.tv_left)
	TextView tvLeft;
	@Bind(R.id.tv_center)
	TextView tvCenter;
	@Bind(R.id.relative_operate_bar)
	RelativeLayout relativeOperateBar;
	@Bind(R.id.linear_bar)
	LinearLayout linearBar;
	@Bind(R.id.tv_mask)
	TextView tvMask;

	/**
	 * Identifies whose profile is shown. The value comes from the launching intent, or from the
	 * stored local user when both extras are empty; loadData sends both id and nickname.
	 */
	String authUserId;
	String authNickname;
	/**
	 * Holds the follow state from the profile reply and stays null until that reply arrives.
	 * followUser and unfollowUser update it so that the follow button toggles.
	 */
	String guanzhuStatus;

	/**
	 * Holds the parsed profile and stays null until loadData succeeds. The chat, booking and
	 * follow handlers read its user id and huanxin id.
	 */
	CertXinxi certInfo;

	/**
	 * Tab indicators in page order, built in the profile callback. selectTab uses the same index
	 * for this array and for the pager.
	 */
	LinearIndicator[] indicators;

	/**
	 * The pager's pages in display order, filled once by initFragments. The adapter,
	 * syncFragmentScroll and every tab index read from this list.
	 */
	List<UserHomeBaseFragment> fragments;

	private String localUserId;
	private String localUserName;

	com.teldavio.dialogs.InputDialog nicknameDialog;

	AlertView avatarAlert;
	AlertView coverAlert;

	/**
	 * Target files for camera captures. They are kept in fields because the camera result arrives
	 * later in onActivityResult, which uploads the file at that path.
	 */
	File cameraAvatarFile;
	File cameraCoverFile;

	/**
	 * Four distinct request codes let onActivityResult tell apart the avatar and cover flows and,
	 * within each, the camera and gallery sources.
	 */
	int REQUEST_CAMERA_AVATAR = 0x10;
	int REQUEST_GALLERY_AVATAR = 0x11;
	int REQUEST_CAMERA_COVER = 0x12;
	int REQUEST_GALLERY_COVER = 0x13;

	/**
	 * True only when the profile's authentication is exactly "1". It decides whether the cert page
	 * and its two indicators exist, and so it shifts every tab index.
	 */
	boolean hasCert = false;

	/**
	 * Holds the trimmed nickname from the dialog. The success callback of submitInput shows this
	 * value in tvUsername.
	 */
	String pendingText;
	String pendingId;

	/**
	 * True for the viewer's own profile. That case shows the edit button and the pictures tab, and
	 * hides chat, follow, booking and the follow tab.
	 */
	boolean isSelf = false;

	/**
	 * Height of the title bar. Added to statusBarHeight, it gives the screen y that scrollHeader
	 * compares against the name's position.
	 */
	private int topBarHeight;
	private View statusBarView;
	/**
	 * Set only by setupStatusBar on API 19 and above; on older versions it stays 0.
	 */
	private int statusBarHeight;

	/**
	 * Natural height of the whole header, measured in initViews and passed to every page as
	 * "height". syncFragmentScroll snaps the other pages either to 0 or to this value.
	 */
	int headHeight = 0;

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
		}
	};

	/**
	 * Screen position of tvCenter, read on the first header scroll that passes the early return
	 * and then reused.
	 */
	private int[] centerLocation;
	private int centerX;
	private int centerY;
	private int barBottom;

	@Override
	protected int getLayoutResId() {

		return R.layout.activity_userhome;
	}

	@Override
	protected void initParams(Intent intent) {

		authUserId = getIntent().getStringExtra("user_id");
		authNickname = getIntent().getStringExtra("nickname");

		// Stored id and name of the signed-in user, or "" when none is stored. They are compared
		// below to decide isSelf.
		localUserId = AppContext.userPrefs.getString(PrefKeys.get("user_id"),
				"");
		localUserName = AppContext.userPrefs.getString(
				PrefKeys.get("user_name"), "");

		// With no target given, the page shows the viewer's own profile. Otherwise it is still the
		// own profile when either the nickname or the id matches the stored value, so one matching
		// field is enough.
		if (TextUtils.isEmpty(authUserId) && TextUtils.isEmpty(authNickname)) {
			authUserId = localUserId;
			authNickname = localUserName;

			isSelf = true;
		} else if (TextUtils.equals(authNickname, localUserName)
				|| TextUtils.equals(authUserId, localUserId)) {
			isSelf = true;
		}

	}

	@Override
	public void initViews() {

		// Read first because setupStatusBar sizes linearBar from this value.
		topBarHeight = getResources().getDimensionPixelSize(
				R.dimen.topbar_height);

		setupStatusBar();

		// setCompoundDrawables draws the icon with its own bounds, so it is sized here to a square
		// of 26 density units. At density 3.0 that is 78 px.
		Drawable drawable = getResources().getDrawable(R.mipmap.back_icon);
		drawable.setBounds(0, 0, (int) (26 * AppContext.getInstance()
				.getDensity()), (int) (26 * AppContext.getInstance()
				.getDensity()));
		tvLeft.setCompoundDrawables(drawable, null, null, null);

		ViewUtils.applyTextStyle(context, tvLeft, 0xffffffff, 52);

		// Cached dynamic config. The booking button shows its service button name, and falls back
		// to the fixed label when that name is empty.
		XnsDynamicConfig.ListBean config = (XnsDynamicConfig.ListBean) AppContext.diskCache
				.getObject(ApiUrls.getDynamicConfigUrl());

		if (TextUtils.isEmpty(config.getPerson_list().getService_button_name())) {
			tvFootSchedule.setText("预约");
		} else {
			tvFootSchedule.setText(config.getPerson_list()
					.getService_button_name());
		}

		viewPager.setNoScroll(true);

		// The cover area is made 4:3, full screen width wide and three quarters of that high. A
		// 1080 px wide screen gives 1080 x 810.
		int screenWidth = AppContext.getInstance().getScreenWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screenWidth, (int) (screenWidth * 0.75));
		frameHeadContainer.setLayoutParams(params);

		// The header is measured with an unspecified spec after the 4:3 size is set. headHeight
		// therefore includes the cover block, and is known before any layout pass runs.
		linearUserHomeHead.measure(0, 0);
		headHeight = linearUserHomeHead.getMeasuredHeight();

		ivUpdate.setOnClickListener(this);

		indicatorXinxi.setText("信息");
		indicatorWenzhang.setText("文章");
		indicatorXiangce.setText("相册");
		indicatorGuanzhu.setText("关注");

		indicatorXinxi.setOnClickListener(this);
		indicatorWenzhang.setOnClickListener(this);
		indicatorXiangce.setOnClickListener(this);
		indicatorGuanzhu.setOnClickListener(this);

		tvLeft.setOnClickListener(this);

		tvLoad.setOnClickListener(this);
		tvFootChat.setOnClickListener(this);
		tvFootGuanzhu.setOnClickListener(this);
		tvFootSchedule.setOnClickListener(this);

		// Handed to every page through setCallback. scrollTo moves the header, and getScrollOffset
		// reports where the header's top is now.
		scrollListener = new ScrollListener() {

			@Override
			public void scrollTo(int y) {

				scrollHeader(y);
			}

			@Override
			public int getScrollOffset() {

				// getTop reports the layout position only, so the translationY that
				// scrollHeader applies is added to it.
				int scrollY = linearUserHomeHead.getTop()
						+ (int) linearUserHomeHead.getTranslationY();

				return scrollY;
			}

		};

		// The list starts empty here and is filled only when the profile reply arrives.
		fragments = new ArrayList<>();
	}

	/**
	 * On API 19 and above, lets the layout draw under the status bar. It then grows linearBar by
	 * the status bar's height and puts a strip of that height at the bar's top, so the bar colour
	 * also covers the status area. On older versions nothing changes: statusBarView stays null,
	 * which is why scrollHeader checks it, and statusBarHeight stays 0.
	 */
	private void setupStatusBar() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// API 21 and above make the bar itself transparent and request a layout under it. API
			// 19 and 20 use the translucent status flag instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.setStatusBarColor(Color.TRANSPARENT);
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			} else {
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}

			// The activity's root layout stops fitting system windows, so its content starts at
			// the very top of the screen, behind the status bar.
			ViewGroup mContentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content))
					.getChildAt(0);
			mContentView.setFitsSystemWindows(false);
			mContentView.setClipToPadding(true);

			statusBarHeight = AppContext.getStatusBarHeight(this);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearBar
					.getLayoutParams();
			// Example: a 75 px status bar and a 144 px title bar give a 219 px linearBar.
			params.height = statusBarHeight + topBarHeight;
			linearBar.setLayoutParams(params);

			statusBarView = new View(this);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
			statusBarView.setLayoutParams(params1);
			statusBarView.setBackgroundColor(Color.parseColor("#66000000"));

			// Index 0 places the strip above the bar's existing children.
			linearBar.addView(statusBarView, 0);
		}
	}

	/**
	 * The last header translation applied. Because it starts at 0, a first call with 0 does
	 * nothing.
	 */
	private int lastScroll = 0;

	/**
	 * Moves the header to translation y, then restyles the title bar. While tvUsername is still
	 * below the bar's bottom edge (status bar plus title bar), both bar parts use the partly
	 * transparent colour; once the name reaches that edge they switch to opaque colours. tvMask is
	 * then placed at the name's screen position but never above tvCenter's y, so it rises with the
	 * name and stops in the title. With centerY 90, a name at y 500 puts the mask at 500, and a
	 * name at y 40 puts it at 90.
	 */
	@SuppressLint("NewApi")
	private void scrollHeader(int y) {

		// Integer.MIN_VALUE and a repeat of the last value are ignored, so identical reports skip
		// the location work.
		if (y == Integer.MIN_VALUE || y == lastScroll) {
			return;
		}

		lastScroll = y;

		linearUserHomeHead.setTranslationY(y);

		int[] location = new int[2];
		// Read after the translation is set, so the position reflects the header's new place.
		tvUsername.getLocationOnScreen(location);

		if (location[1] > statusBarHeight + topBarHeight) {

			if (statusBarView != null) {
				statusBarView.setBackgroundColor(Color.parseColor("#66000000"));
			}
			relativeOperateBar.setBackgroundColor(Color.parseColor("#66000000"));

		} else {
			if (statusBarView != null) {
				statusBarView.setBackgroundColor(Color.parseColor("#6e3ebe"));
			}
			relativeOperateBar.setBackgroundColor(Color.parseColor("#894eee"));
		}

		if (centerLocation == null) {
			centerLocation = new int[2];
			tvCenter.getLocationOnScreen(centerLocation);
		}

		// Read again while either cached value is still 0, for example when the first reading came
		// before layout.
		if (barBottom == 0 || centerY == 0) {
			centerX = centerLocation[0];
			centerY = centerLocation[1];

			barBottom = linearBar.getBottom();
		}

		if (location[1] < centerY) {
			location[1] = centerY;
		}

		tvMask.setX(location[0]);
		if (Build.VERSION.SDK_INT < 19) { // 处理4.4以下无半透明状态栏的情况
			tvMask.setY(location[1] - statusBarHeight);
		} else {
			tvMask.setY(location[1]);
		}
	}

	/**
	 * Requests the profile for authUserId and authNickname. The success callback fills the header,
	 * chooses the visible tabs and buttons from hasCert and isSelf, and then builds the fragments,
	 * indicators and adapter. Pages exist only after a successful reply.
	 */
	@Override
	protected void loadData() {

		JSONObject json = ApiParams.create();
		json.put("user_id", authUserId);
		json.put("nickname", authNickname);
		ApiClient.send(ApiParams.build(ApiUrls.getUserInfoUrl(), json),
				new StringResponseHandler() {

					@Override
					public void onStart() {

						// The dialogs are built when the request starts, so they exist before the
						// reply arrives.
						initDialogs();
					}

					@Override
					public void onSuccess(int statusCode, Headers headers,
							String response) {

						relativeLoading.setVisibility(View.GONE);
						linearBottom.setVisibility(View.VISIBLE);

						// The same body is parsed twice: once into CertXinxi, and once as a raw
						// object to read is_my_friend.
						certInfo = JSONObject.parseObject(response,
								CertXinxi.class);
						// whether I follow this user: "1" yes, "0" no (the follow button's state)
						guanzhuStatus = JSONObject.parseObject(response).getString("is_my_friend");
						tvFootGuanzhu.setText("1".equals(guanzhuStatus) ? "已关注" : "关注");

						// Only the exact string "1" counts as certified.
						hasCert = certInfo.getAuthentication().equals("1");

						AppContext.imageLoader
								.load(certInfo.getBackground(), ivHeaderBg);
						AppContext.imageLoader.loadCircleView(
								certInfo.getAvatar(), ivUsericon);

						tvUsername.setText(certInfo.getNickname());
						tvMask.setText(certInfo.getNickname());

						if (hasCert) {

							ivRenzheng.setVisibility(View.VISIBLE);
							tvUserdata.setVisibility(View.VISIBLE);
							// The line is the address, then the company after two spaces, then the
							// job after " | ". Each of the last two is added only when it is
							// non-empty, so address X, company Y and an empty job give "X  Y".
							tvUserdata.setText(certInfo.getDour_address()
									+ (certInfo.getDour_company() == null
											|| certInfo.getDour_company()
													.equals("") ? ""
											: "  " + certInfo.getDour_company())
									+ (certInfo.getDour_dourjob() == null
											|| certInfo.getDour_dourjob()
													.equals("") ? ""
											: " | " + certInfo.getDour_dourjob()));

							indicatorXinxi.setVisibility(View.VISIBLE);
							indicatorWenzhang.setVisibility(View.VISIBLE);
						} else {
							ivRenzheng.setVisibility(View.GONE);
							tvUserdata.setVisibility(View.GONE);
							indicatorXinxi.setVisibility(View.GONE);
							indicatorWenzhang.setVisibility(View.GONE);
						}

						// Own profile: the edit button and pictures tab are shown, and all three
						// footer buttons and the follow tab are hidden. Anyone else's profile: the
						// pictures tab is hidden, and the follow tab, chat and follow buttons are
						// shown.
						if (isSelf) {
							ivUpdate.setVisibility(View.VISIBLE);
							indicatorXiangce.setVisibility(View.VISIBLE);
							tvFootChat.setVisibility(View.GONE);
							tvFootGuanzhu.setVisibility(View.GONE);
							tvFootSchedule.setVisibility(View.GONE);
							indicatorGuanzhu.setVisibility(View.GONE);
						} else {
							indicatorXiangce.setVisibility(View.GONE);
							indicatorGuanzhu.setVisibility(View.VISIBLE);
							tvFootChat.setVisibility(View.VISIBLE);
							tvFootGuanzhu.setVisibility(View.VISIBLE);

							// Booking is shown only when service_show is exactly "1". Otherwise it
							// is hidden and the follow button gets a different background
							// drawable.
							if (!certInfo.getService_show().equals("1")) {
								tvFootSchedule.setVisibility(View.GONE);
								tvFootGuanzhu
										.setBackgroundResource(R.drawable.green_border_right_angled_shape);
							} else {
								tvFootSchedule.setVisibility(View.VISIBLE);
							}
						}

						// The fragments must be built before the indicators array and the adapter,
						// and in the same order as that array. With a cert there are four pages
						// (cert, lesson, pictures, guanzhu); without one there are three (lesson,
						// guanzhu, pictures): the pictures page is index 2 in both.
						initFragments();

						indicators = hasCert ? new LinearIndicator[] {
								indicatorXinxi, indicatorWenzhang,
								indicatorXiangce, indicatorGuanzhu }
								: new LinearIndicator[] { indicatorWenzhang,
										indicatorGuanzhu, indicatorXiangce };

						// Runs when setCurrentItem changes the page. It marks that page's
						// indicator, then snaps the other pages using the new page's scroll.
						viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

							@Override
							public void onPageSelected(int index) {

								selectTab(index);

								syncFragmentScroll();
							}

							@Override
							public void onPageScrolled(int position,
									float positionOffset,
									int positionOffsetPixels) {

							}

							@Override
							public void onPageScrollStateChanged(int state) {

							}

						});

						// Pages come straight from fragments, so the count is 4 with a cert and 3
						// without.
						FragmentPagerAdapter adapter = new FragmentPagerAdapter(
								getSupportFragmentManager()) {

							@Override
							public Fragment getItem(int position) {

								return fragments.get(position);
							}

							@Override
							public int getCount() {

								return fragments.size();
							}
						};
						viewPager.setAdapter(adapter);
						// every page is built at once: syncFragmentScroll scrolls each page's list
						viewPager.setOffscreenPageLimit(fragments.size() - 1);
					}
				});

	}

	/**
	 * Builds the nickname input dialog and the avatar and cover action sheets. In both sheets,
	 * position 0 starts the camera writing to a new file kept in a field, and position 1 opens the
	 * gallery picker. Each action uses its own request code so onActivityResult can route the
	 * result.
	 */
	final void initDialogs() {

		nicknameDialog = new com.teldavio.dialogs.InputDialog(this, "设置昵称");
		nicknameDialog.setOnButtonClickListener(new IDialogListener() {

			@Override
			public void onButton1Click() {

				if (nicknameDialog.getEditText().getText().toString().trim().equals("")) {
					Toast.makeText(context, "昵称不能为空", Toast.LENGTH_LONG)
							.show();
					return;
				}
			}

			@Override
			public void onButton2Click() {

				// Only the second button submits. An empty or blank entry shows a toast and
				// returns without sending anything.
				pendingText = nicknameDialog.getEditText().getText().toString().trim();

				if (pendingText.trim().equals("")) {
					Toast.makeText(context, "昵称不能为空", Toast.LENGTH_LONG)
							.show();
					return;
				}

				submitInput(pendingText);
			}
		});

		avatarAlert = new AlertView("如何设置您的头像", null, "取消", null,
				new String[] { "拍照", "相册" }, context,
				AlertView.Style.ActionSheet, new OnItemClickListener() {

					@Override
					public void onItemClick(Object o, int position) {

						switch (position) {
						case 0:
							// The file is created before the camera starts. onActivityResult then
							// uploads from cameraAvatarFile, not from the returned Intent.
							cameraAvatarFile = ImageUtils.getOutputImageFile();

							Uri uri = Uri.fromFile(cameraAvatarFile);
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
							startActivityForResult(intent,
									REQUEST_CAMERA_AVATAR);

							break;

						case 1:
							intent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intent,
									REQUEST_GALLERY_AVATAR);
							break;

						default:
							break;
						}
					}

				});

		avatarAlert.setCancelable(true);

		coverAlert = new AlertView("如何设置您的封面", null, "取消", null,
				new String[] { "拍照", "相册" }, context,
				AlertView.Style.ActionSheet, new OnItemClickListener() {

					@Override
					public void onItemClick(Object o, int position) {

						switch (position) {
						case 0:
							cameraCoverFile = ImageUtils.getOutputImageFile();

							Uri uri = Uri.fromFile(cameraCoverFile);
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
							startActivityForResult(intent,
									REQUEST_CAMERA_COVER);
							break;

						case 1:
							intent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intent,
									REQUEST_GALLERY_COVER);
							break;

						default:
							break;
						}
					}

				});

		coverAlert.setCancelable(true);
	}

	/**
	 * Sends the new nickname. On success it closes the dialog, shows pendingText in tvUsername and
	 * saves the input under both the user_name and nick_name keys, each with its own commit. On
	 * error only a toast is shown.
	 */
	public void submitInput(final String input) {

		JSONObject json = ApiParams.create();

		json.put("input", input);

		ApiClient.send(ApiParams.build(ApiUrls.getSubmitInputUrl(), json),
				new StringResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Headers headers, String response) {

						nicknameDialog.dismiss();

						tvUsername.setText(pendingText);

						AppContext.userPrefs.edit()
								.putString(PrefKeys.get("user_name"), input)
								.commit();
						AppContext.userPrefs.edit()
								.putString(PrefKeys.get("nick_name"), input)
								.commit();

					}

					@Override
					public void onError(Request request, Throwable error) {

						Toast.makeText(context, "网络连接异常！请稍候重试", Toast.LENGTH_LONG)
								.show();
					}

					@Override
					public void onFinish() {

					}
				});
	}

	private UserHomeActivity.ScrollListener scrollListener;

	/**
	 * Passed to each page fragment through setCallback. Here, scrollTo moves the header by
	 * translation, and getScrollOffset returns the header's current top including that
	 * translation.
	 */
	public static interface ScrollListener {

		public void scrollTo(int destinationY);

		public int getScrollOffset();
	}

	/**
	 * Builds the pages in tab order for the current hasCert. It must run after certInfo,
	 * headHeight and scrollListener are set: every page gets headHeight as "height" and the
	 * listener, and the cert page also gets certInfo.
	 */
	final void initFragments() {

		if (hasCert) {
			UserCertFragment certFrag = new UserCertFragment();
			Bundle certBundle = new Bundle();
			certBundle.putParcelable("cert_info", certInfo);
			certBundle.putInt("height", headHeight); // 将header整体高度传入fragment
			certFrag.setArguments(certBundle);
			certFrag.setCallback(scrollListener);

			fragments.add(certFrag);

			UserLessonFragment lessonFrag = new UserLessonFragment();
			Bundle lessonBundle = new Bundle();
			lessonBundle.putString("auth_id", authUserId);
			lessonBundle.putInt("height", headHeight); // 将header整体高度传入fragment
			lessonFrag.setArguments(lessonBundle);
			lessonFrag.setCallback(scrollListener);

			fragments.add(lessonFrag);

			UserGuanzhuFragment usersFrag = new UserGuanzhuFragment();
			Bundle userBundle = new Bundle();
			userBundle.putString("auth_id", authUserId);
			userBundle.putInt("height", headHeight); // 将header整体高度传入fragment
			usersFrag.setArguments(userBundle);
			usersFrag.setCallback(scrollListener);

			fragments.add(usersFrag);

		} else {
			UserLessonFragment lessonFrag = new UserLessonFragment();
			Bundle lessonBundle = new Bundle();
			lessonBundle.putString("auth_id", authUserId);
			lessonBundle.putInt("height", headHeight); // 将header整体高度传入fragment
			lessonFrag.setArguments(lessonBundle);
			lessonFrag.setCallback(scrollListener);

			fragments.add(lessonFrag);

			UserGuanzhuFragment usersFrag = new UserGuanzhuFragment();
			Bundle userBundle = new Bundle();
			userBundle.putString("auth_id", authUserId);
			userBundle.putInt("height", headHeight); // 将header整体高度传入fragment
			usersFrag.setArguments(userBundle);
			usersFrag.setCallback(scrollListener);

			fragments.add(usersFrag);

		}

		// 相册 selects page 2 with or without a cert: between lesson and guanzhu, or after them
		UserPicturesFragment picsFrag = new UserPicturesFragment();
		Bundle picsBundle = new Bundle();
		picsBundle.putString("auth_id", authUserId);
		picsBundle.putInt("height", headHeight); // 将header整体高度传入fragment
		picsFrag.setArguments(picsBundle);
		picsFrag.setCallback(scrollListener);

		// Inserting at index 2 turns [cert, lesson, guanzhu] into [cert, lesson, pictures,
		// guanzhu], and [lesson, guanzhu] into [lesson, guanzhu, pictures].
		fragments.add(2, picsFrag);
	}

	/**
	 * Handles the back, edit, footer and indicator taps. Footer actions do nothing on the own
	 * profile. For chat and booking, a viewer with no stored token goes to login, and the action
	 * runs only when the stored id differs from the profile's user id.
	 */
	@Override
	public void onClick(View v) {

		Intent intent = null;

		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;

		case R.id.iv_update:
			// The edit sheet opens the nickname dialog prefilled with the current name, or shows
			// the avatar or cover sheet built in initDialogs.
			new AlertView(null, null, "取消", null, new String[] { "修改昵称", "修改头像",
					"修改封面图" }, context, AlertView.Style.ActionSheet,
					new OnItemClickListener() {

						@Override
						public void onItemClick(Object o, int position) {

							switch (position) {
							case 0:
								nicknameDialog.getEditText().setText(tvUsername.getText());
								nicknameDialog.show();
								break;

							case 1:
								avatarAlert.show();
								break;

							case 2:
								coverAlert.show();
								break;

							default:
								break;
							}
						}
					}).setCancelable(true).show();

			break;

		// 预约
		case R.id.tv_schedule:
			if (!isSelf) {
				if (TextUtils.isEmpty(AppContext.userPrefs.getString(
						PrefKeys.get("user_token"), ""))) {
					intent = new Intent(UserHomeActivity.this, LoginActivity.class);
					startActivity(intent);

				} else {
					if (!AppContext.userPrefs.getString(
							PrefKeys.get("user_id"), "").equals(
							certInfo.getUser_id())) {
						
						// A profile with no huanxin id stops here with a toast, before any screen
						// opens.
						if(TextUtils.isEmpty(certInfo.getHuanxin_id())){
							Toast.makeText(UserHomeActivity.this, "对方版本过低", Toast.LENGTH_SHORT).show();
							return;
						}

						intent = new Intent(UserHomeActivity.this,
								ScheduleActivity.class);
						intent.putExtra("nick_name", certInfo.getNickname());
						startActivity(intent);
					}
				}

			}

			break;

		case R.id.tv_chat:
			if (!isSelf) {
				if (TextUtils.isEmpty(AppContext.userPrefs.getString(
						PrefKeys.get("user_token"), ""))) {
					intent = new Intent(UserHomeActivity.this, LoginActivity.class);
					startActivity(intent);

				} else {
					if (!AppContext.userPrefs.getString(
							PrefKeys.get("user_id"), "").equals(
							certInfo.getUser_id())) {
						
						if(TextUtils.isEmpty(certInfo.getHuanxin_id())){
							Toast.makeText(UserHomeActivity.this, "对方版本过低", Toast.LENGTH_SHORT).show();
							return;
						}

						// The chat screen gets the other user's huanxin id as userId, along with
						// their nickname, avatar and user id.
						intent = new Intent(UserHomeActivity.this,
								ChatActivity.class);
						intent.putExtra("userId", certInfo.getHuanxin_id());
						intent.putExtra("nick_name", certInfo.getNickname());
						intent.putExtra("friend_avatar", certInfo.getAvatar());
						intent.putExtra("friend_id", certInfo.getUser_id());

						startActivity(intent);
					}
				}

			}

			break;
		case R.id.tv_guanzhu:
			if (!isSelf) {
				if (!AppContext.userPrefs.getString(PrefKeys.get("user_id"), "")
						.equals(certInfo.getUser_id())) {
					// Until the profile has come (guanzhuStatus null) the tap does nothing; "0"
					// follows and any other value unfollows.
					if (guanzhuStatus != null) {
						if (guanzhuStatus.equals("0")) {
							followUser();
						} else {
							unfollowUser();
						}
					}
				}
			}

			break;

		case R.id.indicator_xinxi:

			// This runs before selectTab, so getCurrentItem still names the page being left, and
			// the other pages snap to that page's scroll.
			syncFragmentScroll();

			selectTab(0);

			break;

		// Without a cert there is no cert page, so this tab is page 0 instead of 1.
		case R.id.indicator_wenzhang:
			syncFragmentScroll();

			if (hasCert) {
				selectTab(1);
			} else {
				selectTab(0);
			}

			break;

		// Index 2 is the pictures page of either layout.
		case R.id.indicator_xiangce:
			syncFragmentScroll();
			selectTab(2);

			break;

		// The follow tab is page 3, after the cert, lesson and pictures pages. Without a cert it
		// is page 1, after lesson.
		case R.id.indicator_guanzhu:
			syncFragmentScroll();

			if (hasCert) {
				selectTab(3);
			} else {
				selectTab(1);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Requires a stored token and opens login otherwise. It sends action add for the profile's
	 * user id. On success it sets guanzhuStatus to "1" and updates both follow labels, so the next
	 * tap unfollows; on error nothing changes.
	 */
	private void followUser() {
		if (TextUtils.isEmpty(AppContext.userPrefs.getString(
				PrefKeys.get("user_token"), ""))) {

			Intent intent = new Intent(UserHomeActivity.this, LoginActivity.class);
			startActivity(intent);
		} else {
			JSONObject json = ApiParams.create();

			json.put("action", "add");
			json.put("user_id", certInfo.getUser_id());
			ApiClient.send(ApiParams.build(ApiUrls.getFollowUrl(), json),
					new StringResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Headers headers,
								String response) {
							guanzhuStatus = "1";
							indicatorGuanzhu.setText("已关注");
							tvFootGuanzhu.setText("已关注");
						}

						@Override
						public void onFinish() {

						}

						@Override
						public void onError(Request request, Throwable error) {

						}
					});
		}
	}

	/**
	 * Mirrors followUser with action delete. Success sets "0" and restores the plain label, so the
	 * next tap follows again.
	 */
	private void unfollowUser() {
		if (TextUtils.isEmpty(AppContext.userPrefs.getString(
				PrefKeys.get("user_token"), ""))) {

			Intent intent = new Intent(UserHomeActivity.this, LoginActivity.class);
			startActivity(intent);
		} else {
			JSONObject json = ApiParams.create();

			json.put("action", "delete");
			json.put("user_id", certInfo.getUser_id());
			ApiClient.send(ApiParams.build(ApiUrls.getFollowUrl(), json),
					new StringResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Headers headers,
								String response) {
							guanzhuStatus = "0";
							indicatorGuanzhu.setText("关注");
							tvFootGuanzhu.setText("关注");
						}

						@Override
						public void onFinish() {

						}

						@Override
						public void onError(Request request, Throwable error) {

						}
					});
		}
	}

	/**
	 * The page index last read by syncFragmentScroll.
	 */
	private int currentPage = 0;

	/**
	 * Takes the current page's clamped scroll and moves every other page to one of two positions.
	 * If the scroll is past half the header height, they scroll by the full headHeight; otherwise
	 * they go back to 0. With headHeight 600, an offset of 350 sends the others to 600, and an
	 * offset of exactly 300 sends them to 0.
	 */
	private void syncFragmentScroll() {

		currentPage = viewPager.getCurrentItem();
		int offset = fragments.get(currentPage).getClampedScrollY(); // 用户已滑动的距离

		int fragmentsCount = fragments.size();

		for (int i = 0; i < fragmentsCount; i++) {
			if (i != currentPage) {
				fragments.get(i).scrollToOffset(
						offset > headHeight / 2 ? headHeight : 0);
			}
		}
	}

	/**
	 * Checks only the indicator at index and unchecks the rest, then shows that page. The index
	 * must be valid for both indicators and fragments, which share the same order.
	 */
	private void selectTab(int index) {

		for (int i = 0; i < this.indicators.length; i++) {

			if (i == index) {
				indicators[i].setIndicatorChecked(true);
			} else {
				indicators[i].setIndicatorChecked(false);
			}
		}

		viewPager.setCurrentItem(index);
	}

	/**
	 * Posts the image at localPath as the multipart part "files", with the stored token as a form
	 * field, through the shared ApiClient.client. On success, the reply is stored under
	 * user_header_bg and the cover view loads the local file. A reply outside 2xx closes the body
	 * and throws.
	 */
	public void uploadCover(final String localPath) {

		String url = ApiUrls.getUploadCoverUrl();

		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);

		builder.addFormDataPart("user_token", AppContext.userPrefs.getString(
				PrefKeys.get("user_token"), ""));

		RequestBody body = RequestBody.create(MediaType.parse("image/png"),
				new File(localPath));

		builder.addFormDataPart("files", "files", body);

		RequestBody requestBody = builder.build();

		Request request = new Request.Builder()
				.url(url)
				.addHeader("User-Agent", "Android/2.6.2_release")
				.post(requestBody).build();

		OkHttpClient client = ApiClient.client;

		Call call = client.newCall(request);
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {

				AppContext.logUtils.p(e, "上传头像请求失败！");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				if (response.isSuccessful()) {
					try {
						// string() reads the whole body and closes it, so no separate close is
						// needed on this path.
						String responseString = response.body().string();

						AppContext.logUtils.d("头像上传成功！ "+ responseString);
						AppContext.userPrefs.edit()
								.putString(PrefKeys.get("user_header_bg"),responseString).commit();
						
						// OkHttp runs this callback off the main thread, so the image view is
						// updated through runOnUiThread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								AppContext.imageLoader.load(localPath, ivHeaderBg);
							}
						});
					} catch (Exception e) {

						AppContext.logUtils.p(e);
					}
				} else {
					AppContext.logUtils.d("上传头像请求失败！ ");
					response.body().close();

					throw new IOException("Unexpected code " + response);
				}
			}
		});
	}

	/**
	 * Builds the same request as uploadCover but against the avatar URL. Success stores the reply
	 * under user_header_avatar and shows the local file in ivUsericon as a circle.
	 */
	private void uploadAvatar(final String localPath) {

		String url = ApiUrls.getUploadAvatarUrl();

		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);

		builder.addFormDataPart("user_token", AppContext.userPrefs.getString(
				PrefKeys.get("user_token"), ""));

		RequestBody body = RequestBody.create(MediaType.parse("image/png"),
				new File(localPath));

		builder.addFormDataPart("files", "files", body);

		RequestBody requestBody = builder.build();

		Request request = new Request.Builder()
				.url(url)
				.addHeader("User-Agent", "Android/2.6.2_release")
				.post(requestBody).build();

		OkHttpClient client = ApiClient.client;

		Call call = client.newCall(request);
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {

				AppContext.logUtils.p(e, "上传头像请求失败！");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				if (response.isSuccessful()) {
					try {
						String responseString = response.body().string();

						AppContext.logUtils.d("头像上传成功！ "+ responseString);
						
						AppContext.userPrefs.edit()
								.putString(PrefKeys.get("user_header_avatar"),responseString).commit();
						
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								AppContext.imageLoader.loadCircleView(
										localPath, ivUsericon);
							}
						});
					} catch (Exception e) {

						AppContext.logUtils.p(e);
					}
				} else {
					AppContext.logUtils.d("上传头像请求失败！ ");
					response.body().close();

					throw new IOException("Unexpected code " + response);
				}
			}
		});
	}

	/**
	 * Routes the result by request code. Camera results upload only on RESULT_OK with a target
	 * file set, because the photo is in that file. Gallery results upload whenever an Intent comes
	 * back, turning its content URI into a file path with ImageUtils.getPath.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 相机上传头像
		if (requestCode == this.REQUEST_CAMERA_AVATAR) {
			if (resultCode == RESULT_OK && cameraAvatarFile != null) {
				uploadAvatar(cameraAvatarFile.getAbsolutePath());
			}
			// 相册上传头像
		} else if (requestCode == this.REQUEST_GALLERY_AVATAR) {
			if (data != null) {
				Uri uri = data.getData();

				String imgPath = ImageUtils.getPath(this, uri);

				uploadAvatar(imgPath);
			}
			// 相机上传背景图
		} else if (requestCode == this.REQUEST_CAMERA_COVER) {
			if (resultCode == RESULT_OK && cameraCoverFile != null) {
				uploadCover(cameraCoverFile.getAbsolutePath());
			}
			// 相册上传背景图
		} else if (requestCode == this.REQUEST_GALLERY_COVER) {
			if (data != null) {
				Uri uri = data.getData();

				String imgPath = ImageUtils.getPath(this, uri);

				uploadCover(imgPath);
			}
		}
	}

}

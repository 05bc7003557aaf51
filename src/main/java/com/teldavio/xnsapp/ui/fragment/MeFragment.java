/*
 * Profile tab that shows the stored wedding countdown, lets the user open the screens behind each
 * row, and requests the user's info and interests from the server. The root view is inflated only
 * once and detached from any old parent each time it is returned, so field views survive the
 * fragment's view being recreated. When both a token and a user id are stored, onViewCreated sends
 * two asynchronous POSTs, and each callback is handed this fragment. The fragment subscribes to
 * EventBus in onViewCreated and unsubscribes in onDestroyView, and onEvent in between recomputes
 * the countdown when the calendar screen reports a new date.
 */
package com.teldavio.xnsapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.RefreshView;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.ui.activity.AlertActivity;
import com.teldavio.xnsapp.ui.activity.CalendarActivity;
import com.teldavio.xnsapp.ui.activity.CollectionActivity;
import com.teldavio.xnsapp.ui.activity.ComplexSearchActivity;
import com.teldavio.xnsapp.ui.activity.ContractListActivity;
import com.teldavio.xnsapp.ui.activity.DongtaiActivity;
import com.teldavio.xnsapp.ui.activity.MeMainPageActivity;
import com.teldavio.xnsapp.ui.activity.MyGuanzhuActivity;
import com.teldavio.xnsapp.ui.activity.MyOrdersActivity;
import com.teldavio.xnsapp.ui.activity.SettingActivity;
import com.teldavio.xnsapp.utils.DateUtils2;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.LogUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private RelativeLayout topBar;
    RelativeLayout userLayout;
    ImageView userIconView;
    TextView usernameText, marryTimeText;
    RelativeLayout contractLayout, orderLayout;
    RelativeLayout weddingLayout;
    ImageView friendIcon;
    TextView dongtaiText;
    RelativeLayout dongtaiLayout, friendLayout, collectionLayout;
    RelativeLayout alertLayout, settingLayout;
    TextView countdownText;
    TextView alertCountText;
    ImageView certIcon;
    /**
     * Resolved once, when the fragment object is constructed, not per request.
     */
    private String userInfoUrl = ApiConfig.getUserInfoUrl();
    /**
     * Sent as the page number of the interests request; nothing shown here changes it from 0.
     */
    private int page = 0;
    private String interestMethod = "fetchThingsInterestAction";
    Handler handler = new MeHandler(this);
    /**
     * Pixel sizes for 60 dp and 30 dp, set only on the first inflate in onCreateView.
     */
    int avatarSize;
    int smallAvatarSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding and view lookup run only when no cached view exists, so a recreated
        // view keeps its listeners and texts.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_me, container, false);
            ButterKnife.bind(this, rootView);
            avatarSize = DensityUtils.dip2px(getActivity(), 60);
            smallAvatarSize = DensityUtils.dip2px(getActivity(), 30);
            initViews(rootView);
        }
        // A View can have only one parent, so the cached view is detached first; returning it
        // still attached would make the new container throw when adding it.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        // An empty stored date shows a countdown of "0".
        if (TextUtils.isEmpty(BaseApplication.userPrefs.getString("est_time", ""))) {
            countdownText.setText("0");
        } else {
            String est_time = BaseApplication.userPrefs.getString("est_time", "");
            // Expects a value of at least three "-"-separated parts, or splits[2] throws; the
            // parts are joined exactly as stored, while onEvent pads one-digit month and day with
            // a zero.
            String[] splits = est_time.split("-");
            LogUtils.info("计算时婚期", currentDate() + "/" + splits[0] + splits[1] + splits[2]);
            int jishidays = DateUtils2.daysBetween(currentDate(), splits[0] + splits[1] + splits[2]);
            if (0 == jishidays) {
                countdownText.setText("0");
            } else {
                countdownText.setText(jishidays + "");
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with unregistration in onDestroyView; registering a second
        // time without that would make EventBus throw.
        EventBus.getDefault().register(this);
        // Both the token and the user id must be non-empty, so a logged-out user triggers neither
        // request.
        if (!TextUtils.isEmpty(BaseApplication.userPrefs.getString("user_token", ""))
                && !TextUtils.isEmpty(BaseApplication.userPrefs.getString("user_id", ""))) {
            fetchUserInfo();
            fetchInterests();
        }
    }

    public void initViews(View view) {
        topBar = (RelativeLayout) view.findViewById(R.id.topbar);
        // The fragment is the click listener for the top bar, and its tv_right button is handled
        // in onClick.
        TopBarUtils.initTopBar(getActivity(), topBar, true, 0, R.mipmap.search_icon, null, null, null, 14, this);

        userIconView = (ImageView) view.findViewById(R.id.iv_usericon);
        certIcon = (ImageView) view.findViewById(R.id.iv_cert);
        usernameText = (TextView) view.findViewById(R.id.tv_username);
        marryTimeText = (TextView) view.findViewById(R.id.tv_marrytime);
        contractLayout = (RelativeLayout) view.findViewById(R.id.relative_contract);
        orderLayout = (RelativeLayout) view.findViewById(R.id.relative_order);
        userLayout = (RelativeLayout) view.findViewById(R.id.relative_user);
        countdownText = (TextView) view.findViewById(R.id.tv_jishi);
        weddingLayout = (RelativeLayout) view.findViewById(R.id.relative_weddingtime);
        dongtaiText = (TextView) view.findViewById(R.id.tv_dongtai);
        friendIcon = (ImageView) view.findViewById(R.id.iv_friendicon);
        dongtaiLayout = (RelativeLayout) view.findViewById(R.id.relative_dongtai);
        friendLayout = (RelativeLayout) view.findViewById(R.id.relative_friend);
        collectionLayout = (RelativeLayout) view.findViewById(R.id.relative_collection);
        alertCountText = (TextView) view.findViewById(R.id.tv_alert_number);
        alertLayout = (RelativeLayout) view.findViewById(R.id.relative_alert);
        settingLayout = (RelativeLayout) view.findViewById(R.id.relative_setting);

        // Every row sends its click to onClick, which switches on the view id.
        userLayout.setOnClickListener(this);
        contractLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        weddingLayout.setOnClickListener(this);
        dongtaiLayout.setOnClickListener(this);
        alertLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
    }

    public void fetchUserInfo() {
        // With no wedding date stored, the calendar opens with cancelable false first, but the
        // user-info request is still sent right after.
        if (TextUtils.isEmpty(BaseApplication.userPrefs.getString("est_time", ""))) {
            Intent intent = new Intent(getActivity(), CalendarActivity.class);
            intent.putExtra("cancelable", false);
            startActivity(intent);
        }
        try {
            JSONObject params = new JSONObject();
            params.put("user_token", BaseApplication.userPrefs.getString("user_token", ""));
            params.put("user_id", BaseApplication.userPrefs.getString("user_id", ""));
            // The request body is the JSON text of the token and id, sent with the application's
            // shared media type.
            RequestBody body = RequestBody.create(BaseApplication.mediaType, params.toString());
            Request request = new Request.Builder()
                    .url(userInfoUrl)
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body)
                    .build();
            Call call = BaseApplication.httpClient.newCall(request);
            // enqueue returns at once and runs the call on OkHttp's own thread; the callback
            // receives this fragment.
            call.enqueue(new UserInfoCallback(MeFragment.this));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public void fetchInterests() {
        try {
            JSONObject params = new JSONObject();
            params.put("user_token", BaseApplication.userPrefs.getString("user_token", ""));
            // The interests request carries the page number and a fixed method name alongside the
            // token.
            params.put("page", page);
            params.put("method", interestMethod);
            RequestBody interestBody = RequestBody.create(BaseApplication.mediaType, params.toString());
            Request request = new Request.Builder()
                    .url(ApiConfig.getInterestUrl())
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(interestBody)
                    .build();
            Call call = BaseApplication.httpClient.newCall(request);
            call.enqueue(new InterestCallback(this));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right: {//导航栏搜索按钮
                startActivity(new Intent(getActivity(), ComplexSearchActivity.class));
            }
            break;
            case R.id.relative_contract://合同
                startActivity(new Intent(getActivity(), ContractListActivity.class));
                break;
            case R.id.relative_user://个人主页
                startActivity(new Intent(getActivity(), MeMainPageActivity.class));
                break;
            case R.id.relative_order://订单
                startActivity(new Intent(getActivity(), MyOrdersActivity.class));
                break;
            // Here the calendar opens with cancelable true, unlike the forced opening in
            // fetchUserInfo.
            case R.id.relative_weddingtime://婚期倒计时
                Intent intent = new Intent(getActivity(), CalendarActivity.class);
                intent.putExtra("cancelable", true);
                startActivity(intent);
                break;
            case R.id.relative_dongtai: {//我的动态
                startActivity(new Intent(getActivity(), DongtaiActivity.class));
                // The friend marker is hidden as soon as the activity is started.
                friendIcon.setVisibility(View.GONE);
            }
            break;
            case R.id.relative_friend://好友
                startActivity(new Intent(getActivity(), MyGuanzhuActivity.class));
                break;
            case R.id.relative_collection://我的收藏
                startActivity(new Intent(getActivity(), CollectionActivity.class));
                break;
            case R.id.relative_alert: {//提醒中心
                startActivity(new Intent(getActivity(), AlertActivity.class));
                // The alert count badge is hidden as soon as the alert centre is opened.
                alertCountText.setVisibility(View.GONE);
            }
            break;
            case R.id.relative_setting://设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    //解绑视图并注销事件订阅
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Without this the bus would keep a reference to the fragment and go on calling onEvent on
        // views that are no longer shown.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a yyyyMMdd string by concatenation, with month and day padded to two digits; month 3
     * and day 5 give "0305" after the year.
     */
    private String currentDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;//月份是从0开始的
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return year + (month < 10 ? "0" + month : month + "") + (day < 10 ? "0" + day : day + "");
    }

    //接收日历页设置的婚期
    public void onEvent(RefreshView data) {
        // Only events tagged as coming from the calendar screen are handled, and infoFrom must not
        // be null.
        if (null != data && data.infoFrom.equals("CalendarActivity")) {
            String est_time = data.est_time;
            String[] splits = est_time.split("-");
            // Pads to two digits: "3" becomes "03" and "12" stays "12"; a part that is not a
            // number throws NumberFormatException.
            String month = Integer.parseInt(splits[1]) < 10 ? "0" + splits[1] : splits[1];
            String day = Integer.parseInt(splits[2]) < 10 ? "0" + splits[2] : splits[2];
            int jishidays = DateUtils2.daysBetween(currentDate(), splits[0] + month + day);
            LogUtils.debug("婚期倒计时", est_time + "/" + jishidays);
            // A difference of zero hides the countdown entirely; any other value shows it and
            // makes it visible again.
            if (0 == jishidays) {
                countdownText.setVisibility(View.GONE);
            } else {
                countdownText.setVisibility(View.VISIBLE);
                countdownText.setText(jishidays + "");
            }
            // User info is requested again after the date changes, going through the same
            // empty-date check in fetchUserInfo.
            fetchUserInfo();
        }
    }
}

/*
 * Shows the signed-in user's profile tab: avatar, name, a wedding countdown, badges, and rows that
 * open other screens. initViews registers on the EventBus, fills the countdown from the stored
 * est_time and wires every row to onClick. onResume posts a TabChangeEvent when no token or user
 * id is stored, and otherwise fetches user info and interest news. The two callbacks write back
 * into the views and into alertMessage, alertType, alertUrl and hasInstallment, which onClick
 * reads for the staging row, so that row follows the last answer received. A RefreshView from the
 * calendar recomputes the countdown and refetches user info; releaseViews unregisters from the
 * bus.
 */
package com.teldavio.xnsapp.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.AlertActivity;
import com.teldavio.xnsapp.activity.CalendarActivity;
import com.teldavio.xnsapp.activity.CollectionActivity;
import com.teldavio.xnsapp.activity.ComplexSearchActivity;
import com.teldavio.xnsapp.activity.DongtaiActivity;
import com.teldavio.xnsapp.activity.GoodsCartActivity;
import com.teldavio.xnsapp.activity.InstallmentActivity;
import com.teldavio.xnsapp.activity.InstallmentListActivity;
import com.teldavio.xnsapp.activity.MyGuanzhuActivity;
import com.teldavio.xnsapp.activity.MyOrdersActivity;
import com.teldavio.xnsapp.activity.SettingActivity;
import com.teldavio.xnsapp.activity.UserHomeActivity;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseTitleFragment;
import com.teldavio.xnsapp.bean.bus.RefreshView;
import com.teldavio.xnsapp.bean.bus.TabChangeEvent;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;
import com.teldavio.xnsapp.utils.DateUtils;
import com.teldavio.xnsapp.utils.LogUtils;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.utils.TitleBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Calendar;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * classes:我
 */

public class MeFragment extends BaseTitleFragment implements View.OnClickListener {

    /**
     * Each field is filled by MeFragment$$ViewBinder and nulled again on unbind, so code that runs
     * late, such as the callbacks, checks for null first.
     */
    @Bind(R.id.iv_usericon)
    ImageView ivUsericon;
    @Bind(R.id.iv_cert)
    ImageView ivCert;
    @Bind(R.id.tv_username)
    TextView tvUsername;
    @Bind(R.id.tv_marrytime)
    TextView tvMarrytime;
    @Bind(R.id.iv_go)
    ImageView ivGo;
    @Bind(R.id.relative_user)
    RelativeLayout relativeUser;
    @Bind(R.id.tv_cart)
    TextView tvCart;
    @Bind(R.id.relative_cart)
    RelativeLayout relativeCart;
    @Bind(R.id.tv_order)
    TextView tvOrder;
    @Bind(R.id.relative_staging)
    RelativeLayout relativeStaging;
    @Bind(R.id.relative_order)
    RelativeLayout relativeOrder;
    @Bind(R.id.tv_daojishi)
    TextView tvDaojishi;
    @Bind(R.id.iv_days)
    ImageView ivDays;
    @Bind(R.id.tv_jishi)
    TextView tvJishi;
    @Bind(R.id.relative_weddingtime)
    RelativeLayout relativeWeddingtime;
    @Bind(R.id.tv_dongtai)
    TextView tvDongtai;
    @Bind(R.id.iv_friendicon)
    ImageView ivFriendicon;
    @Bind(R.id.relative_dongtai)
    RelativeLayout relativeDongtai;
    @Bind(R.id.tv_friend)
    TextView tvFriend;
    @Bind(R.id.relative_friend)
    RelativeLayout relativeFriend;
    @Bind(R.id.iv_collection)
    ImageView ivCollection;
    @Bind(R.id.tv_collection)
    TextView tvCollection;
    @Bind(R.id.relative_collection)
    RelativeLayout relativeCollection;
    @Bind(R.id.tv_alert)
    TextView tvAlert;
    @Bind(R.id.tv_alert_number)
    TextView tvAlertNumber;
    @Bind(R.id.relative_alert)
    RelativeLayout relativeAlert;
    @Bind(R.id.tv_setting)
    TextView tvSetting;
    @Bind(R.id.relative_setting)
    RelativeLayout relativeSetting;
    @Bind(R.id.app_bar)
    RelativeLayout appBar;

    /**
     * Set by the user-info answer; when alertMessage and alertType are both non-empty, the staging
     * row shows a dialog instead of opening an installment screen.
     */
    String alertMessage;
    String alertType;
    /**
     * The address the dialog's 下载 button opens; when it is empty that button only closes the
     * dialog.
     */
    String alertUrl;

    @Override
    protected int getTitleLayoutId() {
        return R.layout.layout_common_topbar;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * Sent as the page of every interest request; no code in this class changes it, so each fetch
     * asks for page 0.
     */
    private int pageIndex = 0;
    private String interestMethod = "fetchThingsInterestAction";


    @Override
    protected void initViews(View view) {

        // EventBus throws if an object registers twice, so registration happens only when the
        // fragment is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // With no stored wedding date the countdown shows 0.
        if (TextUtils.isEmpty(AppContext.userPrefs.getString("est_time", ""))) {
            tvJishi.setText("0");
        } else {
            String est_time = AppContext.userPrefs.getString("est_time", "");
            // est_time needs at least three '-'-separated parts; they are joined as stored with no
            // padding, so yyyy-MM-dd becomes yyyyMMdd to match getTodayString.
            String[] s = est_time.split("-");
            LogUtils.log("计算时婚期", getTodayString() + "/" + s[0] + s[1] + s[2]);
            int diff = DateUtils.daysBetween(getTodayString(), s[0] + s[1] + s[2]);
            if (diff == 0) {
                tvJishi.setText("0");
            } else {
                tvJishi.setText(diff + "");
            }
        }
        // This fragment is passed as the bar's click listener; onClick handles R.id.tv_right by
        // opening the search screen.
        TitleBarHelper.apply(getActivity(), appBar, true, 0, R.mipmap.search_icon, null, null, null, 0x0e, this);

        // All ten rows share one listener, and onClick tells them apart by view id.
        relativeUser.setOnClickListener(this);
        relativeCart.setOnClickListener(this);
        relativeOrder.setOnClickListener(this);
        relativeStaging.setOnClickListener(this);
        relativeFriend.setOnClickListener(this);
        relativeCollection.setOnClickListener(this);
        relativeWeddingtime.setOnClickListener(this);
        relativeDongtai.setOnClickListener(this);
        relativeAlert.setOnClickListener(this);
        relativeSetting.setOnClickListener(this);
    }

    /**
     * With no stored wedding date, first opens the calendar with cancelable false, then still
     * sends the user-info request; the answer is handled by UserInfoCallback.
     */
    public void refreshUserInfo() {
        if (TextUtils.isEmpty(AppContext.userPrefs.getString("est_time", ""))) {
            Intent intent = new Intent(getActivity(), CalendarActivity.class);
            intent.putExtra("cancelable", false);
            startActivity(intent);
        }
        JSONObject params = new JSONObject();
        String token = AppContext.userPrefs.getString(PrefKeys.key("user_token"), "");
        String userId = AppContext.userPrefs.getString(PrefKeys.key("user_id"), "");

        params.put("user_token", token);
        params.put("user_id", userId);
        LogUtils.log("user", userId);

        // The request is only queued, so this returns before any answer; views change only in the
        // callback.
        HttpClient.enqueue(ApiParams.buildRequest(ApiUrls.userInfoUrl(), params), new UserInfoCallback(this));
    }

    /**
     * Asks for the interest news page; the answer only shows or hides ivFriendicon.
     */
    public void fetchInterestThings() {
        JSONObject params = ApiParams.newParams();
        params.put("page", pageIndex);
        params.put("method", interestMethod);
        params.put("version", "2.6.2");

        HttpClient.enqueue(ApiParams.buildRequest(ApiUrls.interestUrl(), params), new InterestCallback(this));
    }

    /**
     * Builds today's date in the device's default time zone as yyyyMMdd, zero-padding month and
     * day; Calendar.MONTH counts from 0, hence the +1, so the third month and ninth day give year
     * + 03 + 09.
     */
    private String getTodayString() {
        Calendar c = Calendar.getInstance();
        String y = null, m = null, d = null;
        int year = c.get(Calendar.YEAR);
        y = year + "";
        int month = c.get(Calendar.MONTH) + 1;
        if (month < 10) {
            m = "0" + month;
        } else {
            m = month + "";
        }
        int day = c.get(Calendar.DAY_OF_MONTH);
        if (day < 10) {
            d = "0" + day;
        } else {
            d = day + "";
        }
        return y + m + d;
    }

    /**
     * Set from has_installment by the user-info answer; it stays false until then, so a tap before
     * the first answer opens InstallmentActivity.
     */
    boolean hasInstallment = false;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_right:
                startActivity(new Intent(getActivity(), ComplexSearchActivity.class));

                break;
            case R.id.relative_user:
                startActivity(new Intent(getActivity(), UserHomeActivity.class));

                break;
            case R.id.relative_cart:
                startActivity(new Intent(getActivity(), GoodsCartActivity.class));

                break;
            case R.id.relative_order:
                startActivity(new Intent(getActivity(), MyOrdersActivity.class));

                break;
            case R.id.relative_staging:
                // TextUtils.isEmpty treats null as empty, so both fields must have arrived and be
                // non-empty for the dialog to show.
                if (!TextUtils.isEmpty(alertMessage) && !TextUtils.isEmpty(alertType)) {


                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(alertMessage);
                    // Only the type "alert" gives a single 确定 button; any other type gets 取消 plus
                    // 下载, which opens alertUrl.
                    if (alertType.equals("alert")) {
                        builder.setPositiveButton("确定", null);
                    } else {
                        builder.setNegativeButton("取消", null);
                        builder.setPositiveButton("下载", new DownloadClickListener(this));
                    }
                    builder.show();
                } else {
                    // Chooses between the list of existing installments and the application screen
                    // by the last user-info answer.
                    if (hasInstallment) {
                        startActivity(new Intent(getActivity(), InstallmentListActivity.class));

                    } else {
                        startActivity(new Intent(getActivity(), InstallmentActivity.class));
                    }

                }
                break;
            case R.id.relative_weddingtime:
                Intent intent = new Intent(getActivity(), CalendarActivity.class);
                // Here the calendar may be dismissed, unlike the forced open in refreshUserInfo.
                intent.putExtra("cancelable", true);
                startActivity(intent);
                break;
            case R.id.relative_dongtai:
                startActivity(new Intent(getActivity(), DongtaiActivity.class));
                // Hides the news mark at once; the next interest answer may show it again.
                ivFriendicon.setVisibility(View.GONE);
                break;
            case R.id.relative_friend:
                startActivity(new Intent(getActivity(), MyGuanzhuActivity.class));

                break;
            case R.id.relative_collection:
                startActivity(new Intent(getActivity(), CollectionActivity.class));

                break;
            case R.id.relative_alert:
                startActivity(new Intent(getActivity(), AlertActivity.class));
                // Hides the badge locally; the next user-info answer sets it again from
                // alert_count.
                tvAlertNumber.setVisibility(View.GONE);
                break;
            case R.id.relative_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));

                break;
            default:
                break;
        }
    }


    /**
     * Receives every RefreshView posted on the bus; only those whose infoFrom is
     * "CalendarActivity" change anything.
     */
    @Subscribe
    public void onEvent(RefreshView bean) {
        if (bean == null) {
            return;
        }

        if (!bean.infoFrom.equals("CalendarActivity")) {
            return;
        }

        String est_time = bean.est_time;
        String parts[] = est_time.split("-");
        // A single-digit part is padded to two digits so the joined string matches
        // getTodayString's yyyyMMdd, e.g. month "5" becomes "05".
        String month = Integer.parseInt(parts[1]) < 10 ? ("0" + parts[1]) : parts[1];
        String day = Integer.parseInt(parts[2]) < 10 ? ("0" + parts[2]) : parts[2];
        int count = DateUtils.daysBetween(getTodayString(), parts[0] + month + day);
        LogUtils.log("婚期倒计时", est_time + "/" + count);
        // A zero count hides the number rather than showing 0; any other count makes it visible
        // again.
        if (count == 0) {
            tvJishi.setVisibility(View.GONE);
        } else {
            tvJishi.setVisibility(View.VISIBLE);
            tvJishi.setText(count + "");
        }
        // The refetch may overwrite tvJishi again when the server returns a wedding date.
        refreshUserInfo();

    }


    /**
     * After super.onResume(), a missing token or user id passes a TabChangeEvent tagged "MeFragment" to
     * the bus's post(). Otherwise the signed-in user's info and news are fetched each time the tab
     * shows (BaseFragment builds the view, and runs loadData, only once).
     */
    @Override
    public void onResume() {
        super.onResume();
        String token = AppContext.userPrefs.getString(PrefKeys.key("user_token"), "");
        String userId = AppContext.userPrefs.getString(PrefKeys.key("user_id"), "");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            EventBus.getDefault().post(new TabChangeEvent("MeFragment"));
        } else {
            // Both requests go out together with no order between their answers; each callback
            // writes to different views.
            refreshUserInfo();
            fetchInterestThings();
        }
    }


    @Override
    protected void releaseViews() {
        // Pairs with the register in initViews; after this no RefreshView reaches the fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The user-info answer: avatar, name, cert mark, the wedding date (kept as est_time, the form the
     * countdown reads), the alert count, and the installment state the staging row reads.
     */
    static class UserInfoCallback extends ResponseCallback<JSONObject> {
        /**
         * Held for the life of the request; the checks in onSuccess cover a fragment whose
         * activity or views are gone by the time the answer arrives.
         */
        private final MeFragment fragment;

        UserInfoCallback(MeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, JSONObject data) {
            // tvUsername stands in for all the views: unbind nulls every field together, so if it
            // is null the rest are too.
            if (data == null || fragment.getActivity() == null || fragment.tvUsername == null) {
                return;
            }
            fragment.tvUsername.setText(data.getString("nickname"));
            // Glide loads the avatar and crops it to a circle before it lands in ivUsericon.
            Glide.with(fragment.getActivity()).load(data.getString("avatar"))
                    .bitmapTransform(new CropCircleTransformation(fragment.getActivity())).into(fragment.ivUsericon);
            // Any non-empty cert_type shows the mark; a missing or empty one hides it.
            fragment.ivCert.setVisibility(TextUtils.isEmpty(data.getString("cert_type")) ? View.GONE : View.VISIBLE);
            String weddingDate = data.getString("wedding_date");
            if (!TextUtils.isEmpty(weddingDate)) {
                // commit writes synchronously, so the next initViews or refreshUserInfo reads this
                // date and skips forcing the calendar open.
                AppContext.userPrefs.edit().putString("est_time", weddingDate).commit();
                String[] s = weddingDate.split("-");
                // Unlike initViews, the count is shown as is, 0 included; the date needs three
                // '-'-separated parts.
                fragment.tvJishi.setText(DateUtils.daysBetween(fragment.getTodayString(), s[0] + s[1] + s[2]) + "");
            }
            // fastjson's getIntValue gives 0 for a missing key, which hides the badge.
            int alerts = data.getIntValue("alert_count");
            fragment.tvAlertNumber.setText(alerts + "");
            fragment.tvAlertNumber.setVisibility(alerts > 0 ? View.VISIBLE : View.GONE);
            // getBooleanValue gives false for a missing key, which sends the staging row to
            // InstallmentActivity.
            fragment.hasInstallment = data.getBooleanValue("has_installment");
            // Null values here send the staging row back to the installment screens, since onClick
            // tests them with isEmpty.
            fragment.alertMessage = data.getString("alert_message");
            fragment.alertType = data.getString("alert_type");
            fragment.alertUrl = data.getString("alert_url");
        }

        @Override
        public void onFailure(String message) {
            // A failure only logs; the views keep what they showed before.
            LogUtils.log("user", message);
        }
    }

    /**
     * The interest answer: a list of new things from the users followed; any shows the dynamics
     * row's mark.
     */
    static class InterestCallback extends ResponseCallback<JSONObject> {
        private final MeFragment fragment;

        InterestCallback(MeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, JSONObject data) {
            if (data == null || fragment.ivFriendicon == null) {
                return;
            }
            // A missing items array and an empty one both count as nothing new and hide the mark.
            boolean any = data.getJSONArray("items") != null && !data.getJSONArray("items").isEmpty();
            fragment.ivFriendicon.setVisibility(any ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onFailure(String message) {
            // A failure only logs and leaves the mark as it was.
            LogUtils.log("interest", message);
        }
    }

    /** 下载 of the installment alert: opens the alert's download address. */
    static class DownloadClickListener implements DialogInterface.OnClickListener {
        private final MeFragment fragment;

        DownloadClickListener(MeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // With no address the button does nothing beyond closing the dialog.
            if (!TextUtils.isEmpty(fragment.alertUrl)) {
                // ACTION_VIEW hands the parsed address to whichever app the system picks to view
                // it.
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.alertUrl)));
            }
        }
    }
}

/*
 * Pays one bill, whose pay type and split limits arrive in the starting intent, and may split it
 * into several payments. For more than one split, initView shows one row per payment and marks the
 * rows already paid. The pay button asks the server for pay data, and PayRequestCallback passes it
 * to Alipay on a background thread, to the WeChat SDK or to the bank's web page. All three paths
 * report success through onPaySuccess, which marks the next unpaid row. The screen returns the
 * bill id to the caller when the last row is paid, or at once if the bill was not split.
 */
package com.teldavio.xnsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alipay.sdk.app.PayTask;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.PayLimit;
import com.teldavio.xnsapp.bean.bus.WxPayResult;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.TitleBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.core.base.pay.PayResult;
import okhttp3.Request;

/**
 * 支付限制
 */
public class LimitPayActivity extends BaseActivity {
    @Bind(R.id.app_bar)
    RelativeLayout appBar;
    @Bind(R.id.relative_pay_type)
    RelativeLayout relativePayType;
    @Bind(R.id.view_pay_split)
    View viewPaySplit;
    @Bind(R.id.iv_pay_icon)
    ImageView ivPayIcon;
    @Bind(R.id.tv_pay_type)
    TextView tvPayType;
    @Bind(R.id.tv_pay_limit)
    TextView tvPayLimit;
    @Bind(R.id.tv_split_count)
    TextView tvSplitCount;
    @Bind(R.id.linear_pay_item)
    LinearLayout linearPayItem;
    @Bind(R.id.tv_pay)
    TextView tvPay;
    PayLimit payLimit;
    /**
     * Holds one flag per split payment, set to true once that payment is paid. It stays null when
     * the bill is paid in one go, which is how onPaySuccess tells the two layouts apart.
     */
    private boolean[] itemPaidFlags;
    private String billId;
    @Bind(R.id.linear_pay_num)
    LinearLayout linearPayNum;
    /**
     * The handler is built on the main looper, so Alipay results posted from the worker thread are
     * handled on the UI thread.
     */
    Handler handler=new PayHandler(this);
    public final static String[] chineseDigits = new String[]{
            "一", "二", "三", "四", "五", "六", "七",
            "八", "九"
    };

    //供支付回调调用的入口
    static void startBackgroundPay(LimitPayActivity activity, String info) {
        activity.payInBackground(info);
    }

    static void startWxPay(LimitPayActivity activity, String params) {
        activity.invokeWxPay(params);
    }

    @Override
    protected void parseIntent(Intent intent) {
        // initView and the pay callback use payLimit without a null check, so the starting intent
        // must carry it.
        payLimit= (PayLimit) intent.getSerializableExtra("pay_limit");
        billId=intent.getStringExtra("bill_id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_limit_pay;
    }

    @Override
    public void initView() {
        // The guard keeps a second initView on the same instance from registering twice; release
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        TitleBarHelper.initTitleBar(this, appBar, false, R.mipmap.back_icon, 0, null, null, "支付", 14, this);
        showPayType(payLimit.getPay_type());
        tvPayLimit.setText(payLimit.getPayment_limit());
        if (payLimit.getMutiple_list()!=null&&payLimit.getMutiple_list().size()>1) {//显示分期
            tvSplitCount.setText("因银行单笔支付限制，您的还款将被分成" + payLimit.getMutiple_list().size() + "笔支付：");
            LayoutInflater inflater = LayoutInflater.from(this);
            int size = payLimit.getMutiple_list().size();
            itemPaidFlags = new boolean[size];
            // Example: a list of three payments gives three rows and flags of length 3; if only
            // the first has status 101, the flags start as true, false, false.
            for (int i = 0; i < size; i++) {
                RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.layout_pay_limit_item, null);
                TextView tvItem = (TextView) relativeLayout.findViewById(R.id.tv_pay_item);
                TextView tvPaidSuccess = (TextView) relativeLayout.findViewById(R.id.tv_pay_item_status);
                // Each row fills the width and gets a 12dp bottom gap, converted to pixels for
                // this screen.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = DensityUtils.dip2px(this, 12.0F);
                relativeLayout.setLayoutParams(layoutParams);
                PayLimit.MutipleListBean limitBean = payLimit.getMutiple_list().get(i);
                tvItem.setText("第" + chineseDigits[i] + "笔：¥" + limitBean.getAmount());
                itemPaidFlags[i] = false;
                if ("101".equals(limitBean.getStatus())) {//如果此笔支付已被支付完成，显示支付状态
                    tvPaidSuccess.setVisibility(View.VISIBLE);
                    itemPaidFlags[i] = true;
                }
                // Rows are added in list order, so child positions follow the order of the
                // payments.
                linearPayNum.addView(relativeLayout);
            }
        }else {//不显示分期
            viewPaySplit.setVisibility(View.GONE);
            linearPayNum.setVisibility(View.GONE);
            // Without split rows, the pay-type row gets a fixed 80dp height that replaces its
            // earlier layout params.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 80.0F));
            relativePayType.setLayoutParams(layoutParams);
        }
        tvPay.setOnClickListener(this);
    }

    private void showPayType(String payType){
        // An unknown pay type leaves the label empty and the icon unchanged.
        String payTypeText="";
        switch (payType){
            case "ALIPAY":
                payTypeText="支付宝";
                ivPayIcon.setImageResource(R.mipmap.alipay);
                break;
            case "WXPAY"://微信支付
                payTypeText="微信支付";
                ivPayIcon.setImageResource(R.mipmap.weixinpay);
                break;
            case "CMBPAY"://一网通银行卡支付
                payTypeText="一网通银行卡支付";
                ivPayIcon.setImageResource(R.mipmap.cmb);
                break;
        }
        tvPayType.setText(payTypeText);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_pay:
                // Each tap sends a new pay request for the bill; the callback picks the pay flow
                // from the bill's pay type.
                ApiClient.enqueue(buildPayRequest(), new PayRequestCallback(this));
                break;
        }
    }

    //在后台线程执行支付任务
    private void payInBackground(final String info){
        // The task runs on the HTTP client's executor, and its result comes back through handler.
        ApiClient.executor.execute(new BackgroundPayTask(this, info));
    }

    private void invokeWxPay(String params){
        com.tencent.mm.opensdk.openapi.IWXAPI api=com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        // Paying needs WeChat installed and a supported API level at least the SDK's pay minimum;
        // otherwise only a toast is shown.
        boolean isPaySupported=api.isWXAppInstalled()&&api.getWXAppSupportAPI()>=com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        if (!isPaySupported){
            Toast.makeText(this,"未安装微信或版本不支持",Toast.LENGTH_SHORT).show();
        }else{
            //调用微信支付
            JSONObject json= JSON.parseObject(params);
            String result=json.getString("result");
            // Only a result field of SUCCEED, in either case, sends the request; any other value
            // does nothing.
            if (result.equals("SUCCEED")||result.equals("succeed")){
                com.tencent.mm.opensdk.modelpay.PayReq req=new com.tencent.mm.opensdk.modelpay.PayReq();
                req.appId=json.getString("appid");
                req.partnerId=json.getString("mch_id");
                req.prepayId=json.getString("prepay_id");
                req.nonceStr=json.getString("nonce_str");
                req.timeStamp=json.getString("time_stamp");
                req.packageValue=json.getString("package");
                req.sign=json.getString("sign");
                // The outcome is not returned here; onEvent handles a WxPayResult posted on the
                // event bus.
                api.sendReq(req);
            }
        }
    }

    private Request buildPayRequest(){
        JSONObject params=ApiParams.baseParams();
        // The request names only the bill; PayRequestCallback reads the answer according to the
        // pay type.
        params.put("bill_id",billId);
        return ApiParams.buildRequest(ApiUrls.billPayUrl(),params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        com.teldavio.xnsapp.utils.LogUtils.log("resultCode", String.valueOf(resultCode));
        // A result code of 263 with a success extra of true counts as paid. Any other code, or a
        // missing intent, is ignored, and the request code is never checked.
        if (resultCode==263){
            if (data!=null){
                if (data.getBooleanExtra("success",false)){
                    onPaySuccess();
                }
            }
        }
    }

    @Subscribe
    public void onEvent(WxPayResult wxPayResult){
        // A failed WeChat result is ignored here, and the screen stays open.
        if (wxPayResult.isSuccess()){
            onPaySuccess();
        }
    }

    @Override
    protected void release() {
        super.release();
        // Unregisters after the base release, balancing the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    //支付成功
    final void onPaySuccess(){
        // In the split case, the first unpaid row is marked, and the screen finishes only if the
        // last flag is set. Example: flags false, false become true, false after one success and
        // the screen stays; a second success makes them true, true and the screen closes with
        // RESULT_OK.
        if (itemPaidFlags!=null){//显示分期状态的
            for (int i=0;i<itemPaidFlags.length;i++){
                if (!itemPaidFlags[i]) {
                    itemPaidFlags[i] = true;
                    // Row i is read at child i+1, so one child of the container is expected to
                    // come before the rows.
                    RelativeLayout item= (RelativeLayout) linearPayNum.getChildAt(i+1);
                    TextView tvPaidSuccess = (TextView) item.findViewById(R.id.tv_pay_item_status);
                    tvPaidSuccess.setVisibility(View.VISIBLE);
                    break;
                }
            }
            if (itemPaidFlags[itemPaidFlags.length-1]){//最后一笔也支付完成，退出支付界面
                Intent data=new Intent();
                data.putExtra("bill_id",billId);
                // The caller receives the bill id with RESULT_OK, the same way in both branches.
                setResult(Activity.RESULT_OK,data);
                finish();
            }
        }else {//未显示分期的，支付完成直接退出
            Intent data=new Intent();
            data.putExtra("bill_id",billId);
            setResult(Activity.RESULT_OK,data);
            finish();
        }
    }

    /**
     * The answer of the pay request is what the bill's pay type needs: the signed order for
     * Alipay, the prepay order for WeChat, the request for the bank's card page.
     */
    static class PayRequestCallback extends ResponseCallback<JSONObject> {
        private final LimitPayActivity activity;

        PayRequestCallback(LimitPayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, JSONObject data) {
            // A pay type other than the three known ones does nothing after the request succeeds.
            switch (activity.payLimit.getPay_type()) {
                case "ALIPAY":
                    startBackgroundPay(activity, data.getString("str_sign"));
                    break;
                case "WXPAY":
                    startWxPay(activity, data.toJSONString());
                    break;
                case "CMBPAY":
                    Intent intent = new Intent(activity, CmbWebPayActivity.class);
                    intent.putExtra("cmb_req_data", data.toJSONString());
                    // The bank page is started with request code 2; its result comes back to
                    // onActivityResult, which checks only the result code.
                    activity.startActivityForResult(intent, 2);
                    break;
            }
        }

        @Override
        public void onFailure(String message) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pays the signed order with Alipay (which waits for the user, so off the main thread) and
     * hands Alipay's answer to the handler.
     */
    static class BackgroundPayTask implements Runnable {
        private final LimitPayActivity activity;
        private final String info;

        BackgroundPayTask(LimitPayActivity activity, String info) {
            this.activity = activity;
            this.info = info;
        }

        @Override
        public void run() {
            // The second argument asks Alipay to show its own loading indicator while it works.
            String result = new PayTask(activity).pay(info, true);
            // A what value of 1 marks an Alipay result for PayHandler, and the raw result string
            // travels as obj.
            activity.handler.sendMessage(activity.handler.obtainMessage(1, result));
        }
    }

    /**
     * Alipay's answer: 9000 is paid, 6001 left by the user, anything else failed.
     */
    static class PayHandler extends Handler {
        private final LimitPayActivity activity;

        PayHandler(LimitPayActivity activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                return;
            }
            // PayResult parses the raw Alipay string so that only its status field is compared
            // below.
            String resultStatus = new PayResult((String) msg.obj).getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                activity.onPaySuccess();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

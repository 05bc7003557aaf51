/*
 * Lets the user report an item whose type and id arrive in the starting intent. rbClick stores the
 * chosen reason label. The done button in the title bar calls submitReport, which sends the type,
 * the id, the reason and the typed text in one request. ReportSubmitCallback shows the server's
 * message either way and closes the screen only on success.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.utils.TitleBarHelper;

public class JubaoActivity extends BaseActivity {
    @Bind(R.id.app_bar)
    RelativeLayout appBar;
    @Bind(R.id.et_input)
    EditText etInput;
    /**
     * reportType and typeId are filled by parseIntent and sent unchanged; either one is null when
     * its extra is absent from the intent.
     */
    private String reportType;
    private String typeId;
    /**
     * Holds the label of the last tapped option; it stays null until rbClick sees one of the five
     * ids, and a later tap overwrites it.
     */
    private String reason;
    private String inputText="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jubao;
    }

    @Override
    protected void parseIntent(Intent intent) {
        reportType=intent.getStringExtra("type");
        typeId=intent.getStringExtra("type_id");
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        TitleBarHelper.initTitleBar(this, appBar, false, R.mipmap.back_icon, R.mipmap.done_icon,
                null, null, "举报", 14, this);
    }

    /**
     * Maps the tapped view's id to a reason label; an id outside the five leaves the previous
     * reason in place.
     */
    public void rbClick(View v){
        switch (v.getId()){
            case R.id.rb1:
                reason="色情";
                break;
            case R.id.rb2:
                reason="欺诈";
                break;
            case R.id.rb3:
                reason="广告骚扰";
                break;
            case R.id.rb4:
                reason="违法";
                break;
            case R.id.rb5:
                reason="政治敏感";
                break;
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_left:
                finish();
                // Called after finish so the closing transition fades instead of using the default
                // animation.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.tv_right:
                submitReport();
                break;
        }
    }

    //提交举报内容
    private void submitReport() {
        // The text is read at submit time, so every edit made before the tap is sent.
        inputText=etInput.getText().toString();
        JSONObject params=ApiParams.baseParams();
        params.put("type",reportType);
        params.put("type_id",typeId);
        params.put("reason",reason);
        params.put("input",inputText);
        ApiClient.enqueue(ApiParams.buildRequest(ApiUrls.reportUrl(),params), new ReportSubmitCallback(this));
    }

    /** The server's answer is shown; a taken report closes the screen. */
    static class ReportSubmitCallback extends ResponseCallback<Object> {
        private final JubaoActivity activity;

        ReportSubmitCallback(JubaoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, Object data) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            activity.finish();
        }

        @Override
        public void onFailure(String message) {
            // On failure the screen stays open with the input intact, so the user can submit
            // again.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}

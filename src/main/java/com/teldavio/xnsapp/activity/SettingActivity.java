/*
 * Settings screen. It shows the cache size and the app version, and each row tap goes to one
 * screen or action: shipping addresses, changing the password, the about page in a web view,
 * feedback, clearing the cache directory, and a server version check. btnClick logs the user out
 * by clearing stored user data, posting a RefreshView event and closing the screen.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.bus.RefreshView;
import com.teldavio.xnsapp.utils.ImageFileUtils;
import com.teldavio.xnsapp.utils.TitleBarHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.DecimalFormat;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.app_bar)
    RelativeLayout appBar;
    @Bind(R.id.relative_shippingadress)
    RelativeLayout relativeShippingadress;
    @Bind(R.id.relative_updatepass)
    RelativeLayout relativeUpdatepass;
    @Bind(R.id.relative_aboutus)
    RelativeLayout relativeAboutus;
    @Bind(R.id.relative_feedback)
    RelativeLayout relativeFeedback;
    @Bind(R.id.tv_cache)
    TextView tvCache;
    @Bind(R.id.relative_cache)
    RelativeLayout relativeCache;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.relative_version)
    RelativeLayout relativeVersion;
    @Bind(R.id.tv_quit)
    TextView tvQuit;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        TitleBarHelper.init(this, appBar, false, R.mipmap.back_icon, 0, null, null, "设置", 14 ,this);
        //设置缓存
        double cachesize=ImageFileUtils.getFolderSize(context.getCacheDir().getAbsolutePath(), 3);
        DecimalFormat df = new DecimalFormat("#0.00");
        String cache=df.format(cachesize);
        tvCache.setText(cache+"M");
        //设置版本
        tvVersion.setText("2.6.2");

        relativeShippingadress.setOnClickListener(this);
        relativeUpdatepass.setOnClickListener(this);
        relativeAboutus.setOnClickListener(this);
        relativeFeedback.setOnClickListener(this);
        relativeCache.setOnClickListener(this);
        relativeVersion.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left:
                finish();
                break;
            case R.id.relative_shippingadress:
                startActivity(new Intent(this,ShippingAddressManageActivity.class));
                break;
            case R.id.relative_updatepass:
                startActivity(new Intent(this,UpdataPassActivity.class));
                // Opening the password screen also closes settings, so back from there does not
                // return here.
                finish();
                break;
            case R.id.relative_aboutus:
                // The about page's URL is built from a path by ApiConfig.url and shown in
                // WebViewActivity.
                startActivity(new Intent(SettingActivity.this,WebViewActivity.class).putExtra("title","关于示例婚礼").putExtra("url",com.teldavio.xnsapp.config.ApiConfig.url("weixin/ios/aboutus.php")));
                break;
            case R.id.relative_feedback:
                startActivity(new Intent(this,FeedBackActivity.class));
                break;
            case R.id.relative_cache:
                // The cache label is emptied whatever clearDirectory returns.
                clearDirectory(this.getCacheDir());
                tvCache.setText("");
                break;
            case R.id.relative_version:
                checkVersion();
                break;
        }
    }

    public void btnClick(View view) {
        // User data is cleared before the event is posted, so subscribers refreshing on
        // RefreshView see the logged-out state.
        AppContext.clearUserData();
        EventBus.getDefault().post(new RefreshView(true,"SettingActivity"));
        finish();
    }

    private void checkVersion() {
        // Built with new JSONObject rather than ApiParams.create(), and given only the platform
        // and the current version.
        JSONObject params=new JSONObject();
        params.put("type","android");
        params.put("currentVersion","2.6.2");
        ApiClient.request(ApiParams.build(ApiUrls.version(), params), new VersionCheckCallback(this));
    }
    // deletes the directory tree, leaving out entries named "xns"
    private boolean clearDirectory(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                // "xns" is skipped at every depth. A kept entry leaves its parent non-empty, so
                // the parent's delete fails. For example, with cache holding a, xns and b, a and b
                // are deleted, but cache itself returns false.
                if(!children[i].equals("xns")){
                    boolean success = clearDirectory(new File(dir, children[i]));
                    if (!success) {
                        // The first failure stops the walk, so later siblings are left in place.
                        return false;
                    }
                }
            }
        }
        // For a file this deletes it; for a directory it succeeds only once it is empty.
        return dir.delete();
    }

    /**
     * The check's data {"update","version","url","description"}: a newer version is named with its
     * description, else the server's message is shown.
     */
    static class VersionCheckCallback extends com.teldavio.xnsapp.api.http.ResponseCallback<JSONObject> {
        private final SettingActivity activity;

        VersionCheckCallback(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, JSONObject data) {
            // getBooleanValue treats a missing "update" as false, so in that case the server's own
            // message is shown.
            if (data != null && data.getBooleanValue("update"))
                message = "发现新版本" + data.getString("version") + "\n" + data.getString("description");
            android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(String message) {
            android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}

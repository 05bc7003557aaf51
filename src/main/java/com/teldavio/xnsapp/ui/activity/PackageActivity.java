/*
 * Shows the contents of one package, whose id and title come from the starting intent. With a
 * non-empty id, onCreate binds the views, builds the adapter on an empty list and posts a JSON
 * request carrying the id and saved token. The reply goes to PackageRequestCallback. Without an
 * id, nothing is bound and no request is sent.
 */
package com.teldavio.xnsapp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.PackageAllAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.PackageAll;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.lv_package)
    ListView lvPackage;
    PackageAllAdapter packageAdapter;
    /**
     * Created in onCreate and handed to PackageAllAdapter in initViews. It stays null when no id
     * was given.
     */
    List<PackageAll.PackageEntity> packageList;
    Handler handler = new PackageHandler(this);

    @Bind(R.id.relative_root)
    RelativeLayout relativeRoot;

    private String packageId, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);

        title = getIntent().getStringExtra("title");
        packageId = getIntent().getStringExtra("id");

        // TextUtils.isEmpty treats both a missing extra (null) and "" as no id. In that case the
        // views stay unbound, no top bar is set up and the screen shows only the bare layout.
        if (!TextUtils.isEmpty(packageId)) {
            ButterKnife.bind(this);
            packageList = new ArrayList<>();
            initViews();
            loadPackages();
        }


    }

    private void initViews() {
        // relativeRoot serves as the top bar container. It gets the intent's title, which is null
        // if none was passed, and this activity as the click listener.
        TopBarUtils.initTopBar(this, relativeRoot, false, R.mipmap.back_icon, 0, null, null, title, 14, this);
        packageAdapter = new PackageAllAdapter(this, packageList);
        lvPackage.setAdapter(packageAdapter);

    }

    /**
     * enqueue returns at once, and the reply arrives in PackageRequestCallback on an OkHttp worker
     * thread. The token defaults to "" when none is saved. A JSONException is printed and no
     * request goes out.
     */
    private void loadPackages() {
        try {
            JSONObject json = new JSONObject();
            json.put("package_id", packageId);
            json.put("user_token", BaseApplication.userPrefs.getString("user_token", ""));
            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, json.toString());
            Request request = new Request.Builder()
                    .url(ApiConfig.getPackageUrl())
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body)
                    .build();
            BaseApplication.httpClient.newCall(request).enqueue(new PackageRequestCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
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

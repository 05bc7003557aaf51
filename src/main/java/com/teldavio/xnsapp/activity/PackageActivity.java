/*
 * Screen listing the items of one package, identified by an id and a title passed in the intent.
 * initView builds an empty list and its PackageAllAdapter only when an id is present; loadData
 * asks the package endpoint for that id, and PackageListCallback copies the answer into the shared
 * list and refreshes the adapter. The callback keeps only a weak reference, so an answer arriving
 * for a collected or finishing activity is dropped.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.PackageAllAdapter;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.PackageAll;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;
import com.teldavio.xnsapp.utils.TitleBarHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PackageActivity extends BaseActivity {
    @Bind({R.id.app_bar})
    RelativeLayout appBar;
    @Bind({R.id.lv_package})
    ListView lvPackage;
    PackageAllAdapter adapter;
    private String title;
    private String packageId;
    List<PackageAll.PackageEntity> packages;

    @Override
    protected void handleIntent(Intent intent) {
        // title and packageId are null when the extras are absent; initView only sets up the list
        // when packageId is non-empty.
        this.title = getIntent().getStringExtra("title");
        this.packageId = getIntent().getStringExtra("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_package;
    }

    @Override
    public void initView() {
        com.jaeger.library.StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        // Without an id, packages and adapter stay null; the callback's null check on packages
        // then ignores any answer.
        if (!TextUtils.isEmpty(this.packageId)) {
            this.packages = new ArrayList<>();
            TitleBarHelper.initTitleBar(this, this.appBar, false, R.mipmap.back_icon, 0, null, null, this.title, 14, this);
            this.adapter = new PackageAllAdapter(this, this.packages);
            this.lvPackage.setAdapter(this.adapter);
        }
    }

    @Override
    protected void loadData() {
        // baseParams supplies the shared request fields; package_id is added to them before build
        // turns the map into a request for packageUrl.
        JSONObject paramsData = ApiParams.baseParams();
        paramsData.put("package_id", this.packageId);
        HttpClient.request(ApiParams.build(ApiUrls.packageUrl(), paramsData), new PackageListCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                return;
            default:
                return;
        }
    }

    /** Fills the list with the package's posters. */
    static class PackageListCallback extends ResponseCallback<PackageAll> {
        /**
         * A weak reference lets the activity be collected while the request is in flight; get()
         * then returns null and both handlers return early.
         */
        private final WeakReference<PackageActivity> activityRef;

        PackageListCallback(PackageActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, PackageAll data) {
            PackageActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.packages == null)
                return;
            // The list is cleared first, so a repeated load replaces the rows instead of
            // appending; a null answer or a null package list leaves it empty.
            activity.packages.clear();
            if (data != null && data.getPackage_list() != null)
                activity.packages.addAll(data.getPackage_list());
            activity.adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String message) {
            PackageActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing())
                return;
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}

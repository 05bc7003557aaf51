/*
 * Lists the user's shipping addresses, with a text view shown while the list is empty, and opens
 * the add-address screen from the title bar's tv_right view. An intent flag picks choose mode,
 * which is passed to the adapter when the view is built. The adapter and the load callback share
 * one address list: loading requests the address-list URL, and the callback refills that list and
 * refreshes the adapter, or toasts the failure message. A successful return from the add screen
 * reloads the list.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.DeliveryAddressAdapter;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.ShippingAddress;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;
import com.teldavio.xnsapp.utils.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理
 */
public class ShippingAddressManageActivity extends BaseActivity {

    @Bind(R.id.app_bar)
    RelativeLayout appBar;
    @Bind(R.id.lv_delivery_address)
    ListView lvAddress;
    //适配器 集合
    DeliveryAddressAdapter adapter;
    /**
     * Shared with the adapter built in initView; the load callback refills this same instance
     * rather than replacing it, so the adapter keeps seeing the current data.
     */
    List<ShippingAddress> addresses;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;

    //是否为选择地址模式
    private boolean chooseMode = false;


    @Override
    protected void readIntentExtras(Intent intent) {
        // Read from the "is_chose" extra, false when absent; it must be set before initView, where
        // it is handed to the adapter.
        chooseMode = intent.getBooleanExtra("is_chose", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shippingaddress_manage;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, Color.parseColor("#894eee"));//沉浸
        TitleBarHelper.setupTitleBar(this, appBar, false, R.mipmap.back_icon, R.mipmap.add_adress, null, null, "收货地址", 14, this);

        addresses = new ArrayList<>();
        adapter = new DeliveryAddressAdapter(this, addresses, chooseMode);
        lvAddress.setAdapter(adapter);

        //列表为空时显示空视图
        lvAddress.setEmptyView(tvEmpty);
    }

    @Override
    protected void loadData() {
        // 加载数据
        loadAddresses();
    }

    /**
     * 加载地址列表
     */
    public void loadAddresses() {
        JSONObject params = ApiParams.createParams();

        // Relies on initView having created the list and adapter, since the callback writes to
        // both; no parameters are added beyond those from createParams.
        HttpClient.ApiClient.request(ApiParams.buildUrl(ApiUrls.getAddressListUrl(), params), new AddressListCallback(ShippingAddressManageActivity.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left://返回
                finish();
                break;

            case R.id.tv_right://添加收货地址
                openAddAddress();
                break;
            default:
                break;
        }
    }


    /**
     * 添加收货地址的Activity
     */
    public void openAddAddress() {
        Intent intent = new Intent(this, ShippingAddressAddActivity.class);
        intent.putExtra("is_add", true);  //标识为添加地址
        // Request code 16 must match the check in onActivityResult, or the list will not reload
        // after an address is added; cancelling the add screen keeps the current list.
        startActivityForResult(intent, 16);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 16 && resultCode == RESULT_OK) {
            loadAddresses();//添加完成后刷新列表
        }
    }

    /**
     * Replaces the list with the user's addresses; a refused request is shown as a toast.
     */
    static class AddressListCallback extends ResponseCallback<List<ShippingAddress>> {
        private final ShippingAddressManageActivity activity;

        AddressListCallback(ShippingAddressManageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, List<ShippingAddress> data) {
            // Clearing first makes each reload replace the rows instead of appending duplicates; a
            // null result leaves the list empty, so the empty view shows.
            activity.addresses.clear();
            if (data != null)
                activity.addresses.addAll(data);
            activity.adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String message) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Form for adding a new shipping address or editing one passed in the intent. The region is picked
 * in a bottom sheet whose pager grows one ShippingAddressChoseFragment page per level, through
 * bindPage and AddressPagerAdapter; the last finished choice fills the region label and
 * shipDistrictId. The done button checks that name, phone and street detail are non-empty, then
 * posts a create or update to the address endpoint. Success sets RESULT_OK and finishes. The
 * handler toggles the keyboard 500 ms after setup and fetches the InputMethodManager that the
 * region row relies on.
 */
package com.teldavio.xnsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.teldavio.upsheet.UpView;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.ShippingAddress;
import com.teldavio.xnsapp.fragment.ShippingAddressChoseFragment;
import com.teldavio.xnsapp.utils.TitleBarHelper;
import com.teldavio.xnsapp.widget.pager.PageDescriptor;
import com.teldavio.xnsapp.widget.pager.SimplePageDescriptor;
import com.teldavio.xnsapp.widget.pager.v4.ArrayPagerAdapter;

import java.util.ArrayList;

public class ShippingAddressAddActivity extends BaseActivity implements ArrayPagerAdapter.PageFragmentListener {
    @Bind(R.id.app_bar)
    RelativeLayout appBar;
    @Bind(R.id.edit_consignee)
    EditText editConsignee;
    @Bind(R.id.edit_phone)
    EditText editPhone;
    @Bind(R.id.tv_consignee_address)
    TextView tvConsigneeAddress;
    @Bind(R.id.relative_consignee_address)
    RelativeLayout relativeConsigneeAddress;
    @Bind(R.id.edit_consignee_address_detail)
    EditText editConsigneeAddressDetail;
    UpView upView;
    ViewPager viewPager;
    SlidingTabLayout tabLayout;
    private AddressPagerAdapter pagerAdapter;
    InputMethodManager inputMethodManager;
    /**
     * Both stay empty until a region is chosen in the sheet; in add mode an unchosen district is
     * sent as an empty id.
     */
    String regionName = "",shipDistrictId = "";
    /**
     * Read from the intent only in edit mode; add mode leaves it null.
     */
    private ShippingAddress address;
    private boolean isAdd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shippingaddress_add;
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        // A missing is_add extra means edit mode, which then expects an "address" extra.
        isAdd = intent.getBooleanExtra("is_add", false);
        if(!isAdd){
            address = (ShippingAddress)intent.getSerializableExtra("address");
        }
    }

    @Override
    public void initViews() {
        com.jaeger.library.StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        initPager();
        relativeConsigneeAddress.setOnClickListener(this);
        // Message 1 toggles the keyboard and assigns inputMethodManager.
        handler.sendEmptyMessageDelayed(1,500);
        if(isAdd){
            TitleBarHelper.setupTitleBar(this, appBar, false, R.mipmap.back_icon, R.mipmap.done_icon, null, null, "添加新地址", 14, this);
        }else{
            TitleBarHelper.setupTitleBar(this, appBar, false, R.mipmap.back_icon, R.mipmap.done_icon, null, null, "编辑地址", 14, this);
            editConsignee.setText(address.getName());
            editPhone.setText(address.getCellphone());
            // The region label joins province, city, county and district with no separator.
            tvConsigneeAddress.setText(address.getProvince()+address.getCity()+address.getCounty()+address.getDistrict());
            editConsigneeAddressDetail.setText(address.getAddress());
        }
    }

    /**
     * Builds the region sheet with a single "请选择" page tagged "editor0"; bindPage adds the later
     * levels.
     */
    private void initPager(){
        upView = new UpView(this);
        View contentView = View.inflate(this, R.layout.layout_shippingaddress_add_get, null);
        tabLayout = (SlidingTabLayout) contentView.findViewById(R.id.shipping_sliding_tab);
        viewPager = (ViewPager)contentView.findViewById(R.id.viewpager_shipping);
        upView.setUpContainer(contentView);
        // The sheet is set not to finish the activity on dismiss, so the form stays after the
        // sheet closes.
        upView.setDismissFinishActivity(false);
        // Keeps up to four pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(4);
        ArrayList<PageDescriptor> pageDescriptors = new ArrayList<>();
        String neirongtag = buildPageTag(0);
        pageDescriptors.add(new SimplePageDescriptor(neirongtag, "请选择"));
        pagerAdapter = new AddressPagerAdapter(getSupportFragmentManager(), pageDescriptors, this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                // Fields are trimmed, so input that is only whitespace counts as empty; if any
                // field is empty the tap does nothing and shows no message.
                String name = editConsignee.getText().toString().trim();
                String phoneNumber = editPhone.getText().toString().trim();
                String detailAddress = editConsigneeAddressDetail.getText().toString().trim();
                if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(phoneNumber)
                        &&!TextUtils.isEmpty(detailAddress)){
                    if(isAdd){
                        createAddress(name,phoneNumber,detailAddress,"");
                    }else{
                        // The stored district id is replaced only when a region was chosen on this
                        // screen; otherwise updateAddress sends the original one.
                        if(!TextUtils.isEmpty(shipDistrictId)){
                            address.setShip_district_id(shipDistrictId);
                        }
                        updateAddress(name,phoneNumber,detailAddress);
                    }
                }
                break;
            case R.id.relative_consignee_address:
                // Until message 1 arrives inputMethodManager is null and hiding is skipped; after
                // that the keyboard is hidden before the sheet toggles.
                if (inputMethodManager != null && this.getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (upView.isShowing()) {
                    upView.dismiss();
                }else{
                    upView.show();
                }
                break;
        }
    }

    /**
     * New addresses are always sent with is_default "0", and the caller passes an empty
     * user_address_id. A failure shows the server message and leaves the form open.
     */
    private void createAddress(String name,String phoneNumber,String detailAddress,String user_address_id){
        JSONObject paramsObject = ApiParams.newParams();
        paramsObject.put("type", "create");
        paramsObject.put("name", name);
        paramsObject.put("is_default", "0");
        paramsObject.put("cellphone", phoneNumber);
        paramsObject.put("address", detailAddress);
        paramsObject.put("ship_district_id", shipDistrictId);
        paramsObject.put("user_address_id",user_address_id);
        HttpClient.send(ApiParams.buildRequest(ApiUrls.getAddressUrl(),paramsObject), new ResponseCallback<Object>() {
            @Override
            public void onStart(String message) {

            }

            @Override
            public void onSuccess(String message, Object o) {
                // The toast text is "地址" plus the server message. The screen finishes on
                // success.
                Toast.makeText(context,"地址"+message,Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps the stored default flag and address id. The district id comes from address, which
     * onClick has already updated if a new region was picked.
     */
    private void updateAddress(String name,String phoneNumber,String detailAddress){
        JSONObject paramsObject = ApiParams.newParams();
        paramsObject.put("type", "update");
        paramsObject.put("name", name);
        paramsObject.put("is_default", address.getIs_default());
        paramsObject.put("cellphone", phoneNumber);
        paramsObject.put("address", detailAddress);
        paramsObject.put("ship_district_id", address.getShip_district_id());
        paramsObject.put("user_address_id",address.getUser_address_id());
        HttpClient.send(ApiParams.buildRequest(ApiUrls.getAddressUrl(),paramsObject), new ResponseCallback<Object>() {
            @Override
            public void onStart(String message) {

            }

            @Override
            public void onSuccess(String message, Object o) {
                Toast.makeText(context,"地址"+message,Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Runs once, 500 ms after initViews; toggleSoftInput shows the keyboard if it is hidden and
     * hides it if it is shown.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
        }
    };

    /**
     * Example: position 2 gives "editor2".
     */
    static String buildPageTag(int position) {
        return "editor" + position;
    }

    /**
     * 保留当前位置之前的页面, 并追加一个待选择的页面.
     *
     * @param arrayPageFragment 页面Fragment实例.
     * @param t                 Fragment事务.
     * @param position          页面位置.
     */
    @Override
    public void bindPage(Fragment arrayPageFragment, android.support.v4.app.FragmentTransaction t, int position) {
        // Example: at position 2 the new list holds the adapter's pages 0 and 1, then a fresh
        // "editor2" page; the fragment gets this list before it is attached.
        ShippingAddressChoseFragment fragment = (ShippingAddressChoseFragment) arrayPageFragment;
        ArrayList<PageDescriptor> ds = pagerAdapter.getPages();
        ArrayList<PageDescriptor> pds = new ArrayList<>();
        for (int i = 0; i < position; i++) {
            pds.add(ds.get(i));
        }
        String nextnm = buildPageTag(position);
        pds.add(new SimplePageDescriptor(nextnm, "请选择"));
        fragment.setPageDescriptors(pds);
        t.attach(fragment);
    }

    /**
     * @param arrayPageFragment 页面Fragment实例.
     * @param t                 Fragment事务.
     */
    @Override
    public void releasePage(Fragment arrayPageFragment, android.support.v4.app.FragmentTransaction t) {
        // Detaching keeps the fragment in the manager, so bindPage can attach it again later.
        t.detach(arrayPageFragment);
    }

    class AddressPagerAdapter extends ArrayPagerAdapter{
        /**
         * Holds the same list that is passed to the superclass.
         */
        private   ArrayList<PageDescriptor> pageDescriptors;
        @Override
        protected Fragment createFragment(PageDescriptor descriptor) {
            return createChoseFragment(descriptor);
        }
        public AddressPagerAdapter(android.support.v4.app.FragmentManager fragmentManager, ArrayList<PageDescriptor> pds, ArrayPagerAdapter.PageFragmentListener listener) {
            super(fragmentManager, pds, listener);
            pageDescriptors = pds;
        }
        protected ShippingAddressChoseFragment createChoseFragment(PageDescriptor descriptor) {
            ShippingAddressChoseFragment fragment = new ShippingAddressChoseFragment();
            Bundle bundle = new Bundle();
            // Each new fragment receives the adapter's current page list under "region_name".
            ArrayList<PageDescriptor> ds = getPages();
            bundle.putParcelableArrayList("region_name",ds);
            fragment.setArguments(bundle);
            fragment.setOnAddressChosenListener(new ShippingAddressChoseFragment.OnAddressChosenListener() {
                @Override
                public void addressChose(Fragment fragment, String address) {
                }

                @Override
                public void addressChoseExit(Fragment fragment, String address, String shipDistrictID) {
                    // regionName holds the last finished choice, and the label shows it. The
                    // district id is the one from the last choice.
                    regionName=address;
                    tvConsigneeAddress.setText(regionName);
                    shipDistrictId = shipDistrictID;
                }
            });
            return fragment;
        }
    }
}

package com.teldavio.xnsapp.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.AddressAdapter;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.base.BaseFragment;
import com.teldavio.xnsapp.bean.County;
import com.teldavio.xnsapp.widget.pager.PageDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the region options for one level of a shipping address. regions holds the titles already
 * chosen, one per level, and its size decides which level is requested.
 */
public class ShippingAddressChoseFragment extends BaseFragment {
    public interface OnAddressChosenListener {
        void onAddressChosen(String type, String value);
    }

    AddressAdapter adapter;
    List<String> names;
    List<County> counties;
    OnAddressChosenListener listener;

    @Bind(R.id.lv_shipping)
    ListView lvShipping;

    private ArrayList<PageDescriptor> regions;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shippingaddress_chose;
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // Expects 1 to 4 entries under "region_name", because loadAddressOptions indexes the type
        // table with the list size minus one.
        regions = bundle.getParcelableArrayList("region_name");
    }

    @Override
    protected void initViews(View view) {
        names = new ArrayList<>();
        adapter = new AddressAdapter(getActivity(), names);
        lvShipping.setAdapter(adapter);
        lvShipping.setOnItemClickListener(new ShippingRegionItemClickListener(this));
    }

    /**
     * Compares titles index by index against the current list, which must be at least as long as
     * the new one. Only when a title differs are names, counties and the selection cleared and the
     * options reloaded.
     */
    public void updateRegions(ArrayList<PageDescriptor> regions) {
        boolean changed = false;
        int count = regions.size();
        for (int i = 0; i < count; i++) {
            PageDescriptor new_county = regions.get(i);
            PageDescriptor old_county = this.regions.get(i);
            if (!new_county.getTitle().equals(old_county.getTitle())) {
                changed = true;
                break;
            }
        }
        if (changed) {
            this.regions.clear();
            this.regions.addAll(regions);
            names.clear();
            if (counties != null) counties.clear();
            adapter.setSelectedPosition(-1);
            loadAddressOptions();
        }
    }

    @Override
    protected void loadData() {
        loadAddressOptions();
    }

    private void loadAddressOptions() {
        JSONObject params = ApiParams.create();
        String type[] = {"province", "city", "county", "district"};
        String key[] = {"province_name", "city_name", "county_name", "district_name"};
        // Example: two regions give type "city", with province_name and city_name filled and
        // county_name and district_name sent empty.
        params.put("type", type[regions.size() - 1]);
        for (int i = 0; i < key.length; i++) {
            String value = "";
            if (regions.size() >= i + 1) {
                value = regions.get(i).getTitle();
                // the placeholder entry is sent as an empty name
                if (value.equals("请选择")) value = "";
            }
            params.put(key[i], value);
        }
        ApiClient.send(ApiParams.build(ApiUrls.regionUrl(), params), new ShippingRegionResponseHandler(this));
    }

    public void setOnAddressChosenListener(OnAddressChosenListener listener) {
        this.listener = listener;
    }
}

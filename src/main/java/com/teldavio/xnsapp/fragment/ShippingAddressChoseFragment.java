/*
 * One page of a region picker, at the province, city, county or district level, shown inside a
 * ViewPager. regions holds the pager's pages up to and including this one, and its size picks the
 * level that loadAddressOptions asks the server for. The answer fills the counties and names lists
 * in the same order, and the adapter shows names. Tapping an option either hands the whole address
 * and the district's id to the listener, or rewrites the pager's pages so a placeholder page for
 * the next level follows and is shown. Pages that already exist learn of changed earlier choices
 * through setPageDescriptors, which reloads their options.
 */
package com.teldavio.xnsapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.AddressAdapter;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.base.BaseFragment;
import com.teldavio.xnsapp.bean.County;
import com.teldavio.xnsapp.net.http.StringResponseHandler;
import com.teldavio.xnsapp.widget.pager.PageDescriptor;
import com.teldavio.xnsapp.widget.pager.SimplePageDescriptor;
import com.teldavio.xnsapp.widget.pager.v4.ArrayPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class ShippingAddressChoseFragment extends BaseFragment {
    public interface OnAddressChosenListener {
        void addressChose(Fragment fragment, String address);

        void addressChoseExit(Fragment fragment, String address, String shipDistrictID);
    }

    AddressAdapter adapter;
    /**
     * Option names in the same order as counties, so one tapped position indexes both; counties
     * stays null until the first answer arrives.
     */
    List<String> names;
    List<County> counties;
    OnAddressChosenListener listener;

    @Bind(R.id.lv_shipping)
    ListView lvShipping;

    /**
     * The pager's pages up to and including this one. Its size minus one is this page's level: 0
     * for province up to 3 for district.
     */
    private ArrayList<PageDescriptor> regions;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shippingaddress_chose;
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // Once regions is set, here or by setPageDescriptors, later page lists go through
        // updateRegions.
        regions = bundle.getParcelableArrayList("region_name");
    }

    @Override
    protected void initViews(View view) {
        names = new ArrayList<>();
        adapter = new AddressAdapter(getActivity(), names);
        lvShipping.setAdapter(adapter);
        lvShipping.setOnItemClickListener(new ShippingRegionItemClickListener(this));
    }

    public void updateRegions(ArrayList<PageDescriptor> regions) {
        boolean changed = false;
        int count = regions.size();
        // Compares titles position by position over the new list's length, so each index must also
        // exist in the current list. When every title matches, nothing changes, even if the
        // lengths differ.
        for (int i = 0; i < count; i++) {
            PageDescriptor new_county = regions.get(i);
            PageDescriptor old_county = this.regions.get(i);
            if (!new_county.getTitle().equals(old_county.getTitle())) {
                changed = true;
                break;
            }
        }
        // A changed choice before this page makes the old options stale. The list is replaced in
        // place, the options and the highlight (-1) are cleared at once, and a new request
        // follows.
        if (changed) {
            this.regions.clear();
            this.regions.addAll(regions);
            names.clear();
            if (counties != null) counties.clear();
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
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
        // regions must hold one to four pages, since its size minus one indexes type.
        params.put("type", type[regions.size() - 1]);
        // Example: titles [P, C, placeholder] send type "county", province_name P, city_name C,
        // and empty county_name and district_name; the third name is the placeholder and the
        // fourth page is absent.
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

    /**
     * The pages of the picker as they stand when this page is shown again: the choices before it
     * and its own placeholder. The options are reloaded when a choice before it changed.
     */
    public void setPageDescriptors(ArrayList<PageDescriptor> pds) {
        // The first list is kept as given. Later lists are copied into it by updateRegions, and
        // only when a title differs.
        if (regions == null) {
            regions = pds;
        } else {
            updateRegions(pds);
        }
    }

    /**
     * A tap on an option. On the last level (district) the whole region and the district's id go
     * to the listener's addressChoseExit. Before it, the page takes the option's name as its
     * title, the pages after it give way to one placeholder page for the next level (an existing
     * one reloads), and the picker turns to it.
     */
    static class ShippingRegionItemClickListener implements AdapterView.OnItemClickListener {
        private final ShippingAddressChoseFragment fragment;

        ShippingRegionItemClickListener(ShippingAddressChoseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            fragment.adapter.setSelectedPosition(position);
            // Positions match counties because the response handler builds names from counties in
            // the same order.
            County county = fragment.counties.get(position);
            ArrayList<PageDescriptor> regions = fragment.regions;
            int level = regions.size() - 1;
            // Example: with four pages the level is 3, and the titles of pages 0 to 2 plus the
            // tapped name form the address P+C+X+D, sent with D's id.
            if (level == 3) {
                String address = "";
                for (int i = 0; i < level; i++) {
                    address += regions.get(i).getTitle();
                }
                if (fragment.listener != null)
                    fragment.listener.addressChoseExit(fragment, address + county.getName(), county.getId());
                return;
            }
            if (fragment.listener != null)
                fragment.listener.addressChose(fragment, county.getName());
            // The fragment's view must sit directly in the ViewPager, and the pager's adapter must
            // be an ArrayPagerAdapter.
            ViewPager pager = (ViewPager) fragment.getView().getParent();
            ArrayPagerAdapter pagerAdapter = (ArrayPagerAdapter) pager.getAdapter();
            ArrayList<PageDescriptor> pages = pagerAdapter.getPages();
            ArrayList<PageDescriptor> pds = new ArrayList<>();
            for (int i = 0; i < level; i++) {
                pds.add(pages.get(i));
            }
            // This page keeps its fragment tag but now shows the chosen name; any pages after it
            // are dropped.
            pds.add(new SimplePageDescriptor(pages.get(level).getFragmentTag(), county.getName()));
            ArrayList<PageDescriptor> next = new ArrayList<>(pds);
            // Example: tapping X on level 1 gives [page 0, (page 1's tag, X), ("editor2",
            // placeholder)], and the pager turns to item 2.
            next.add(new SimplePageDescriptor("editor" + (level + 1), "请选择"));
            // A next-level fragment that already exists under this tag compares the new titles and
            // reloads its options if one changed.
            Fragment nextPage = fragment.getFragmentManager().findFragmentByTag("editor" + (level + 1));
            if (nextPage != null)
                ((ShippingAddressChoseFragment) nextPage).setPageDescriptors(next);
            pagerAdapter.setPages(next);
            // the tabs are made from the pages, so they are made again
            ((SlidingTabLayout) ((View) pager.getParent()).findViewById(R.id.shipping_sliding_tab)).setViewPager(pager);
            pager.setCurrentItem(level + 1);
        }
    }

    /**
     * Shows the regions of the answer (a JSON list of County) as the options of this level.
     */
    static class ShippingRegionResponseHandler extends StringResponseHandler {
        private final ShippingAddressChoseFragment fragment;

        ShippingRegionResponseHandler(ShippingAddressChoseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(int statusCode, Headers headers, String response) {
            // Replaces counties with a newly parsed list and rebuilds names from it, so the two
            // stay in step.
            fragment.counties = JSON.parseArray(response, County.class);
            fragment.names.clear();
            for (County county : fragment.counties) {
                fragment.names.add(county.getName());
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }
}

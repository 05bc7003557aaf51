/*
 * Shows a list of contracts read from the bundled asset contract_list.txt and parsed as JSON into
 * a ContractList, under a top bar with a back button. onCreate binds the views, creates the list
 * and adapter, wires the views and loads the file once. contracts is the list the adapter shows,
 * so adding to it and calling notifyDataSetChanged updates the screen.
 */
package com.teldavio.xnsapp.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.ContractsAdapter;
import com.teldavio.xnsapp.beans.Contract;
import com.teldavio.xnsapp.beans.ContractList;
import com.teldavio.xnsapp.ui.widget.refreshlayout.PullRefreshLayout;
import com.teldavio.xnsapp.utils.StreamUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ContractListActivity extends Activity implements View.OnClickListener,PullRefreshLayout.OnRefreshListener{

    private List<Contract> contracts;
    private ContractsAdapter adapter;
    @Bind(R.id.relative_root)
    RelativeLayout relativeRoot;
    @Bind(R.id.lv_contract)
    ListView lvContract;
    @Bind(R.id.swipe_refresh)
    PullRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_list);
        ButterKnife.bind(this);
        contracts=new ArrayList<>();
        // The adapter has to exist before initView, which sets it on lvContract.
        adapter=new ContractsAdapter(this,contracts);
        initView();
        loadContracts();
    }

    private void initView() {
        int color= Color.parseColor("#894eee");
        swipeRefresh.setColorSchemeColors(color,color,color,color);
        swipeRefresh.setOnRefreshListener(this);
        TopBarUtils.initTopBar(this, relativeRoot, false, R.mipmap.back_icon,0,
                null,null, "合同", 14, this);
        lvContract.setAdapter(adapter);
    }

    private void loadContracts(){
        try {
            // Any failure here, such as a missing asset, bad JSON or a null parse result, is
            // caught and printed, and the list stays empty.
            InputStream inputStream=getAssets().open("contract_list.txt");
            String json= StreamUtils.readString(inputStream);
            ContractList contractList=JSON.parseObject(json,ContractList.class);
            if(contractList.getContract_list()!=null){
                contracts.addAll(contractList.getContract_list());
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound view fields to null once the activity is destroyed.
        ButterKnife.unbind(this);
    }
}

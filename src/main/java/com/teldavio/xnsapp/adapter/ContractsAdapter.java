/*
 * Supplies a list widget with one row per Contract, showing its number, a status label and the
 * names of both parties. getView inflates list_mycontract_item only when no recycled row is
 * offered, and keeps a ContractViewHolder in the row's tag so reused rows skip the view lookups.
 * The adapter keeps the caller's list itself, so count and rows follow whatever that list holds
 * when the widget asks.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.beans.Contract;

import java.util.List;

/**
 * 我的合同 列表-Adapter
 */

public class ContractsAdapter extends BaseAdapter {

    /**
     * The caller's list, stored without copying; getCount, getItem and getView all read it
     * directly.
     */
    private List<Contract> contracts;
    private Context context;
    private LayoutInflater inflater;

    public ContractsAdapter(Context context, List<Contract> contracts) {
        this.context = context;
        this.contracts = contracts;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return contracts.size();
    }

    @Override
    public Object getItem(int position) {
        return contracts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so row 2 has id 2 whichever contract sits there.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContractViewHolder holder;
        // A null convertView means nothing can be recycled, so a row is inflated, its holder bound
        // once and stored as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_mycontract_item, parent, false);
            holder = new ContractViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContractViewHolder) convertView.getTag();
        }
        Contract contract = contracts.get(position);
        holder.tvContractId.setText("合同号：" + contract.getContract_id());

        //设置合同状态
        String contract_status = contract.getContract_status();
        //复用的视图可能已被隐藏
        holder.tvContractStatus.setVisibility(View.VISIBLE);
        // A null status is switched on as an empty code. Codes "0" to
        // "3" have labels; any other code hides the status view.
        switch (contract_status == null ? "" : contract_status) {
            case "0":
                holder.tvContractStatus.setText("已确认");
                break;
            case "1":
                holder.tvContractStatus.setText("等待用户确认");
                break;
            case "2":
                holder.tvContractStatus.setText("草稿");
                break;
            case "3":
                holder.tvContractStatus.setText("已取消");
                break;
            default:
                // GONE, unlike INVISIBLE, frees the status view's space; a code such as "4" leaves
                // no label at all.
                holder.tvContractStatus.setVisibility(View.GONE);
                break;
        }
        //设置甲方 与 乙方
        holder.tvPartyA.setText("甲方：" + contract.getParty_a_name());
        holder.tvPartyB.setText("乙方：" + contract.getParty_b_name());
        return convertView;
    }

    public static class ContractViewHolder {
        @Bind(R.id.tv_contract_id)
        TextView tvContractId;
        @Bind(R.id.tv_contract_status)
        TextView tvContractStatus;
        @Bind(R.id.tv_contract)
        TextView tvContract;
        @Bind(R.id.tv_party_a)
        TextView tvPartyA;
        @Bind(R.id.tv_party_b)
        TextView tvPartyB;

        ContractViewHolder(View view) {
            // Fills the annotated fields through the generated binder; it must run before getView
            // reads them.
            ButterKnife.bind(this, view);
        }
    }
}

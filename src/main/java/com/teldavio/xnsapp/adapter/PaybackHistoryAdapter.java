/*
 * Lists repayment records in a ListView, one row per InstallmentPayHistory. Each row shows the
 * record's title, its finish time after a Chinese label, and its amount after a yuan sign. Rows
 * are recycled through a holder stored in the view's tag and filled by Butter Knife.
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
import com.teldavio.xnsapp.bean.InstallmentPayHistory;
import com.teldavio.xnsapp.utils.DensityUtils;

import java.util.List;

public class PaybackHistoryAdapter extends BaseAdapter {
    private List<InstallmentPayHistory> histories;
    private Context context;
    private LayoutInflater inflater;
    private int margin;

    public PaybackHistoryAdapter(Context context, List<InstallmentPayHistory> histories) {
        this.context = context;
        this.histories = histories;
        inflater = LayoutInflater.from(context);
        // Converted once from 16 dp to pixels for the screen density at construction.
        margin = DensityUtils.dipToPx(context, 16.0F);
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PaybackHistoryViewHolder holder = null;
        // A row is inflated and given a holder only when the ListView offers no view to reuse.
        // Otherwise the holder stored in the tag is reused, so every view handed back must be one
        // this adapter created.
        if (view == null) {
            view = inflater.inflate(R.layout.list_payback_history_item, viewGroup, false);
            holder = new PaybackHistoryViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (PaybackHistoryViewHolder) view.getTag();
        }
        InstallmentPayHistory history = histories.get(i);
        holder.tvStagingNum.setText(history.getTitle());
        holder.tvPaybackTime.setText("还款时间：" + history.getFinished_time());
        // The amount is appended as given, so an amount of 300 shows as "¥ 300".
        holder.tvStagingMoney.setText("¥ " + history.getAmount());
        return view;
    }

    static class PaybackHistoryViewHolder {
        @Bind(R.id.tv_staging_num)
        TextView tvStagingNum;
        @Bind(R.id.tv_pay_status)
        TextView tvPayStatus;
        @Bind(R.id.tv_payback_time)
        TextView tvPaybackTime;
        @Bind(R.id.tv_staging_money)
        TextView tvStagingMoney;

        PaybackHistoryViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

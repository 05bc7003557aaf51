/*
 * Lists installment orders in a RecyclerView, each row showing the creation time and the order id
 * after Chinese labels. Each row's divider is indented by 16 dp except on the last row, which runs
 * full width. Each row is tagged with its installment id. One shared click listener reads that tag
 * and opens InstallmentActivity with the id under the "installment_id" extra.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.debug.log.DebugLog;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.InstallmentActivity;
import com.teldavio.xnsapp.bean.InstallmentList;
import com.teldavio.xnsapp.utils.DensityUtils;

import java.util.ArrayList;

public class InstallmentRecyclerAdapter extends RecyclerView.Adapter<InstallmentRecyclerAdapter.InsViewHolder> {
    Context context;
    private LayoutInflater inflater;
    private ArrayList<InstallmentList.ListBean> beans;
    private int leftMargin;
    private View.OnClickListener clickListener;

    public InstallmentRecyclerAdapter(Context context, ArrayList<InstallmentList.ListBean> beans) {
        this.context = context;
        this.beans = beans;
        // The divider indent is converted once from 16 dp to pixels for the current density.
        leftMargin = DensityUtils.dipToPx(context, 16.0F);
        inflater = LayoutInflater.from(context);
        clickListener = new InstallmentClickListener(this);
    }

    @Override
    public InsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.list_installment, parent, false);
        return new InsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(InsViewHolder holder, int position) {
        InstallmentList.ListBean listBean = beans.get(position);
        DebugLog.print("position",position);
        // The margin is set in both branches because recycled holders keep the layout params they
        // had for an earlier position. The params object is changed in place rather than replaced.
        if (position == getItemCount() - 1) {
            ((RelativeLayout.LayoutParams) holder.splitView.getLayoutParams()).leftMargin = 0;
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.splitView.getLayoutParams();
            params.leftMargin = leftMargin;
        }
        holder.createTimeView.setText("创建时间：" + listBean.getCreate_time());
        holder.orderIdView.setText("订单号：" + listBean.getInstallment_id());
        // onClick casts this tag to String, so the id getter's value must be a String for the
        // click to work.
        holder.itemView.setTag(listBean.getInstallment_id());
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public class InsViewHolder extends RecyclerView.ViewHolder {
        View splitView;
        TextView createTimeView;
        TextView orderIdView;

        public InsViewHolder(View itemView) {
            super(itemView);
            createTimeView = (TextView) itemView.findViewById(R.id.tv_create_time);
            orderIdView = (TextView) itemView.findViewById(R.id.tv_installment_id);
            splitView = itemView.findViewById(R.id.view_split);
        }
    }

    /**
     * Opens the tapped plan: the row's tag is its installment id.
     */
    static class InstallmentClickListener implements View.OnClickListener {
        private final InstallmentRecyclerAdapter adapter;

        InstallmentClickListener(InstallmentRecyclerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // The activity is started from the adapter's own context, so that context must be one
            // able to start activities, such as the hosting Activity.
            Intent intent = new Intent(adapter.context, InstallmentActivity.class);
            intent.putExtra("installment_id", (String) v.getTag());
            adapter.context.startActivity(intent);
        }
    }
}

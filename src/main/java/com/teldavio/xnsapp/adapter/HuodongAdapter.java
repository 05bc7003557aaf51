/*
 * Turns a list of HuodongDetail records into RecyclerView rows. onCreateViewHolder inflates
 * list_huodong_item into a ViewHolder that looks up its four child views once, and
 * onBindViewHolder casts the holder back and fills it from the record at that position, loading
 * the poster image through Picasso.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.beans.HuodongDetail;

import java.util.List;

@Deprecated
public class HuodongAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows are read from this list by position; a null list shows zero rows.
     */
    private List<HuodongDetail> details;

    private int imageWidth;
    private int imageHeight;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder only creates this adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int type) {
        // Passing false leaves attaching the row to RecyclerView, while parent still supplies
        // layout params.
        View view = inflater.inflate(R.layout.list_huodong_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, int position) {
        HuodongDetail detail = details.get(position);
        // fit() scales to the ImageView's measured size and centerCrop fills it, trimming
        // overflow.
        Picasso.with(context).load(detail.getPoster())
                .fit().centerCrop().into(holder.posterView);

        holder.titleView.setText(detail.getTitle());
        holder.timeView.setText("时间：" + detail.getTime());
        holder.typeView.setText("类型：" + detail.getType());
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView posterView;
        TextView titleView;
        TextView timeView;
        TextView typeView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Lookups run once per holder, so rebinding a recycled row reuses these references.
            posterView = (ImageView) itemView.findViewById(R.id.iv_huodong);
            titleView = (TextView) itemView.findViewById(R.id.tv_huodongname);
            timeView = (TextView) itemView.findViewById(R.id.tv_huodongtime);
            typeView = (TextView) itemView.findViewById(R.id.tv_huodongtype);
        }
    }
}

package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldavio.xnsapp.bean.CertXinxi;

import java.util.ArrayList;
import java.util.List;

/**
 * A certified user's details on the user home page: row 0 is an empty spacer of headerHeight px (the
 * page's header lies over it), then one row each for the company, job and address that are set.
 */
public class CertAdapter extends BaseAdapter {

    private Context context;
    private List<String> rows = new ArrayList<>();
    private int headerHeight;

    public CertAdapter(Context context, CertXinxi certInfo, int headerHeight) {
        this.context = context;
        if (certInfo != null)
            for (String row : new String[]{certInfo.getDour_company(), certInfo.getDour_dourjob(), certInfo.getDour_address()})
                if (row != null && !row.isEmpty())
                    rows.add(row);
        this.headerHeight = headerHeight;
    }

    @Override
    public int getCount() {
        return rows.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : rows.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            View spacer = convertView != null ? convertView : new View(context);
            spacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
            spacer.setMinimumHeight(headerHeight);
            return spacer;
        }
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setPadding(24, 24, 24, 24);
        tv.setText(rows.get(position - 1));
        return tv;
    }
}

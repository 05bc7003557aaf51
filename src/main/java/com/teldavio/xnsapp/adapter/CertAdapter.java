package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldavio.xnsapp.bean.CertXinxi;

import java.util.ArrayList;
import java.util.List;

/**
 * A certified user's details on the user home page: row 0 is an empty spacer of headerHeight px (the
 * page's header lies over it), then one row each for the company, job and address that are set.
 */
public class CertAdapter extends HeaderSpacerAdapter<String> {

    public CertAdapter(Context context, CertXinxi certInfo, int headerHeight) {
        super(context, new ArrayList<String>(), headerHeight);
        if (certInfo != null)
            for (String row : new String[]{certInfo.getDour_company(), certInfo.getDour_dourjob(), certInfo.getDour_address()})
                if (row != null && !row.isEmpty())
                    items.add(row);
    }

    @Override
    protected View getRowView(String item, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setPadding(24, 24, 24, 24);
        tv.setText(item);
        return tv;
    }
}

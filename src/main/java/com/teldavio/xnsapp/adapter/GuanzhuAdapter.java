package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.R;

import com.teldavio.xnsapp.bean.UserInfo;

import java.util.List;

/**
 * The users a user follows, on the user home page: row 0 is an empty spacer of headerHeight px (the
 * page's header lies over it), then one list_guanzhu_item row per user.
 */
public class GuanzhuAdapter extends HeaderSpacerAdapter<UserInfo> {

    public GuanzhuAdapter(Context context, List<UserInfo> users, int headerHeight) {
        super(context, users, headerHeight);
    }

    @Override
    protected View getRowView(UserInfo item, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_guanzhu_item, parent, false);
        ((TextView) row.findViewById(R.id.tv_username)).setText(item.getNickname());
        ((TextView) row.findViewById(R.id.tv_maytime)).setText(item.getWedding_date());
        Glide.with(context).load(item.getAvatar()).into((ImageView) row.findViewById(R.id.iv_usericon));
        return row;
    }
}

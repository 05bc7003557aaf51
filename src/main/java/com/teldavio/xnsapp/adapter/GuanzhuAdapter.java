package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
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
public class GuanzhuAdapter extends BaseAdapter {

    private Context context;
    private List<UserInfo> users;
    private int headerHeight;

    public GuanzhuAdapter(Context context, List<UserInfo> users, int headerHeight) {
        this.context = context;
        this.users = users;
        this.headerHeight = headerHeight;
    }

    @Override
    public int getCount() {
        return users.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : users.get(position - 1);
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
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_guanzhu_item, parent, false);
        UserInfo user = users.get(position - 1);
        ((TextView) row.findViewById(R.id.tv_username)).setText(user.getNickname());
        ((TextView) row.findViewById(R.id.tv_maytime)).setText(user.getWedding_date());
        Glide.with(context).load(user.getAvatar()).into((ImageView) row.findViewById(R.id.iv_usericon));
        return row;
    }
}

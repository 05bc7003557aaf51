package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldavio.xnsapp.bean.UserInfo;

import java.util.List;

/**
 * Users to pick one name card from; the picked row is highlighted.
 */
public class SearchUserAdapter extends BaseAdapter {

    private Context context;
    private List<UserInfo> users;
    private int selected = -1;

    public SearchUserAdapter(Context context, List<UserInfo> users) {
        this.context = context;
        this.users = users;
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public UserInfo getSelectedUser() {
        return selected >= 0 && selected < users.size() ? users.get(selected) : null;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setPadding(24, 24, 24, 24);
        tv.setText(users.get(position).getNickname());
        tv.setBackgroundColor(position == selected ? Color.parseColor("#e0d4fb") : Color.TRANSPARENT);
        return tv;
    }
}

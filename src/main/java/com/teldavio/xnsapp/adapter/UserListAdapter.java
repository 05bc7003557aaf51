/*
 * Binds each UserInfo to a row inflated from list_guanzhu_item, caching the row's child views in a
 * UserViewHolder kept as the view's tag, so recycled rows skip findViewById. Picasso fetches each
 * avatar, resizes it to a fixed square, center-crops it and makes it round. The line under the
 * nickname shows the cert icon and description for a user with a cert type, and the labelled
 * wedding date for anyone else. The friend icon is hidden on every row.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.UserInfo;
import com.teldavio.xnsapp.transformations.CircleTransform;
import com.teldavio.xnsapp.utils.DensityUtils;

import java.util.List;

/**
 * A list of users: round avatar, nickname, and under it the certification (icon and text) or,
 * for a user without one, the wedding date. The list is held by reference.
 */
public class UserListAdapter extends BaseAdapter {
    Context context;
    List<UserInfo> users;
    private LayoutInflater inflater;
    private int avatarSize;

    public UserListAdapter(Context context, List<UserInfo> users) {
        this.context = context;
        this.users = users;
        inflater = LayoutInflater.from(context);
        // The avatar side is converted once from 60dp, so every avatar load resizes to the same
        // square.
        avatarSize = DensityUtils.dp2px(context, 60.0F);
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
        UserViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_guanzhu_item, parent, false);
            holder = new UserViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row is expected to be one this adapter inflated, so its tag is its
            // holder.
            holder = (UserViewHolder) convertView.getTag();
        }
        UserInfo user = users.get(position);
        if (!TextUtils.isEmpty(user.getAvatar()))
            Picasso.with(context).load(user.getAvatar()).resize(avatarSize, avatarSize).centerCrop()
                    .transform(new CircleTransform()).into(holder.avatarView);
        else {
            // With no avatar, the pending Picasso request for this image view is cancelled and the
            // image cleared. A recycled row therefore neither keeps nor later receives the
            // previous user's picture.
            Picasso.with(context).cancelRequest(holder.avatarView);
            holder.avatarView.setImageDrawable(null);
        }
        holder.nicknameView.setText(user.getNickname());
        String cert = user.getCert_type();
        // Both branches set the icon's visibility and the text, so nothing from the previous user
        // stays on a reused holder. Cert type CODE_ALT shows the certification icon, and any other
        // non-empty type shows the vip icon.
        if (!TextUtils.isEmpty(cert)) {
            holder.certIcon.setVisibility(View.VISIBLE);
            holder.certIcon.setImageResource(cert.equals(BaseActivity.CODE_ALT) ? R.mipmap.certification : R.mipmap.vip);
            holder.timeView.setText(user.getCert_desc());
        } else {
            holder.certIcon.setVisibility(View.GONE);
            holder.timeView.setText("婚期：" + user.getWedding_date());
        }
        holder.friendIcon.setVisibility(View.GONE);
        return convertView;
    }

    static class UserViewHolder {
        ImageView avatarView;
        ImageView certIcon;
        TextView nicknameView;
        TextView timeView;
        ImageView friendIcon;

        UserViewHolder(View view) {
            avatarView = (ImageView) view.findViewById(R.id.iv_usericon);
            certIcon = (ImageView) view.findViewById(R.id.iv_cert);
            nicknameView = (TextView) view.findViewById(R.id.tv_username);
            timeView = (TextView) view.findViewById(R.id.tv_maytime);
            friendIcon = (ImageView) view.findViewById(R.id.iv_friend);
        }
    }
}

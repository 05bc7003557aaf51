/*
 * Binds each UserInfo into a list_guanzhu_item row: a circular avatar through Glide, a
 * certification mark shown only when the user has a cert type, the nickname and the wedding date.
 * The list is held by reference, so changes show after the adapter is notified.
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

import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.UserInfo;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/** One row per followed user: avatar, cert mark, name and wedding date. */
public class FollowUserAdapter extends BaseAdapter {
    private final Context context;
    private final List<UserInfo> users;

    public FollowUserAdapter(Context context, List<UserInfo> users) {
        this.context = context;
        this.users = users;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_guanzhu_item, parent, false);
        }
        UserInfo user = users.get(position);
        Glide.with(context).load(user.getAvatar()).bitmapTransform(new CropCircleTransformation(context))
                .into((ImageView) convertView.findViewById(R.id.iv_usericon));
        // Set on every bind so a recycled row never keeps another user's mark; TextUtils.isEmpty
        // hides it for both null and empty cert types.
        convertView.findViewById(R.id.iv_cert).setVisibility(TextUtils.isEmpty(user.getCert_type()) ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.tv_username)).setText(user.getNickname());
        ((TextView) convertView.findViewById(R.id.tv_maytime)).setText(user.getWedding_date());
        return convertView;
    }
}

/*
 * Shows users as `RecyclerView` rows with a round avatar, a certification icon, a nickname, a
 * secondary text line and a friend marker. Each bind loads the avatar through Picasso, resized to
 * a 60dp square, center-cropped and cut to a circle by `CircleTransform`. It then picks the icon
 * and the secondary text from the user's cert type. The friend marker follows a single flag for
 * all rows, false from construction.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.UserInfo;
import com.teldavio.xnsapp.transformations.CircleTransform;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.utils.DensityUtils;

import java.util.List;

/**
 * 已废弃
 */
@Deprecated
public class UserAdapter extends RecyclerView.Adapter {
    private List<UserInfo> users;

    private Context context;

    private LayoutInflater inflater;

    private int avatarSize;

    private boolean showFriendIcon;

    public UserAdapter(Context context, List<UserInfo> users) {
        this.users = users;
        this.context = context;
        this.showFriendIcon = false;
        inflater = LayoutInflater.from(context);
        // Converted to pixels once here, because Picasso's resize takes pixels and every row uses
        // the same size.
        avatarSize = DensityUtils.dp2px(context, 60.0F);
    }

    public GzViewHolder createGzViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_guanzhu_item, parent, false);
        return new GzViewHolder(view);
    }

    public void bindGzViewHolder(GzViewHolder holder, int position) {
        UserInfo userInfo = users.get(position);

        Picasso.with(context)
                .load(userInfo.getAvatar())
                .resize(avatarSize, avatarSize)
                .centerCrop()
                .transform(new CircleTransform())
                .into(holder.avatarView);


        // A non-empty cert type shows the cert icon and cert_desc. An empty or null type hides the
        // icon and shows the wedding date instead. A cert type other than CODE_ALT or CODE_DEFAULT
        // clears the icon image.
        String cert = userInfo.getCert_type();
        if (!TextUtils.isEmpty(cert)) {
            holder.certIcon.setVisibility(View.VISIBLE);
            // `cert` is non-null here, having passed the `isEmpty` check, so calling `equals` on
            // it cannot throw.
            if (cert.equals(BaseActivity.CODE_ALT)) {
                holder.certIcon.setImageResource(R.mipmap.certification);

            } else if (cert.equals(BaseActivity.CODE_DEFAULT)) {
                holder.certIcon.setImageResource(R.mipmap.vip);
            } else {
                // Clearing the image matters for recycled rows, which would otherwise keep the
                // previous user's icon.
                holder.certIcon.setImageDrawable(null);
            }
            holder.timeView.setText(userInfo.getCert_desc());
        } else {
            holder.certIcon.setVisibility(View.GONE);
            // A null wedding date is printed as the text "null" after the 婚期 (wedding date) label,
            // by plain string concatenation.
            holder.timeView.setText("婚期："+userInfo.getWedding_date());
        }

        holder.nicknameView.setText(userInfo.getNickname());


        // Visibility is set both ways on every bind, so a recycled row never keeps a stale state.
        if (showFriendIcon) {
            holder.friendIcon.setVisibility(View.VISIBLE);
        } else {
            holder.friendIcon.setVisibility(View.GONE);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGzViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because `onCreateViewHolder` only ever creates `GzViewHolder`.
        bindGzViewHolder((GzViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Looks up each row view once when the holder is created.
     */
    public class GzViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        ImageView certIcon;
        TextView nicknameView;
        TextView timeView;
        ImageView friendIcon;

        public GzViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.iv_usericon);
            certIcon = (ImageView) view.findViewById(R.id.iv_cert);
            nicknameView = (TextView) view.findViewById(R.id.tv_username);
            timeView = (TextView) view.findViewById(R.id.tv_maytime);
            friendIcon = (ImageView) view.findViewById(R.id.iv_friend);
        }
    }
}

/*
 * Feeds a list of alert rows, showing each alert's sender avatar, name, time and message. Rows
 * whose type is not "friend" show a lesson panel and a reply button that opens the comment page.
 * "friend" rows hide that panel and show a follow toggle instead. Row views are reused through a
 * holder kept in the view's tag, and the shared reply and panel listeners read their item from the
 * clicked view's tag, so getView must reset that tag on every bind. The follow listener posts to
 * the follow endpoint and, on success, flips the item's friend flag and redraws the list.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.AllCommentActivity;
import com.teldavio.xnsapp.activity.LoginActivity;
import com.teldavio.xnsapp.activity.MainArticleActivity;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.bean.AlertNew;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.utils.PrefKeys;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class AlertAdapter extends BaseAdapter {

    /**
     * Kept as passed in; getCount and getView index straight into it, so a caller that changes it
     * must then call notifyDataSetChanged.
     */
    private List<AlertNew.ItemsEntity> alertItems;

    private LayoutInflater inflater;

    String currentUserId = ApiUrls.getCurrentUserId();

    /**
     * Built once in the constructor and shared by all rows; they find the clicked item through the
     * view's tag rather than holding one.
     */
    private View.OnClickListener onReplyClickListener;
    private View.OnClickListener onAboutClickListener;
    /**
     * Used to inflate rows, load images and start activities from the listeners.
     */
    Context context;

    public AlertAdapter(Context context,List<AlertNew.ItemsEntity> items) {
        this.alertItems =items;
        this.context=context;
        inflater = LayoutInflater.from(context);
        initListeners();
    }

    private void initListeners() {
        onReplyClickListener = new ReplyClickListener(this);
        onAboutClickListener = new AboutClickListener(this);
    }

    @Override
    public int getCount() {
        return alertItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        AlertViewHolder holder;
        // A row is inflated only when the list offers no recycled view; the holder rides in the
        // tag so a recycled row skips the id lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_alert_item, parent, false);
            holder = new AlertViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AlertViewHolder)convertView.getTag();
        }

        final AlertNew.ItemsEntity item = alertItems.get(position);

        // Avatar is cropped to a circle before being shown.
        Glide.with(context).load(item.getUser_avatar()).bitmapTransform(new Transformation[]{new CropCircleTransformation(context)}).into(holder.ivUsericon);
        holder.tvUsername.setText(item.getUser_nickname());
        holder.tvAlerttime.setText(item .getAlert_create_time());
        holder.tvInfo .setText(item.getAlert_message());

        // Both branches set tvOperate's text and click listener and the panel's visibility,
        // because a recycled row may last have shown the other type.
        if (!item.getType().equals("friend")){
            // An empty image falls back to the default drawable, so a recycled row never keeps the
            // previous row's poster.
            if (!TextUtils.isEmpty(item.getDetail_image())){
                Glide.with(context).load(item.getDetail_image()).centerCrop().into(holder.ivLessonPoster);
            }else {
                Glide.with(context).load(R.mipmap.default_load).centerCrop().into(holder.ivLessonPoster);
            }
            holder.relativeAbout.setVisibility(View.VISIBLE);
            holder.tvOperate.setText("回复");
            holder.tvLessonTitle .setText(item.getDetail_title());
            // The shared reply listener reads this tag to know which alert was tapped.
            holder.tvOperate.setTag(item);
            holder.tvOperate.setOnClickListener(onReplyClickListener);
        }else {
            holder.relativeAbout.setVisibility(View.GONE);

            // Read on each bind; the follow listener opens the login page instead of calling the
            // server when this is empty.
            String userToken= AppContext.userPrefs.getString(PrefKeys.toKey("user_token"), "");
            final String user_id=item.getUser_id();
            // is_my_friend "0" labels the button 加关注, any other value 已关注.
            if (item.getIs_my_friend().equals("0"))
                holder.tvOperate .setText("加关注");
            else holder.tvOperate .setText("已关注");
            // Unlike the shared listeners, a fresh one is made per bind because it captures this
            // row's item, token and user id.
            holder.tvOperate.setOnClickListener(new FollowClickListener(this, item, userToken, user_id, holder));
        }

        // Tagged for both types, though friend rows keep the panel hidden.
        holder.relativeAbout.setTag(item);
        holder.relativeAbout.setOnClickListener(onAboutClickListener);

        return convertView;
    }

    /**
     * Holds the row's views so getView can refill a recycled row without looking ids up again.
     */
    public class AlertViewHolder {
        @Bind(R.id.iv_usericon)
        ImageView ivUsericon;
        @Bind(R.id.tv_username)
        TextView tvUsername;
        @Bind(R.id.tv_alerttime)
        TextView tvAlerttime;
        @Bind(R.id.tv_operate)
        TextView tvOperate;
        @Bind(R.id.tv_info)
        TextView tvInfo;
        @Bind(R.id.iv_lesson_poster)
        ImageView ivLessonPoster;
        @Bind(R.id.tv_lesson_title)
        TextView tvLessonTitle;
        @Bind(R.id.relative_about)
        RelativeLayout relativeAbout;
        AlertViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /** 回复 on a comment alert: the comment page of the lesson, replying to the alert's comment. */
    static class ReplyClickListener implements View.OnClickListener {
        private final AlertAdapter adapter;

        ReplyClickListener(AlertAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // Only rows that are not "friend" get this listener, so the tag is always an item with
            // a comment to reply to.
            AlertNew.ItemsEntity item = (AlertNew.ItemsEntity) v.getTag();
            Intent intent = new Intent(adapter.context, AllCommentActivity.class);
            intent.putExtra("reply_id", item.getComment_id());
            // The comment page is opened on the lesson (type_id) with the reply aimed at the
            // alert's comment and the sender's nickname as hint.
            intent.putExtra("type", "lesson");
            intent.putExtra("type_id", item.getType_id());
            intent.putExtra("hint", item.getUser_nickname());
            adapter.context.startActivity(intent);
        }
    }

    /** The lesson panel of an alert: the lesson's page. */
    static class AboutClickListener implements View.OnClickListener {
        private final AlertAdapter adapter;

        AboutClickListener(AlertAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // The panel's tag is set on every bind, so this is the item currently shown in the
            // row.
            AlertNew.ItemsEntity item = (AlertNew.ItemsEntity) v.getTag();
            Intent intent = new Intent(adapter.context, MainArticleActivity.class);
            intent.putExtra("lesson_id", item.getType_id());
            adapter.context.startActivity(intent);
        }
    }

    /** The follow button of a "friend" alert: follows or unfollows the user, then flips the button. */
    static class FollowClickListener implements View.OnClickListener {
        private final AlertAdapter adapter;
        private final AlertNew.ItemsEntity item;
        private final String userToken;
        private final String userId;
        private final AlertViewHolder holder;

        FollowClickListener(AlertAdapter adapter, AlertNew.ItemsEntity item, String userToken, String userId, AlertViewHolder holder) {
            this.adapter = adapter;
            this.item = item;
            this.userToken = userToken;
            this.userId = userId;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Without a token no request is sent.
            if (TextUtils.isEmpty(userToken)) {
                adapter.context.startActivity(new Intent(adapter.context, LoginActivity.class));
                return;
            }
            // Direction is taken from the flag at tap time: "0" sends add, anything else delete.
            // After a successful add the flag is "1", so the next tap sends delete.
            final boolean follow = item.getIs_my_friend().equals("0");
            JSONObject params = ApiParams.newParams();
            params.put("action", follow ? "add" : "delete");
            params.put("user_id", userId);
            ApiClient.request(ApiParams.build(ApiUrls.getFollowUrl(), params), new ResponseCallback<Object>() {
                @Override
                public void onStart(String message) {
                }

                @Override
                public void onSuccess(String message, Object data) {
                    // Only the local flag changes; notifyDataSetChanged makes getView rebind the
                    // row and relabel the button from it.
                    item.setIs_my_friend(follow ? "1" : "0");
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String message) {
                    // On failure the flag and label stay as they were and the server's message is
                    // shown.
                    Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

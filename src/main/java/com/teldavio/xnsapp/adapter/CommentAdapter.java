/*
 * Fills a list view with one row per Comment and a trailing footer row, binding each comment's
 * avatar, name, time, text, certification mark, up to four pictures and thumbs-up state into a
 * recycled CommentViewHolder. getView builds or reuses the row and then attaches listeners. The
 * three shared listeners read what they need from view tags set during the bind, while the picture
 * and like listeners are created on each bind and carry their own data. Reply requests leave
 * through EventBus as ResponseClickEvent, and taps on users or pictures start other screens on the
 * adapter's context. A like changes the row at once, writes the new state back into the Comment,
 * then sends the comment id through sendThumbsUp, whose failure message is toasted.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.LoginActivity;
import com.teldavio.xnsapp.activity.PreviewActivity;
import com.teldavio.xnsapp.activity.UserHomeActivity;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.bean.Comment;
import com.teldavio.xnsapp.bean.bus.ResponseClickEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 评论
 */
public class CommentAdapter extends BaseAdapter {
    /**
     * Starts every screen launched from a row and also feeds Glide and the inflater; it is
     * package-private so the nested listeners can read it.
     */
    Context context;
    /**
     * Held by reference: changes to the caller's list show on the next getView, and like clicks
     * write into these same Comment objects.
     */
    private List<Comment> comments;
    private LayoutInflater inflater;
    private View.OnClickListener avatarClickListener;
    private View.OnClickListener responseClickListener;
    private View.OnClickListener commentClickListener;

    /**
     * Decides only whether the footer is visible; the footer row stays in getCount either way.
     */
    private boolean footerVisible = true;

    String commentTargetId;
    String commentSource;

    public CommentAdapter(Context context, List<Comment> comments, String commentTargetId, String commentSource) {
        this.context = context;
        this.comments = comments;
        this.commentTargetId = commentTargetId;
        this.commentSource = commentSource;
        initListeners();
    }

    /**
     * Builds the inflater and the three listeners that every row shares; they hold no per-row data
     * and read it from the clicked view's tag instead.
     */
    private void initListeners() {
        inflater = LayoutInflater.from(context);
        avatarClickListener = new CommentAvatarClickListener(this);
        responseClickListener = new CommentResponseClickListener(this);
        commentClickListener = new CommentTextClickListener(this);
    }

    /**
     * With no comments the count is 1 and position 0 is the footer.
     */
    @Override
    public int getCount() {
        //多出的一行为底部footer
        return comments.size() + 1;
    }


    @Override
    public Object getItem(int position) {
        // The footer position yields null; for example, with 3 comments getItem(3) is null.
        return position < comments.size() ? comments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // The footer is inflated anew on every call and never reuses convertView, so it carries no
        // view holder tag.
        if (position == comments.size()) {
            //底部的"查看全部评论"
            convertView = inflater.inflate(R.layout.tv_allcomment, viewGroup, false);
            if (footerVisible) {
                convertView.setVisibility(View.VISIBLE);
            } else {
                convertView.setVisibility(View.GONE);

            }

        } else {//评论

            CommentViewHolder holder;
            // Only a recycled RelativeLayout is reused with its tag cast to CommentViewHolder; any
            // other recycled view is replaced by a freshly inflated comment row.
            if (convertView == null || !(convertView instanceof RelativeLayout)) {
                convertView = inflater.inflate(R.layout.list_allcomment_item, viewGroup, false);
                holder = new CommentViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }

            final Comment comment = comments.get(position);

            // One-element array so that CommentLikeClickListener can change the count this bind
            // shows; parseInt throws NumberFormatException if the count string is not a decimal
            // integer.
            final int[] thumbsUpCounts = {Integer.parseInt(comment.getThumbsup_count())};

            // Loads the avatar centre-cropped and then cut to a circle.
            Glide
                    .with(context)
                    .load(comment.getAvatar()).centerCrop()
                    .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(context)})
                    .into(holder.circleUsericon);

            holder.tvUsername.setText(comment.getNickname());
            holder.tvTime.setText(comment.getCreate_time());

            // A reply shows as "回复@name summary", so name Tom and summary Hi give "回复@Tom Hi", and
            // the link pattern below then colours the @ part. Both the comment id and the reply
            // name must be non-empty, otherwise only the summary shows.
            if (!TextUtils.isEmpty(comment.getComment_id()) && !TextUtils.isEmpty(comment.getReply_to_name())) {
                // 回复内容
                holder.tvComment
                        .setText("回复@"
                                + comment
                                .getReply_to_name() + " "
                                + comment
                                .getSummary());
            } else {
                // 普通评论
                holder.tvComment
                        .setText(comment
                                .getSummary());

            }

            //设置认证标识
            if (comment.getCert_type().equals("99")) {
                //认证用户
                holder.ivCert.setVisibility(View.VISIBLE);
                holder.ivCert.setImageResource(R.mipmap.certification);
                holder.tvCertDesc.setVisibility(View.VISIBLE);
                holder.tvCertDesc.setText(comment.getCert_desc());
            } else if (comment.getCert_type().equals("11")) {
                //VIP用户
                holder.ivCert.setVisibility(View.VISIBLE);
                holder.ivCert.setImageResource(R.mipmap.vip);
                holder.tvCertDesc.setVisibility(View.GONE);

            } else {
                // Any type other than "99" or "11" hides both views. Every branch sets both views,
                // so a recycled row keeps nothing of the previous comment's mark.
                holder.ivCert.setVisibility(View.GONE);
                holder.tvCertDesc.setVisibility(View.GONE);
            }

            //评论内容中@"人名"文字变紫色
            Link link =
                    new Link(
                            Pattern.compile(String.valueOf("@([\u4e00-\u9fa5A-Z0-9a-z(\u00e9|\u00eb|\u00ea|\u00e8|\u00e0|\u00e2|\u00e4|\u00e1|\u00f9|\u00fc|\u00fb|\u00fa|\u00ec|\u00ef|\u00ee|\u00ed)?[\ue000-\uf8ff]|[\\x{1f300}-\\x{1f7ff}]._-]+)"))
                    )
                            .setTextColor(Color.parseColor("#894eee"))
                            .setUnderlined(false)
                            .setOnClickListener(new CommentMentionClickListener(this));

            // Marks each match of the pattern, an @ followed by one or more allowed characters, in
            // the text already on tvComment; that is why it must follow setText. Matches are
            // coloured and not underlined, and a tap hands the matched text to
            // CommentMentionClickListener.
            LinkBuilder.on(holder.tvComment)
                    .addLink(link)
                    .build();


            //设置图片的相关操作
            final ArrayList<String> image_arr = (ArrayList<String>) comment.getImage_arr();

            // With no pictures the whole strip is hidden. Otherwise each slot i shows itself and
            // hides the slots after it: with two URLs, slot 0 hides slots 1 to 3, then slot 1
            // shows itself and hides 2 and 3, leaving pictures 1 and 2 visible.
            if (image_arr.size() < 1) {
                holder.linearImg.setVisibility(View.GONE);
            } else {
                holder.linearImg.setVisibility(View.VISIBLE);
                // Entries past index 3 get no slot but still travel in image_arr to the preview
                // screen.
                for (int i = 0; i < image_arr.size(); i++) {
                    final String image_url = image_arr.get(i);
                    // An empty URL is skipped without touching its slot's visibility.
                    if (TextUtils.isEmpty(image_url)) {
                        continue;
                    }
                    if (i == 0) {

                        holder.ivImg1.setVisibility(View.VISIBLE);
                        holder.ivImg2.setVisibility(View.GONE);
                        holder.ivImg3.setVisibility(View.GONE);
                        holder.ivImg4.setVisibility(View.GONE);
                        Glide
                                .with(context)
                                .load(image_url).centerCrop()
                                .into(holder.ivImg1);

                        // The listener gets the whole list and the tapped URL, not just the one
                        // picture.
                        holder.ivImg1.setOnClickListener(new CommentImage1ClickListener(this, image_arr, image_url));
                    }
                    if (i == 1) {
                        holder.ivImg2.setVisibility(View.VISIBLE);
                        holder.ivImg3.setVisibility(View.GONE);
                        holder.ivImg4.setVisibility(View.GONE);
                        Glide
                                .with(context)
                                .load(image_url).centerCrop()
                                .into(holder.ivImg2);

                        holder.ivImg2.setOnClickListener(new CommentImage2ClickListener(this, image_arr, image_url));

                    }
                    if (i == 2) {
                        holder.ivImg3.setVisibility(View.VISIBLE);
                        holder.ivImg4.setVisibility(View.GONE);
                        Glide
                                .with(context)
                                .load(image_url).centerCrop()
                                .into(holder.ivImg3);

                        holder.ivImg3.setOnClickListener(new CommentImage3ClickListener(this, image_arr, image_url));
                    }
                    if (i == 3) {
                        holder.ivImg4.setVisibility(View.VISIBLE);
                        Glide
                                .with(context)
                                .load(image_url).centerCrop()
                                .into(holder.ivImg4);

                        holder.ivImg4.setOnClickListener(new CommentImage4ClickListener(this, image_arr, image_url));
                    }
                }
            }


            // CommentTextClickListener reads this Comment tag to build its reply event.
            holder.tvComment.setTag(comment);
            holder.tvComment.setOnClickListener(commentClickListener);

            // Shared with the like listener through the array, so repeated taps toggle from the
            // latest state rather than the bound one.
            final boolean[] flag = {false};

            String is_like = comment.getIs_thumbsup();

            // Any value other than "1", for example "0", renders the row as not liked.
            if (is_like.equals("1")) {
                // 已点赞
                flag[0] = true;
                holder.ivLike.setImageResource(R.mipmap.finger_redicon);
                holder.tvLikeCount.setTextColor(Color.parseColor("#e84e40"));
                holder.tvZan.setTextColor(Color.parseColor("#e84e40"));
            } else {
                // 未点赞
                flag[0] = false;
                holder.ivLike.setImageResource(R.mipmap.finger_grayicon);
                holder.tvLikeCount.setTextColor(Color.parseColor("#bdbdbd"));
                holder.tvZan.setTextColor(Color.parseColor("#bdbdbd"));

            }

            // A count of zero shows no number instead of "0", and the like listener follows the
            // same rule.
            if (thumbsUpCounts[0] == 0) {
                holder.tvLikeCount.setText("");
            } else {

                holder.tvLikeCount.setText(thumbsUpCounts[0] + "");
            }
            String comment_id = comment.getComment_id();

            // A new listener replaces the old one on every bind, so the holder it captures shows
            // this comment for as long as the row can be clicked.
            holder.linearLike.setOnClickListener(new CommentLikeClickListener
                    (this, comment_id, flag, holder, thumbsUpCounts, comment));

            // The third argument "1" matches what CommentTextClickListener sends, so both ways of
            // replying post an equal event.
            holder.linearResponse.setTag(new ResponseClickEvent(comment.getNickname(), comment.getComment_id(), "1"));
            holder.linearResponse.setOnClickListener(responseClickListener);
            // Stored under R.id.avatar_tag, the key that CommentAvatarClickListener reads first.
            holder.circleUsericon.setTag(R.id.avatar_tag, comment.getUser_id());
            holder.circleUsericon.setOnClickListener(avatarClickListener);

        }

        return convertView;
    }

    /**
     * Called after every like toggle in either direction. The request carries the comment id and
     * whatever ApiParams.createParams supplies, not whether the comment is now liked.
     */
    final void sendThumbsUp(final String id) {

        JSONObject object = ApiParams.createParams();
        object.put("comment_id", id);

        String url = ApiParams.buildUrl(ApiUrls.getCommentThumbsUpUrl(), object);

        // CommentThumbsUpCallback acts only on failure, so the row keeps its toggled state
        // whatever the server answers.
        ApiClient.request(url, new CommentThumbsUpCallback(this));
    }

    /**
     * 评论内容
     */
    static class CommentViewHolder {
        @Bind(R.id.circle_usericon)
        ImageView circleUsericon;
        @Bind(R.id.tv_username)
        TextView tvUsername;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_comment)
        TextView tvComment;
        @Bind(R.id.iv_img1)
        ImageView ivImg1;
        @Bind(R.id.iv_img2)
        ImageView ivImg2;
        @Bind(R.id.iv_img3)
        ImageView ivImg3;
        @Bind(R.id.iv_img4)
        ImageView ivImg4;
        @Bind(R.id.linear_img)
        LinearLayout linearImg;
        @Bind(R.id.relative_header)
        RelativeLayout relativeHeader;
        @Bind(R.id.iv_response)
        ImageView ivResponse;
        @Bind(R.id.linear_response)
        LinearLayout linearResponse;
        @Bind(R.id.iv_like)
        ImageView ivLike;
        @Bind(R.id.tv_like_count)
        TextView tvLikeCount;
        @Bind(R.id.tv_zan)
        TextView tvZan;
        @Bind(R.id.linear_like)
        LinearLayout linearLike;
        @Bind(R.id.iv_cert)
        ImageView ivCert;
        @Bind(R.id.tv_cert_desc)
        TextView tvCertDesc;


        CommentViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }



    /**
     * The avatar (its R.id.avatar_tag holds the user id, else its plain tag) opens that user's home
     * page. The other comment lists' avatar listeners are this one.
     */
    static class CommentAvatarClickListener implements View.OnClickListener {
        private final Context context;

        CommentAvatarClickListener(CommentAdapter adapter) {
            this(adapter.context);
        }

        CommentAvatarClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // If both tags are null, String.valueOf turns the extra into the text "null".
            Object userId = v.getTag(R.id.avatar_tag);
            if (userId == null)
                userId = v.getTag();
            Intent intent = new Intent(context, UserHomeActivity.class);
            intent.putExtra("user_id", String.valueOf(userId));
            context.startActivity(intent);
        }
    }

    /**
     * The reply button: its tag, a ResponseClickEvent with isHint "1", goes to the bus, and the
     * comment screen turns to a reply to that comment.
     */
    static class CommentResponseClickListener implements View.OnClickListener {
        /**
         * The adapter argument is not kept; the listener holds no state.
         */
        CommentResponseClickListener(CommentAdapter adapter) {
        }

        CommentResponseClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Posts whatever the clicked view's tag holds; in this adapter that is the
            // ResponseClickEvent set in getView.
            EventBus.getDefault().post(v.getTag());
        }
    }

    /** The comment text (its tag holds the Comment) starts a reply to it, like the reply button. */
    static class CommentTextClickListener implements View.OnClickListener {
        CommentTextClickListener(CommentAdapter adapter) {
        }

        CommentTextClickListener() {
        }

        @Override
        public void onClick(View v) {
            // The tag must be a Comment, as getView sets it; any other tag type fails the cast.
            Comment comment = (Comment) v.getTag();
            EventBus.getDefault().post(new ResponseClickEvent(comment.getNickname(), comment.getComment_id(), "1"));
        }
    }

    /** An @name in a comment opens the home page of the user of that nickname (any comment list). */
    static class CommentMentionClickListener implements Link.OnClickListener {
        private final Context context;

        CommentMentionClickListener(CommentAdapter adapter) {
            this(adapter.context);
        }

        CommentMentionClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(String clickedText) {
            Intent intent = new Intent(context, UserHomeActivity.class);
            // Drops one leading @, so "@Tom" becomes "Tom"; text without an @ is sent unchanged.
            intent.putExtra("nickname", clickedText.startsWith("@") ? clickedText.substring(1) : clickedText);
            context.startActivity(intent);
        }
    }

    /**
     * A comment picture opens the preview of the comment's pictures at that picture (any comment
     * list).
     */
    static class CommentImage1ClickListener implements View.OnClickListener {
        private final Context context;
        private final ArrayList<String> urls;
        private final String url;

        CommentImage1ClickListener(CommentAdapter adapter, ArrayList<String> urls, String url) {
            this(adapter.context, urls, url);
        }

        CommentImage1ClickListener(Context context, ArrayList<String> urls, String url) {
            this.context = context;
            this.urls = urls;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, PreviewActivity.class);
            // url marks the tapped picture, and urls carries all of the comment's picture URLs,
            // empty ones included.
            intent.putExtra("url", url);
            intent.putStringArrayListExtra("urls", urls);
            context.startActivity(intent);
        }
    }

    /**
     * Behaves exactly like CommentImage1ClickListener; only the slot it is attached to differs.
     */
    static class CommentImage2ClickListener extends CommentImage1ClickListener {
        CommentImage2ClickListener(CommentAdapter adapter, ArrayList<String> urls, String url) {
            super(adapter, urls, url);
        }
    }

    static class CommentImage3ClickListener extends CommentImage1ClickListener {
        CommentImage3ClickListener(CommentAdapter adapter, ArrayList<String> urls, String url) {
            super(adapter, urls, url);
        }
    }

    static class CommentImage4ClickListener extends CommentImage1ClickListener {
        CommentImage4ClickListener(CommentAdapter adapter, ArrayList<String> urls, String url) {
            super(adapter, urls, url);
        }
    }

    /**
     * Likes the comment, or takes the like back (signed out: login opens): the row's icon, colours
     * and count change at once, the comment keeps the new state for later binds, and the server is
     * told.
     */
    static class CommentLikeClickListener implements View.OnClickListener {
        private final CommentAdapter adapter;
        private final String commentId;
        private final boolean[] liked;
        private final CommentViewHolder holder;
        private final int[] count;
        private final Comment comment;

        CommentLikeClickListener(CommentAdapter adapter, String commentId, boolean[] liked,
                                 CommentViewHolder holder, int[] count, Comment comment) {
            this.adapter = adapter;
            this.commentId = commentId;
            this.liked = liked;
            this.holder = holder;
            this.count = count;
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            // An empty API token counts as signed out: the login screen opens and neither the row
            // nor the comment changes.
            if (TextUtils.isEmpty(ApiUrls.getApiToken())) {
                adapter.context.startActivity(new Intent(adapter.context, LoginActivity.class));
                return;
            }
            // Not liked with count 3 becomes liked with 4, and a second tap gives not liked with
            // 3. Unliking at 1 gives 0, which shows as empty text.
            liked[0] = !liked[0];
            count[0] += liked[0] ? 1 : -1;
            // Writing back to the Comment keeps the new state when getView rebinds the row,
            // because getView reads is_thumbsup and thumbsup_count again.
            comment.setIs_thumbsup(liked[0] ? "1" : "0");
            comment.setThumbsup_count(String.valueOf(count[0]));
            int color = Color.parseColor(liked[0] ? "#e84e40" : "#bdbdbd");
            holder.ivLike.setImageResource(liked[0] ? R.mipmap.finger_redicon : R.mipmap.finger_grayicon);
            holder.tvLikeCount.setTextColor(color);
            holder.tvZan.setTextColor(color);
            holder.tvLikeCount.setText(count[0] == 0 ? "" : count[0] + "");
            // The server is called last, after the row has already changed.
            adapter.sendThumbsUp(commentId);
        }
    }

    /** A refused like is told to the user (any comment list). */
    static class CommentThumbsUpCallback extends ResponseCallback<Object> {
        private final Context context;

        CommentThumbsUpCallback(CommentAdapter adapter) {
            this(adapter.context);
        }

        CommentThumbsUpCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, Object data) {
        }

        @Override
        public void onFailure(String message) {
            // Shows the server's message as given; start and success do nothing.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}

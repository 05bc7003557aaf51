/*
 * Feeds a list view with the answers to one question in two sections, hot answers and then latest
 * answers, each under its own header row. getCount and getView share one position scheme: a
 * header, the hot rows, a second header, then the latest rows, with a section left out when its
 * list is empty. bindComment fills each answer row and stores the row's data in view tags, so the
 * shared click listeners can read it back. A like goes through toggleLike to the server, and its
 * callback posts a QuestionLikeEvent on the EventBus rather than changing the row itself.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.LoginActivity;
import com.teldavio.xnsapp.activity.PreviewActivity;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.bean.Comment;
import com.teldavio.xnsapp.bean.bus.QuestionLikeEvent;
import com.teldavio.xnsapp.bean.bus.ResponseClickEvent;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.PrefKeys;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class QuestionCommentAdapter extends BaseAdapter {
    /**
     * The two lists are held by reference, not copied. The adapter shows whatever they contain
     * when the list view next asks, and their sizes decide the row layout in getCount and getView.
     */
    private List<Comment> hotComments, newComments;
    private LayoutInflater inflater;
    /**
     * avatarSize, 60dp in pixels, is the width and height of each answer thumbnail built in
     * bindComment; imageMargin, 4dp, is that thumbnail's left and right margin.
     */
    private int avatarSize, imageMargin;
    Context context;
    String questionId;
    String questionTag;

    /**
     * These three listeners are created once and shared by every row; each reads what it needs
     * from the clicked view's tag, which bindComment sets for each row.
     */
    private View.OnClickListener avatarClickListener;
    private View.OnClickListener responseClickListener;
    private View.OnClickListener summaryClickListener;


    public QuestionCommentAdapter(Context context, List<Comment> hotComments,
                                  List<Comment> newComments, String questionId, String questionTag) {

        this.context = context;
        this.hotComments = hotComments;
        this.newComments = newComments;
        this.inflater = LayoutInflater.from(context);

        this.avatarSize = DensityUtils.dpToPx(context, 60);
        this.imageMargin = DensityUtils.dpToPx(context, 4);
        this.questionId = questionId;
        this.questionTag = questionTag;

        // Listeners are built after context is assigned, because AvatarClickListener reads
        // adapter.context in its constructor.
        initListeners();
    }


    private void initListeners() {
        avatarClickListener = new AvatarClickListener(this);

        responseClickListener = new ResponseClickListener(this);
        summaryClickListener = new SummaryClickListener(this);
    }

    @Override
    public int getCount() {
        // With 2 hot and 3 latest answers the count is 2 + 3 + 2 = 7: the hot header, two hot
        // rows, the latest header and three latest rows. With only 3 latest answers it is 3 + 1 =
        // 4, and with no answers it is 0, so not even a header shows.
        int count = 0;
        if (hotComments.size() == 0 && newComments.size() == 0) {//两个都为0
            count = 0;
        } else if (hotComments.size() == 0 && newComments.size() > 0) {
            count = newComments.size() + 1;//最新标题+最新评论
        } else if (hotComments.size() > 0 && newComments.size() == 0) {
            count = hotComments.size() + 1;//热门标题+热门评论
        } else if (hotComments.size() > 0 && newComments.size() > 0) {
            count = hotComments.size() + newComments.size() + 2;//热门标题+热门评论+最新标题+最新评论
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Every position gives null here and getItemId gives 0; getView takes each row's data
        // straight from the two lists instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Position 0 is always a header: the hot header when any hot answers exist, otherwise the
        // latest header, because the latest section then starts the list.
        if (position == 0) {
            TypeViewHolder holder;
            // Only a recycled view whose root is a FrameLayout is treated as a header and its tag
            // taken as a TypeViewHolder; anything else is replaced by a newly inflated header.
            if (null == convertView || (!(convertView instanceof FrameLayout))) {
                convertView = inflater.inflate(R.layout.layout_hotornew_item,
                        parent, false);
                holder = new TypeViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TypeViewHolder) convertView.getTag();
            }
            // Both cases hide the split, since this header is at the top; only the second header,
            // at position hotComments.size() + 1, shows it.
            if (hotComments.size() == 0) {
                holder.relativeSplit.setVisibility(View.GONE);
                holder.tvHotNew.setText("最新回答");
            } else {
                holder.relativeSplit.setVisibility(View.GONE);
                holder.tvHotNew.setText("热门回答");
            }
        } else if (position > 0) {
            // Without hot answers, positions 1 to n map to newComments[position - 1]; with 3
            // latest answers, position 3 shows newComments[2].
            if (hotComments.size() == 0) {
                QuestionCommentViewHolder holder;
                // Only a recycled view whose root is a RelativeLayout is taken as an answer row;
                // anything else, such as a header, is replaced by a newly inflated row.
                if (null == convertView || !(convertView instanceof RelativeLayout)) {
                    convertView = inflater.inflate(R.layout.layout_hotornew_comment_item,
                            parent, false);
                    holder = new QuestionCommentViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (QuestionCommentViewHolder) convertView.getTag();
                }
                bindComment(holder, newComments.get(position - 1));
            } else {
                // Positions 1 to hotComments.size() are hot answers at index position - 1.
                if (position <= hotComments.size()) {//热门评论
                    QuestionCommentViewHolder holder;
                    if (null == convertView || (!(convertView instanceof RelativeLayout))) {
                        convertView = inflater.inflate(R.layout.layout_hotornew_comment_item,
                                parent, false);
                        holder = new QuestionCommentViewHolder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (QuestionCommentViewHolder) convertView.getTag();
                    }
                    bindComment(holder, hotComments.get(position - 1));
                } else if (position == hotComments.size() + 1) {//最新标题
                    TypeViewHolder holder;
                    if (null == convertView || !(convertView instanceof FrameLayout)) {
                        convertView = inflater.inflate(R.layout.layout_hotornew_item,
                                parent, false);
                        holder = new TypeViewHolder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (TypeViewHolder) convertView.getTag();
                    }
                    // Only this second header shows the split, which sets it apart from the hot
                    // rows above it.
                    holder.relativeSplit.setVisibility(View.VISIBLE);
                    holder.tvHotNew.setText("最新回答");
                } else if (position > hotComments.size() + 1) {//最新评论
                    QuestionCommentViewHolder holder;
                    if (null == convertView || (!(convertView instanceof RelativeLayout))) {
                        convertView = inflater.inflate(R.layout.layout_hotornew_comment_item,
                                parent, false);
                        holder = new QuestionCommentViewHolder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (QuestionCommentViewHolder) convertView.getTag();
                    }
                    // The latest rows start two past the hot rows, one header for each section.
                    // With 2 hot answers, position 4 gives newComments[4 - 2 - 2] =
                    // newComments[0].
                    bindComment(holder, newComments.get(position - hotComments.size() - 2));
                }
            }

        }
        return convertView;
    }


    /**
     * Fills one answer row from comment. Rows are recycled, so every choice below sets its view in
     * both branches (shown or hidden, red or gray), and nothing carries over from the previous
     * answer.
     */
    private void bindComment(QuestionCommentViewHolder holder, final Comment comment) {

        // The avatar is cropped to the centre and then to a circle before it is set on the row.
        Glide.with(context)
                .load(comment.getAvatar())
                .centerCrop()
                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(context)})
                .into(holder.ivAvatar);
        holder.tvUsername.setText(comment.getNickname());
        // A cert_type of "99" shows the certification badge and "11" the vip badge; any other
        // value hides the badge.
        if (comment.getCert_type().equals("99")) {
            holder.ivCert.setVisibility(View.VISIBLE);
            holder.ivCert.setImageResource(R.mipmap.certification);
        } else if (comment.getCert_type().equals("11")) {
            holder.ivCert.setVisibility(View.VISIBLE);
            holder.ivCert.setImageResource(R.mipmap.vip);
        } else {
            holder.ivCert.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(comment.getCert_desc())) {
            holder.tvCertDesc.setVisibility(View.VISIBLE);
            holder.tvCertDesc.setText(comment.getCert_desc());
        } else {
            holder.tvCertDesc.setVisibility(View.GONE);
        }
        holder.tvTime.setText(comment.getCreate_time());

        // A reply gets a prefix: with reply_to_name "Ann" and summary "ok", the text becomes
        // "回复@Ann ok", and the link step below then turns "@Ann" into a mention link.
        if (!TextUtils.isEmpty(comment.getComment_id()) && !TextUtils.isEmpty(comment.getReply_to_name())) {//回复
            holder.tvSummary.setText(
                    "回复@" + comment.getReply_to_name() + " " + comment.getSummary());
        } else {
            holder.tvSummary.setText(comment.getSummary());
        }
        final Pattern regex = Pattern.compile(
                        "@([\u4e00-\u9fa5A-Z0-9a-z(é|ë|ê|è|à|â|ä|á|ù|ü|û|ú|ì|ï|î|í)?[\ue000-\uf8ff]|[\\x{1f300}-\\x{1f7ff}]._-]+)"
        );

        // Each match of the pattern becomes a purple link without an underline, and a click on it
        // goes to MentionClickListener.
        Link link = new Link(regex)
                .setTextColor(Color.parseColor("#894eee"))
                .setUnderlined(false)
                .setOnClickListener(new MentionClickListener(this));

        // This runs after setText, so the links are applied to this answer's text and not to the
        // text of the row's previous answer.
        LinkBuilder.on(holder.tvSummary)
                .addLink(link)
                .build();//添加链接的方式

        final ArrayList<String> image_arr = (ArrayList<String>) comment.getImage_arr();
        if (image_arr != null && !image_arr.isEmpty()) {
            // Old thumbnails are removed first because the row may be recycled. When there are no
            // pictures the container is only hidden, and its old thumbnails are cleared the next
            // time pictures are shown.
            holder.linearImgs.removeAllViews();
            holder.linearImgs.setVisibility(View.VISIBLE);
            String item;
            for (int i = 0; i < image_arr.size(); i++) {
                // At most five thumbnails are added, checked against the container's child count.
                // With 7 pictures the loop still runs 7 times, but only the first 5 appear.
                if (holder.linearImgs.getChildCount() < 5) {
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            avatarSize, avatarSize);
                    params.setMargins(imageMargin, 0, imageMargin, 0);
                    imageView.setLayoutParams(params);
                    item = image_arr.get(i);
                    Glide.with(context)
                            .load(item)
                            .centerCrop()
                            .into(imageView);
                    holder.linearImgs.addView(imageView);
                    // ImageClickListener finds the picture by this thumbnail's index among its
                    // siblings. That index matches the picture's index in image_arr because
                    // thumbnails are added in list order from the first.
                    imageView.setOnClickListener(new ImageClickListener(this));
                }
            }
        } else {
            holder.linearImgs.setVisibility(View.GONE);
        }

        // An is_thumbsup of "1" shows the red finger and red text; any other value shows the gray
        // ones.
        if (comment.getIs_thumbsup().equals("1")) {
            holder.ivLike.setImageResource(R.mipmap.finger_redicon);
            holder.tvZan.setTextColor(Color.parseColor("#e84e40"));
        } else {
            holder.ivLike.setImageResource(R.mipmap.finger_grayicon);
            holder.tvZan.setTextColor(Color.parseColor("#bdbdbd"));
        }
        // The count shows only when it is non-empty and not "0": "12" gives "12 赞", while "" or
        // "0" gives just "赞".
        if (!TextUtils.isEmpty(comment.getThumbsup_count())
                && !comment.getThumbsup_count().equals("0")) {
            holder.tvZan.setText(comment.getThumbsup_count() + " 赞");
        } else {
            holder.tvZan.setText("赞");
        }

        // These tags tell the shared listeners and ImageClickListener which answer was clicked.
        // They are set on every bind, so a recycled row points at its new answer.
        holder.tvSummary.setTag(comment);
        holder.tvSummary.setOnClickListener(summaryClickListener);
        holder.linearResponse.setTag(
                new ResponseClickEvent(comment.getNickname(), comment.getComment_id(), "1"));
        holder.linearResponse.setOnClickListener(responseClickListener);
        // The user id is stored under the key R.id.avatar_tag rather than in the plain tag, which
        // Glide uses for the image request it loads into this view.
        holder.ivAvatar.setTag(R.id.avatar_tag, comment.getUser_id());
        holder.ivAvatar.setOnClickListener(avatarClickListener);
        // A new LikeClickListener on each bind holds this row's Comment, unlike the shared
        // listeners, which read tags.
        holder.linearLike.setOnClickListener(new LikeClickListener(this, comment));
    }


    /**
     * Sends a like for commentId to likeCommentUrl; on success, LikeCommentCallback posts a
     * QuestionLikeEvent.
     */
    private void likeComment(String commentId) {
        JSONObject params = ApiParams.create();
        params.put("comment_id", commentId);
        ApiClient.request(ApiParams.build(
                ApiUrls.likeCommentUrl(), params), new LikeCommentCallback(this));
    }

    /**
     * Signed-in state is judged only by a non-empty stored user_token. With a token, the comment
     * id is sent to toggleLikeUrl and ToggleLikeCallback handles the reply; without one, nothing
     * is sent.
     */
    private void toggleLike(final Comment comment) {
        // not logged in: go to the login page first
        if (TextUtils.isEmpty(AppContext.userPrefs.getString(PrefKeys.getKey("user_token"), ""))) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            JSONObject params = ApiParams.create();
            params.put("comment_id", comment.getComment_id());
            ApiClient.request(ApiParams.build(
                    ApiUrls.toggleLikeUrl(), params), new ToggleLikeCallback(this));
        }
    }


    /**
     * Holds the header row's title and split views, which its constructor binds through
     * ButterKnife from the inflated header view.
     */
    public static class TypeViewHolder {
        @Bind(R.id.tv_hot_new)
        TextView tvHotNew;
        @Bind(R.id.relative_split)
        RelativeLayout relativeSplit;

        TypeViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }


    /**
     * Holds one answer row's views, bound through ButterKnife when constructed; getView stores it
     * as the row's tag so a recycled row skips the lookups.
     */
    public static class QuestionCommentViewHolder {
        @Bind(R.id.iv_avatar)
        ImageView ivAvatar;
        @Bind(R.id.iv_cert)
        ImageView ivCert;
        @Bind(R.id.tv_username)
        TextView tvUsername;
        @Bind(R.id.tv_cert_desc)
        TextView tvCertDesc;
        @Bind(R.id.tv_summary)
        TextView tvSummary;
        @Bind(R.id.linear_response)
        LinearLayout linearResponse;
        @Bind(R.id.iv_like)
        ImageView ivLike;
        @Bind(R.id.tv_zan)
        TextView tvZan;
        @Bind(R.id.linear_like)
        LinearLayout linearLike;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.linear_img)
        LinearLayout linearImgs;

        QuestionCommentViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }



    /** An avatar (tag R.id.avatar_tag: the user's id) opens that user's home page. */
    static class AvatarClickListener extends CommentAdapter.CommentAvatarClickListener {
        AvatarClickListener(QuestionCommentAdapter adapter) {
            super(adapter.context);
        }
    }

    /** 回复 (tag: a ResponseClickEvent) is posted, for the comment screen to reply to that answer. */
    static class ResponseClickListener extends CommentAdapter.CommentResponseClickListener {
        ResponseClickListener(QuestionCommentAdapter adapter) {
        }
    }

    /** An answer's text (tag: the Comment) starts a reply to it. */
    static class SummaryClickListener extends CommentAdapter.CommentTextClickListener {
        SummaryClickListener(QuestionCommentAdapter adapter) {
        }
    }

    /** An @name in an answer opens that user's home page by nickname. */
    static class MentionClickListener extends CommentAdapter.CommentMentionClickListener {
        MentionClickListener(QuestionCommentAdapter adapter) {
            super(adapter.context);
        }
    }

    /** A thumbnail of an answer opens the preview of the answer's pictures at that one. */
    static class ImageClickListener implements View.OnClickListener {
        private final QuestionCommentAdapter adapter;

        ImageClickListener(QuestionCommentAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // the row's text view carries its answer (see bindComment); the thumbnail's place
            // among its siblings is the picture's
            ViewGroup pictures = (ViewGroup) v.getParent();
            // The walk upward stops at the first ancestor that contains tv_summary, which is the
            // answer row, or at the top of the view tree.
            View row = pictures;
            while (row.getParent() instanceof View && row.findViewById(R.id.tv_summary) == null)
                row = (View) row.getParent();
            Comment comment = (Comment) row.findViewById(R.id.tv_summary).getTag();
            // The whole picture list is passed, so the preview gets every URL of the answer,
            // including any beyond the five thumbnails.
            ArrayList<String> urls = new ArrayList<>(comment.getImage_arr());
            Intent intent = new Intent(adapter.context, PreviewActivity.class);
            // The third thumbnail has index 2, so the preview opens at urls.get(2).
            intent.putExtra("url", urls.get(pictures.indexOfChild(v)));
            intent.putStringArrayListExtra("urls", urls);
            adapter.context.startActivity(intent);
        }
    }

    /** 赞 likes or un-likes the answer (signed out: login). */
    static class LikeClickListener implements View.OnClickListener {
        private final QuestionCommentAdapter adapter;
        private final Comment comment;

        LikeClickListener(QuestionCommentAdapter adapter, Comment comment) {
            this.adapter = adapter;
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            // The comment is the one captured when the row was bound; bindComment sets a fresh
            // listener each time, so a recycled row never likes its previous answer.
            adapter.toggleLike(comment);
        }
    }

    /** A liked answer: both lists are loaded again (QuestionLikeEvent); a refused like is told. */
    static class LikeCommentCallback extends CommentAdapter.CommentThumbsUpCallback {
        LikeCommentCallback(QuestionCommentAdapter adapter) {
            super(adapter.context);
        }

        @Override
        public void onSuccess(String message, Object data) {
            // No row is updated here; the like icon and count change only when bindComment runs
            // again with the Comment objects the lists then hold.
            EventBus.getDefault().post(new QuestionLikeEvent(true));
        }
    }

    /** The like toggled: both lists are loaded again (QuestionLikeEvent). */
    static class ToggleLikeCallback extends LikeCommentCallback {
        /**
         * Reuses the onSuccess of LikeCommentCallback, so a toggle in either direction posts
         * QuestionLikeEvent(true).
         */
        ToggleLikeCallback(QuestionCommentAdapter adapter) {
            super(adapter);
        }
    }
}

/*
 * Feeds an AbsListView with one article page: a location row, an author row, one row per entry of
 * the lesson's detail list, a row with related users and like and comment totals, and then one row
 * per comment. getView picks the row kind from the position alone. It reuses a recycled view only
 * when that view carries the kind's holder under the kind's own tag key. Clicks are handled by the
 * nested listener classes, which subclass listeners from CommentAdapter and LessonDetailAdapter
 * and take their data from view tags or constructor arguments. Liking a comment goes back through
 * likeComment, which sends the request.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;
import com.teldavio.xnsapp.bean.Comment;
import com.teldavio.xnsapp.bean.Comments;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.bean.LessonImg;
import com.teldavio.xnsapp.bean.Tag;
import com.teldavio.xnsapp.bean.UserInfo;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows by position, with d the detail count and c the comment count: 0 location, 1 author, 2 to
 * d+1 detail blocks, d+2 related users and totals, d+3 onward comments. Example: d=3 and c=2 give
 * 8 rows, with details at 2–4, the totals row at 5 and comments at 6 and 7.
 */
public class ArticleDetailAdapter extends BaseAdapter {
    Context context;
    private Lesson lesson;
    String currentUserId = ApiUrls.getCurrentUserId();
    String articleId;

    /**
     * Pixel sizes converted once in the constructor from 10dp and 5dp. tagSize is both the size of
     * each tag's colored dot and the tag's left margin; tagPadding is the gap between the dot and
     * the text.
     */
    private int tagSize;
    private int tagPadding;

    /**
     * One instance of each listener is shared by all rows; the row's data reaches them through
     * view tags set in getView.
     */
    private View.OnClickListener userClickListener, responseClickListener,commentClickListener;

    private LayoutInflater inflater;

    /**
     * Raw detail entries. getView shows each string as an image (JSON with src), a video (JSON
     * with src and url) or plain text.
     */
    private List<String> detailList;

    private List<Comment> comments;


    /**
     * lesson and comments are both dereferenced here, so neither may be null.
     */
    public ArticleDetailAdapter(Context context, Lesson lesson, Comments comments,String articleId) {
        super();
        this.lesson = lesson;
        this.context = context;
        this.articleId = articleId;
        this.detailList = lesson.getDetail_arr();
        this.comments = comments.getComments();

        inflater = LayoutInflater.from(context);
        this.tagSize = DensityUtils.dip2px(context, 10.0F);
        this.tagPadding = DensityUtils.dip2px(context, 5.0F);

        // The listeners read context and articleId from this adapter, so this call must stay after
        // those fields are assigned.
        initListeners();
    }


    private void initListeners(){
        userClickListener = new ArticleDetailUserClickListener(this);

        responseClickListener = new ArticleDetailResponseClickListener(this);

        commentClickListener = new ArticleDetailCommentClickListener(this);
    }

    @Override
    public int getCount() {

        int count = 0;
        if(comments != null && comments != null) {
             // The constant 3 counts the location row, the author row and the totals row; without
             // comments only those rows and the detail entries are counted.
             count = 2 + detailList.size() + comments.size() + 1;
        }else{
             count = 2 + detailList.size() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows are built straight from lesson and comments in getView, so no item object or row id
        // is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getViewTypeCount is not overridden, so a recycled view may be of any row kind. Each
        // branch checks for its own holder tag key and inflates a fresh layout when that key is
        // missing; for example, a comment row recycled into position 1 has no userifno_holder tag
        // and is replaced.
        if (position == 0) {

            LocationHolder holder;
            if (convertView == null || convertView.getTag(R.id.lbs_holder) == null) {
                convertView = inflater.inflate(R.layout.lesson_lbs_item, parent, false);
                holder = new LocationHolder(convertView);
                convertView.setTag(R.id.lbs_holder, holder);
            } else {
                holder = (LocationHolder) convertView.getTag(R.id.lbs_holder);
            }

            // An empty shop name shrinks the row to one pixel high at screen width rather than
            // hiding it; otherwise the name is shown.
            if (TextUtils.isEmpty(lesson.getShop_name())) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AppContext.getInstance().getScreenWidth(), 1);
                holder.locationLayout.setLayoutParams(params);
            } else {
                holder.locationView.setText(lesson.getShop_name());
            }
        } else if (position == 1) {

            UserInfoHolder holder = null;
            if (convertView == null || convertView.getTag(R.id.userifno_holder) == null) {
                convertView = inflater.inflate(R.layout.lesson_user_item, parent, false);
                holder = new UserInfoHolder(convertView);
                convertView.setTag(R.id.userifno_holder, holder);
            } else {
                holder = (UserInfoHolder) convertView.getTag(R.id.userifno_holder);
            }

            // The author avatar is center-cropped and cut to a circle, the same load chain used
            // for related users and commenters.
            Glide.with(context)
                    .load(lesson.getAuthor_avatar())
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(context)})
                    .into(holder.avatarView);

            holder.nicknameView.setText(lesson.getAuthor_nickname());

            // An empty cert type hides the badge; the two listed codes choose which badge image is
            // shown.
            String certType = lesson.getAuthor_cert_type();
            if (TextUtils.isEmpty(certType)) {
                holder.certView.setVisibility(View.GONE);
            }
            else if (certType.equals("99")) {
                holder.certView.setImageResource(R.mipmap.certification);
            }
            else if (certType.equals("11")) {
                holder.certView.setImageResource(R.mipmap.vip);
            }

            holder.timeView.setText("说说创作于" + lesson.getDate());

            // 填充tag标签
            List<Tag> tagList = lesson.getArr_tag();
            if (tagList != null) {
                // Tags are rebuilt from scratch on every bind, so a reused row does not keep the
                // previous tags; tags with an empty color are skipped.
                holder.tagLayout.removeAllViews();
                for (Tag tag : tagList) {
                    if (!TextUtils.isEmpty(tag.getColor())) {
                        TextView textView = new TextView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = tagSize;
                        textView.setLayoutParams(params);
                        int color = TextUtils.isEmpty(tag.getColor()) ?
                                0x00FFFFFF : Color.parseColor(tag.getColor());
                        // mutate() gives this tag its own drawable state, so setColor does not
                        // recolor other uses of round_shape.
                        GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.round_shape).mutate();
                        // setCompoundDrawables draws with the drawable's current bounds, so it is
                        // sized here to a tagSize square.
                        drawable.setBounds(0, 0, tagSize, tagSize);
                        drawable.setColor(color);
                        textView.setCompoundDrawablePadding(tagPadding);
                        textView.setCompoundDrawables(drawable, null, null, null);
                        textView.setText(tag.getName());
                        textView.setTextColor(color);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        holder.tagLayout.addView(textView);
                    }
                }
            }
        } else if (position < (lesson.getDetail_arr().size() + 2)) {

            String details = detailList.get(position - 2);
            // Entries are classified by substring. An entry that contains "http:" but not "VIDEO"
            // is image JSON; otherwise, one with both "type" and "src" is video JSON; anything
            // else is shown as text. The "VIDEO" check is what keeps a video entry with an http:
            // link out of the image branch.
            if (details.contains("http:") && !details.contains("VIDEO")) {

                ImageHolder holder;
                if (convertView == null || convertView.getTag(R.id.image_holder) == null) {
                    convertView = inflater.inflate(R.layout.lesson_image_item, parent, false);
                    holder = new ImageHolder(convertView);
                    convertView.setTag(R.id.image_holder, holder);
                } else {
                    holder = (ImageHolder) convertView.getTag(R.id.image_holder);
                }

                // The entry is parsed as LessonImg JSON, and its src is turned into a loadable URL
                // by ImageUrlUtils.
                LessonImg lessonImg = JSON.parseObject(details, LessonImg.class);
                String path = ImageUrlUtils.toImageUrl(lessonImg.getSrc());

                // article_tag holds the URL last requested for this ImageView, so rebinding a row
                // with the same picture issues no new Glide request.
                if (!path.equals(holder.imageView.getTag(R.id.article_tag))) {
                    Glide.with(context)
                            .load(path)
                            .dontAnimate()
                            .placeholder(R.mipmap.default_load)
                            .into(holder.imageView);
                    holder.imageView.setTag(R.id.article_tag, path);
                }
            } else if (details.contains("type") && details.contains("src")) {

                VideoHolder holder;
                if (convertView == null || convertView.getTag(R.id.video_holder) == null) {
                    convertView = inflater.inflate(R.layout.lesson_video_item, parent, false);
                    holder = new VideoHolder(convertView);
                    convertView.setTag(R.id.video_holder, holder);
                } else {
                    holder = (VideoHolder) convertView.getTag(R.id.video_holder);
                }

                try {
                    JSONObject jsonObject = new JSONObject(details);
                    // "src" is loaded as the thumbnail, and "url" is passed to the click listener.
                    // On malformed JSON the row shows the placeholder and has no click action.
                    String src = jsonObject.optString("src");
                    final String videoUrl = jsonObject.optString("url");

                    // The same shape is shown while the thumbnail loads and if loading fails.
                    Glide.with(context).load(src).placeholder(R.drawable.shape_placeholder).fitCenter().error(R.drawable.shape_placeholder).into(holder.videoView);

                    holder.videoView.setOnClickListener(new ArticleDetailVideoClickListener(this, videoUrl));

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Glide.clear cancels any load still aimed at this recycled ImageView so it
                    // cannot overwrite the placeholder, and the earlier click listener is removed.
                    Glide.clear(holder.videoView);
                    holder.videoView.setImageResource(R.drawable.shape_placeholder);
                    holder.videoView.setOnClickListener(null);
                }

            } else {

                TextHolder holder;
                if (convertView == null || convertView.getTag(R.id.text_holder) == null) {
                    convertView = inflater.inflate(R.layout.lesson_text_item, parent, false);
                    holder = new TextHolder(convertView);
                    convertView.setTag(R.id.text_holder, holder);
                } else {
                    holder = (TextHolder) convertView.getTag(R.id.text_holder);
                }

                // Only the first detail entry (position 2) is bold at 16sp with 3px of added line
                // spacing; the others are 14sp with 18px. Both branches set size and spacing
                // because a recycled text row may come from either kind.
                if (position - 2 == 0) {
                    StyleSpan span = new StyleSpan(Typeface.BOLD);
                    SpannableString stringSpan = new SpannableString(details);
                    stringSpan.setSpan(span, 0, details.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.contentView.setLineSpacing(3, 1);
                    holder.contentView.setTextSize(16);
                    holder.contentView.setText(stringSpan);
                } else {
                    holder.contentView.setLineSpacing(18, 1);
                    holder.contentView.setTextSize(14);
                    holder.contentView.setText(details);
                }
            }

        } else if (position == lesson.getDetail_arr().size() + 2) {

            AddCommentHolder holder;
            if (convertView == null || convertView.getTag(R.id.comment_holder) == null) {
                convertView = inflater.inflate(R.layout.lesson_add_comment_item, parent, false);
                holder = new AddCommentHolder(convertView);
                convertView.setTag(R.id.comment_holder, holder);
            } else {
                holder = (AddCommentHolder) convertView.getTag(R.id.comment_holder);
            }

            List<UserInfo> users = lesson.getRelate_arr();
            // A null related-user list hides both the separator and the related block; any
            // non-null list shows them, even when it is empty.
            if (users != null) {
                holder.splitView.setVisibility(View.VISIBLE);
                holder.relateLayout.setVisibility(View.VISIBLE);
                holder.relateTitleView.setText(lesson.getSubtitle());

                // 填充相关人
                holder.relateDetailLayout.removeAllViews();
                for (int i = 0; i < users.size(); i++) {
                    UserInfo userInfo = users.get(i);
                    View userView = inflater.inflate(R.layout.activity_article_relate, null, false);
                    userView.setTag(userInfo.getUser_id());
                    userView.setOnClickListener(userClickListener);
                    ImageView avatarView = (ImageView) userView.findViewById(R.id.iv_avatar);
                    TextView nicknameView = (TextView) userView.findViewById(R.id.tv_username);
                    TextView descView = (TextView) userView.findViewById(R.id.tv_cert_desc);
                    TextView reasonView = (TextView) userView.findViewById(R.id.tv_reason);

                    nicknameView.setText(userInfo.getNickname());
                    descView.setText(userInfo.getCert_desc());
                    if (!TextUtils.isEmpty(userInfo.getRelate_reason())) {
                        reasonView.setText(userInfo.getRelate_reason());
                    }

                    Glide.with(context)
                            .load(userInfo.getAvatar())
                            .centerCrop()
                            .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(context)})
                            .into(avatarView);
                    holder.relateDetailLayout.addView(userView);
                }

            } else {
                holder.splitView.setVisibility(View.GONE);
                holder.relateLayout.setVisibility(View.GONE);
            }

            // 点赞数与评论数
            holder.likeCountView.setText("有" + lesson.getThumbsup() + "人点赞");
            holder.commentCountView.setText("有" + lesson.getComment_count() + "条评论");

        }else {
            // Comment rows map to index position - d - 3; for example, with d=3, position 6 gives
            // comments[0].
            CommentDetailViewHold commentDetailViewHold;

            if (convertView == null || convertView.getTag(R.id.comment_detail_holder) == null) {
                convertView = inflater.inflate(R.layout.lesson_comment_item, parent, false);
                commentDetailViewHold = new CommentDetailViewHold(convertView);
                convertView.setTag(R.id.comment_detail_holder, commentDetailViewHold);
            } else {
                commentDetailViewHold = (CommentDetailViewHold) convertView.getTag(R.id.comment_detail_holder);
            }

            Comment comment = comments.get(position-detailList.size() -3);

            Glide.with(context).load(comment.getAvatar()).centerCrop()
                    .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(context)})
                    .into(commentDetailViewHold.ivUsericon);
            commentDetailViewHold.tvUsername.setText(comment.getNickname());
            commentDetailViewHold.tvTime.setText(comment.getCreate_time());

            // A reply is written as "回复@name summary" only when both comment_id and reply_to_name
            // are non-empty; otherwise only the summary is shown.
            if (!TextUtils.isEmpty(comment.getComment_id()) && !TextUtils.isEmpty(comment.getReply_to_name())) {
                commentDetailViewHold.tvComment.setText("回复@" + comment.getReply_to_name() + " " + comment.getSummary());
            }else{
                commentDetailViewHold.tvComment.setText(comment.getSummary());
            }

            // 为评论中的@昵称添加链接
            String urlPattern = "@([\u4E00-\u9FA5A-Z0-9a-z(\u00e9|\u00eb|\u00ea|\u00e8|\u00e0|\u00e2|\u00e4|\u00e1|\u00f9|\u00fc|\u00fb|\u00fa|\u00ec|\u00ef|\u00ee|\u00ed)?[\uE000-\uF8FF]|[\\x{1f300}-\\x{1f7ff}]._-]+)";
            // LinkBuilder styles the text already in tvComment, so it must run after setText
            // above; each match of the @-pattern is colored and made clickable.
            Link link = new Link(Pattern.compile(urlPattern))
                    .setTextColor(Color.parseColor("#894eee"))
                    .setUnderlined(false)
                    .setOnClickListener(new ArticleDetailLinkClickListener(this));
            LinkBuilder.on(commentDetailViewHold.tvComment).addLink(link).build();


            // 这里处理设置4个Imageview
            ArrayList<String> imagesUrl= (ArrayList<String>) comment.getImage_arr();
            // An empty list hides the whole image strip. Otherwise index i shows slot i+1 and
            // hides every later slot, so n pictures leave the first n slots visible. Example: with
            // 2 URLs, i=0 shows slot 1 and hides slots 2–4, then i=1 shows slot 2 and hides 3–4.
            // Entries past the fourth match no branch, and empty entries are skipped.
            if(imagesUrl.size()<1){
                commentDetailViewHold.linearImg.setVisibility(View.GONE);
            }else{
                commentDetailViewHold.linearImg.setVisibility(View.VISIBLE);
                for (int i=0;i<imagesUrl.size();i++ ){
                    String path=imagesUrl.get(i);
                    if(TextUtils.isEmpty(path))
                        continue;

                    if(i==0){
                        commentDetailViewHold.ivImg1.setVisibility(View.VISIBLE);
                        commentDetailViewHold.ivImg2.setVisibility(View.GONE);
                        commentDetailViewHold.ivImg3.setVisibility(View.GONE);
                        commentDetailViewHold.ivImg4.setVisibility(View.GONE);
                        Glide.with(context).load(path)
                                .centerCrop()
                                .into(commentDetailViewHold.ivImg1);

                        bindImageClick(commentDetailViewHold.ivImg1,imagesUrl,path);
                    }
                    if(i==1){
                        commentDetailViewHold.ivImg2.setVisibility(View.VISIBLE);
                        commentDetailViewHold.ivImg3.setVisibility(View.GONE);
                        commentDetailViewHold.ivImg4.setVisibility(View.GONE);
                        Glide.with(context).load(path)
                                .centerCrop()
                                .into(commentDetailViewHold.ivImg2);

                        bindImageClick(commentDetailViewHold.ivImg2,imagesUrl,path);
                    }
                    if(i==2){
                        commentDetailViewHold.ivImg3.setVisibility(View.VISIBLE);
                        commentDetailViewHold.ivImg4.setVisibility(View.GONE);
                        Glide.with(context).load(path)
                                .centerCrop()
                                .into(commentDetailViewHold.ivImg3);

                        bindImageClick(commentDetailViewHold.ivImg3,imagesUrl,path);
                    }
                    if(i==3){
                        commentDetailViewHold.ivImg4.setVisibility(View.VISIBLE);
                        Glide.with(context).load(path)
                                .centerCrop()
                                .into(commentDetailViewHold.ivImg4);

                        bindImageClick(commentDetailViewHold.ivImg4,imagesUrl,path);
                    }
                }
            }

            // 评论内容点击
            commentDetailViewHold.tvComment.setTag(comment);
            // The Comment stored as the tag just above is what commentClickListener reads.
            commentDetailViewHold.tvComment.setOnClickListener(commentClickListener);


            /**
             * 处理 点赞
             */
            final int[] likeCount = {Integer.parseInt(comment.getThumbsup_count())};
            // The count is kept in a one-element array so the like listener can change it after
            // bind; a zero count shows only " 赞" with no number.
            if(likeCount[0] ==0){
                commentDetailViewHold.tvLikeCount.setText(" 赞");
            }else{
                commentDetailViewHold.tvLikeCount.setText(likeCount[0] +" 赞");
            }


            String isLike=comment.getIs_thumbsup();
            // A one-element flag shared with the like listener, so a tap can flip it while the row
            // stays bound.
            final boolean [] likeSuc={false};

            // is_thumbsup "1" counts as liked and shows the red icon and text; any other value
            // shows the gray ones.
            if(isLike.equals("1")){
                likeSuc[0] =true;
                commentDetailViewHold.ivLike.setImageResource(R.mipmap.finger_redicon);
                commentDetailViewHold.tvLikeCount.setTextColor(Color.parseColor("#e84e40"));
            }else{
                likeSuc[0] =false;
                commentDetailViewHold.ivLike.setImageResource(R.mipmap.finger_grayicon);
                commentDetailViewHold.tvLikeCount.setTextColor(Color.parseColor("#bdbdbd"));
            }
            final String comment_id=comment.getComment_id();

            // The listener gets the holder's icon and count views and the shared arrays, so it can
            // update them in place; its request goes out through likeComment.
            commentDetailViewHold.linearLike.setOnClickListener(new ArticleDetailLikeClickListener(this, comment_id, likeSuc,
                    commentDetailViewHold, likeCount, comment));


            /**
             * 处理点击回复
             */

            commentDetailViewHold.linearResponse.setTag(comment);
            // The reply button and the comment text both carry the Comment as their tag.
            commentDetailViewHold.linearResponse.setOnClickListener(responseClickListener);
            // Here the user id goes under the avatar_tag key, while related-user views use the
            // plain tag.
            commentDetailViewHold.ivUsericon.setTag(R.id.avatar_tag,comment.getUser_id());
            commentDetailViewHold.ivUsericon.setOnClickListener(userClickListener);

        }
        return convertView;
    }

    /**
     * 为评论图片设置点击事件
     * @param ivImg
     * @param urls
     * @param currentImageUrl
     */
    private void bindImageClick(ImageView ivImg,ArrayList<String > urls,String  currentImageUrl){
        // Each picture gets its own listener holding the full URL list and the URL of the tapped
        // picture.
        ivImg.setOnClickListener(new ArticleDetailImageClickListener(this, urls, currentImageUrl));
    }

    /**
     * Adds comment_id to the common parameters, appends them to the like URL with buildUrl, and
     * sends the request through HttpClient; ArticleDetailLikeCallback handles the response. It is
     * package-private and final so the like listener's send can call it.
     */
    final void likeComment(String commentId){

        com.alibaba.fastjson.JSONObject params = ApiParams.newParams();
        params.put("comment_id", commentId);
        String URL =ApiUrls.getLikeCommentUrl();

        URL =ApiParams.buildUrl(URL,params);

        HttpClient.request(URL, new ArticleDetailLikeCallback(this));

    }

    /**
     * Holds the location row's container, which is shrunk when there is no shop name, and its text
     * view.
     */
    public class LocationHolder {
        RelativeLayout locationLayout;
        TextView locationView;

        public LocationHolder(View convertView) {
            locationLayout = (RelativeLayout) convertView.findViewById(R.id.relative_loc);
            locationView = (TextView) convertView.findViewById(R.id.tv_loc);
        }
    }

    /**
     * Looks up the author row's avatar, badge, name, time and tag container once per inflated row.
     */
    public class UserInfoHolder {
        ImageView avatarView, certView;
        TextView nicknameView, timeView;
        LinearLayout tagLayout;

        public UserInfoHolder(View convertView) {
            avatarView = (ImageView) convertView.findViewById(R.id.circle_usericon);
            certView = (ImageView) convertView.findViewById(R.id.iv_cert);
            nicknameView = (TextView) convertView.findViewById(R.id.tv_username);
            timeView = (TextView) convertView.findViewById(R.id.tv_time);
            tagLayout = (LinearLayout) convertView.findViewById(R.id.linear_tag);
        }
    }

    public class TextHolder {
        TextView contentView;

        public TextHolder(View convertView) {
            contentView = (TextView) convertView.findViewById(R.id.tv_content);
        }
    }

    public class ImageHolder {
        ImageView imageView;

        public ImageHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.iv_detail);
        }
    }

    public class VideoHolder {
        ImageView videoView;

        public VideoHolder(View convertView) {
            videoView = (ImageView) convertView.findViewById(R.id.iv_video);
        }
    }

    /**
     * Looks up the totals row's count labels and the related-user block and separator that getView
     * shows or hides.
     */
    public class AddCommentHolder {
        TextView likeCountView, commentCountView, writeCommentView;
        LinearLayout relateDetailLayout;
        RelativeLayout splitView, relateLayout;
        TextView relateTitleView;

        public AddCommentHolder(View view) {
            likeCountView = (TextView) view.findViewById(R.id.tv_like_count);
            commentCountView = (TextView) view.findViewById(R.id.tv_comment_count);
            writeCommentView = (TextView) view.findViewById(R.id.tv_writecomment);
            relateDetailLayout = (LinearLayout) view.findViewById(R.id.linear_relate_detail);
            splitView = (RelativeLayout) view.findViewById(R.id.linear_split);
            relateTitleView = (TextView) view.findViewById(R.id.tv_relate);
            relateLayout = (RelativeLayout) view.findViewById(R.id.relative_relate);
        }
    }

    public class CommentDetailViewHold{

        @Bind(R.id.circle_usericon)
        public ImageView ivUsericon;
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
        @Bind(R.id.linear_like)
        LinearLayout linearLike;

        public CommentDetailViewHold(View view){
            ButterKnife.bind(this,view);
        }
    }

    /** A user's avatar (comment, under R.id.avatar_tag) or a related user (plain tag) opens that user's home. */
    static class ArticleDetailUserClickListener extends CommentAdapter.CommentAvatarClickListener {
        ArticleDetailUserClickListener(ArticleDetailAdapter adapter) {
            super(adapter.context);
        }
    }

    /**
     * The reply button and the comment text (tag: the Comment) start a reply to that comment, or
     * open login when signed out.
     */
    static class ArticleDetailResponseClickListener extends LessonDetailAdapter.ResponseClickListener {
        ArticleDetailResponseClickListener(ArticleDetailAdapter adapter) {
            super(adapter.context, adapter.articleId);
        }
    }

    /**
     * Behaves the same as the reply listener; the comment text gets its own instance.
     */
    static class ArticleDetailCommentClickListener extends ArticleDetailResponseClickListener {
        ArticleDetailCommentClickListener(ArticleDetailAdapter adapter) {
            super(adapter);
        }
    }

    /** An @name in a comment opens the home of the user of that nickname. */
    static class ArticleDetailLinkClickListener extends CommentAdapter.CommentMentionClickListener {
        ArticleDetailLinkClickListener(ArticleDetailAdapter adapter) {
            super(adapter.context);
        }
    }

    /** A comment picture opens the preview of that comment's pictures. */
    static class ArticleDetailImageClickListener extends CommentAdapter.CommentImage1ClickListener {
        ArticleDetailImageClickListener(ArticleDetailAdapter adapter, ArrayList<String> urls, String currentImageUrl) {
            super(adapter.context, urls, currentImageUrl);
        }
    }

    /** A video block opens its link in the web page screen. */
    static class ArticleDetailVideoClickListener extends LessonDetailAdapter.VideoClickListener {
        ArticleDetailVideoClickListener(ArticleDetailAdapter adapter, String videoUrl) {
            super(adapter.context, adapter.lesson.getTitle(), videoUrl);
        }
    }

    /** Likes a comment, or takes the like back, as the lesson page does; the like goes by likeComment. */
    static class ArticleDetailLikeClickListener extends LessonDetailAdapter.LikeClickListener {
        /**
         * Kept so that send can route the request through this adapter's likeComment.
         */
        private final ArticleDetailAdapter adapter;

        ArticleDetailLikeClickListener(ArticleDetailAdapter adapter, String commentId, boolean[] likeSuc,
                                       CommentDetailViewHold holder, int[] likeCount, Comment comment) {
            super(adapter.context, commentId, likeSuc, holder.ivLike, holder.tvLikeCount, likeCount, comment);
            this.adapter = adapter;
        }

        /**
         * Routes the like request through likeComment, so the response reaches
         * ArticleDetailLikeCallback.
         */
        @Override
        void send(String commentId) {
            adapter.likeComment(commentId);
        }
    }

    /** A refused comment like is told to the user. */
    static class ArticleDetailLikeCallback extends CommentAdapter.CommentThumbsUpCallback {
        ArticleDetailLikeCallback(ArticleDetailAdapter adapter) {
            super(adapter.context);
        }
    }
}

/*
 * Feeds a ListView with one lesson's page, in this order: a location row, an author row, one row
 * per detail block (text, picture or video, told apart by the block's string), a footer with
 * related users and counts, then one row per comment. getView maps each position onto these bands
 * using the sizes of detailList and commentList. It reuses a recycled row only when that row
 * carries the holder tag of the band, and otherwise inflates a new one. Shared click listeners
 * read the Comment or user id stored as the clicked view's tag. Each comment row's like listener
 * changes that row's state in place and posts it through postThumbsUp, whose ThumbsUpCallback
 * shows failures on the main thread.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.AllCommentActivity;
import com.teldavio.xnsapp.activity.LoginActivity;
import com.teldavio.xnsapp.activity.WebViewActivity;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.bean.Comment;
import com.teldavio.xnsapp.bean.Comments;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.bean.LessonImg;
import com.teldavio.xnsapp.bean.Tag;
import com.teldavio.xnsapp.bean.UserInfo;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.transformations.CircleTransform;
import com.teldavio.xnsapp.widget.RecyclerImageView;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.ImageUrlUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LessonDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Lesson lesson;
    private Comments comments;
    /**
     * Both lists are taken from lesson and comments once, in the constructor, and getCount and
     * getView use those same list objects. A different Lesson or Comments needs a new adapter.
     */
    private List<String> detailList;
    private List<Comment> commentList;
    private int initialPosition;
    Context context;
    String baseUrl = ApiConfig.getBaseUrl();
    String extraInfo;

    /**
     * These pixel sizes are 0 until the constructor converts them from dp for the device. getView
     * uses them for avatars, tag dots and spacing, and comment pictures.
     */
    private int imageSize = 0;// 评论图片的大小 60dp
    private int smallSize = 0;// 10dp
    private int tinySize = 0;// 5dp
    private int avatarSize = 0;// 作者和评论人头像的大小 45dp
    private int relateAvatarSize = 0;// 相关用户的头像的大小 50dp
    /**
     * Loaded once in the constructor and reused for every text block after the first, so no row
     * reloads the font file.
     */
    private Typeface customTypeface;

    /**
     * lesson and comments are dereferenced here, so neither may be null. initClickListeners runs
     * last because ResponseClickListener reads context and the lesson id while it is being built.
     */
    public LessonDetailAdapter(Context context, Lesson lesson, Comments comments, int initPositon, String extraInfo) {
        this.lesson = lesson;
        this.context = context;
        this.comments = comments;
        this.initialPosition = initPositon;
        this.extraInfo = extraInfo;

        this.detailList = lesson.getDetail_arr();
        this.commentList = comments.getComments();

        inflater = LayoutInflater.from(context);

        // Each size is converted once here rather than on every getView call.
        avatarSize = DensityUtils.dp2px(context, 45);
        relateAvatarSize = DensityUtils.dp2px(context, 50);
        imageSize = DensityUtils.dp2px(context, 60);
        smallSize = DensityUtils.dp2px(context, 10);
        tinySize = DensityUtils.dp2px(context, 5);

        customTypeface = Typeface.createFromAsset(context.getAssets(), "Lantinghei_0.ttf");

        initClickListeners();
    }

    /**
     * Builds the three shared listeners. One instance of each serves every row because each reads
     * the clicked view's tag (a user id or a Comment) instead of holding row data. Per-row
     * listeners for likes, pictures, videos and mentions are made in getView instead.
     */
    private void initClickListeners() {
        userClickListener = new UserClickListener(this);
        responseClickListener = new ResponseClickListener(this);
        commentClickListener = new CommentClickListener(this);

    }

    @Override
    public int getCount() {
        // The count is two header rows, one row per detail block, one footer row and one row per
        // comment. For example, 3 blocks and 2 comments give 3 + 2 + 2 + 1 = 8 rows. With no
        // comment list the comment rows drop out and the count is 6.
        int res = 0;
        res += detailList.size();

        if (commentList == null || commentList == null) {
            // 加2是位置和作者信息两行头部
            res = res + 2 + 1;// 再加1是点赞评论那一行
        } else {
            // 加2是位置和作者信息两行头部
            res = res + 2 + commentList.size() + 1;// 再加1是点赞评论那一行
        }

        return res;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * location tv_loc
     * locationLayout  relative_loc
     */
    public class LocationHolder {
        RelativeLayout locationLayout;
        TextView locationText;

        public LocationHolder(View view) {
            locationLayout = (RelativeLayout) view.findViewById(R.id.relative_loc);
            locationText = (TextView) view.findViewById(R.id.tv_loc);
        }
    }

    /**
     * user info
     */
    public class UserInfoHolder {
        ImageView avatarView;// circle_usericon
        ImageView certView;// iv_cert
        TextView nicknameView;// tv_username
        TextView timeView;// tv_time
        LinearLayout tagLayout;// linear_tag

        public UserInfoHolder(View view) {
            avatarView = (ImageView) view.findViewById(R.id.circle_usericon);
            certView = (ImageView) view.findViewById(R.id.iv_cert);
            nicknameView = (TextView) view.findViewById(R.id.tv_username);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            tagLayout = (LinearLayout) view.findViewById(R.id.linear_tag);
        }
    }

    /**
     * image
     * detailImage  iv_detail
     */
    public class DetailImageHolder {
        RecyclerImageView detailImage;// iv_detail

        public DetailImageHolder(View view) {
            detailImage = (RecyclerImageView) view.findViewById(R.id.iv_detail);
        }
    }

    /**
     * video
     * iv_video  imageView
     */
    public class DetailVideoHolder {
        ImageView videoView;// iv_video

        public DetailVideoHolder(View view) {
            videoView = (ImageView) view.findViewById(R.id.iv_video);
        }
    }

    /**
     * detail content
     * tv_content    textView
     */
    public class DetailTextHolder {
        TextView contentText;// tv_content

        public DetailTextHolder(View view) {
            contentText = (TextView) view.findViewById(R.id.tv_content);
        }
    }

    /**
     * comment foot on create comment
     */
    public class CommentFooterHolder {
        TextView likeCountView;// tv_like_count
        TextView commentCountView;// tv_comment_count
        TextView writeCommentView;// tv_writecomment
        LinearLayout relateDetailLayout;// linear_relate_detail
        RelativeLayout splitView;// linear_split      RelativeLayout
        TextView relateView;// tv_relate
        RelativeLayout relativeRelateView;

        public CommentFooterHolder(View view) {
            likeCountView = (TextView) view.findViewById(R.id.tv_like_count);
            commentCountView = (TextView) view.findViewById(R.id.tv_comment_count);
            writeCommentView = (TextView) view.findViewById(R.id.tv_writecomment);
            relateDetailLayout = (LinearLayout) view.findViewById(R.id.linear_relate_detail);
            splitView = (RelativeLayout) view.findViewById(R.id.linear_split);
            relateView = (TextView) view.findViewById(R.id.tv_relate);
            relativeRelateView = (RelativeLayout) view.findViewById(R.id.relative_relate);
        }
    }

    /**
     * comment detail
     */
    public class CommentDetailViewHold {
        @Bind(R.id.circle_usericon) public ImageView ivUsericon;// 评论人头像
        @Bind(R.id.tv_username) TextView tvUsername;// 评论人昵称
        @Bind(R.id.tv_time) TextView tvTime;// 评论时间
        @Bind(R.id.tv_comment) TextView tvComment;// 评论内容
        @Bind(R.id.iv_img1) ImageView ivImg1;// 评论内容上传的图片一
        @Bind(R.id.iv_img2) ImageView ivImg2;// 评论内容上传的图片二
        @Bind(R.id.iv_img3) ImageView ivImg3;// 评论内容上传的图片三
        @Bind(R.id.iv_img4) ImageView ivImg4;// 评论内容上传的图片四
        @Bind(R.id.linear_img) LinearLayout linearImg;// 四个ImageView的LinearLayout
        @Bind(R.id.relative_header) RelativeLayout relativeHeader;
        @Bind(R.id.iv_response) ImageView ivResponse;// 回复
        @Bind(R.id.linear_response) LinearLayout linearResponse;
        @Bind(R.id.iv_like) ImageView ivLike;// 点赞
        @Bind(R.id.tv_like_count) TextView tvLikeCount;// 点赞值
        @Bind(R.id.linear_like) LinearLayout linearLike;// 点赞linear
        public CommentDetailViewHold(View commentView){
            ButterKnife.bind(this,commentView);
        }
    }

    /**
     * 点击用户
     */
    private View.OnClickListener userClickListener;

    private View.OnClickListener commentClickListener;
    private View.OnClickListener responseClickListener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions fall into bands. 0 is the location, 1 is the author, 2 up to block count + 1
        // are the detail blocks, block count + 2 is the footer, and every later position is a
        // comment. No view types are reported, so convertView may come from any band. Each band
        // therefore keeps its holder under its own tag key and inflates afresh when the recycled
        // view lacks that key.
        if(position == 0){// 地理位置
            LocationHolder locationHolder;
            if(convertView == null || convertView.getTag(R.id.lbs_holder) == null){
                convertView = inflater.inflate(R.layout.lesson_lbs_item, parent, false);
                locationHolder = new LocationHolder(convertView);
                convertView.setTag(R.id.lbs_holder,locationHolder);
            }else{
                locationHolder = (LocationHolder) convertView.getTag(R.id.lbs_holder);
            }
            // An empty shop name shrinks the row to 1 px high instead of removing it, so the two
            // header rows stay counted in every position.
            if ((TextUtils.isEmpty(lesson.getShop_name()))){// 如果没有地理位置就把高度设成1
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(BaseApplication.getInstance().getScreenWidth(),1);
                locationHolder.locationLayout.setLayoutParams(layoutParams);
            }else{
                locationHolder.locationText.setText(lesson.getShop_name());
            }
        }else if(position == 1){// 作者信息
            UserInfoHolder userInfoHolder;
            if(convertView == null || convertView.getTag(R.id.userifno_holder) == null){

                convertView = inflater.inflate(R.layout.lesson_user_item,parent,false);
                userInfoHolder = new UserInfoHolder(convertView);

                convertView.setTag(R.id.userifno_holder,userInfoHolder);
            }else{
                userInfoHolder = (UserInfoHolder) convertView.getTag(R.id.userifno_holder);
            }
            // The avatar is resized to avatarSize square, centre-cropped and made round by
            // CircleTransform. The context tag lets Picasso pause or cancel all of this screen's
            // loads together.
            Picasso.with(context).load(lesson.getAuthor_avatar()).resize(avatarSize, avatarSize).centerCrop().transform(new CircleTransform()).tag(context)
                    .into(userInfoHolder.avatarView);
            userInfoHolder.nicknameView.setText(lesson.getAuthor_nickname());

            String cert_Type = lesson.getAuthor_cert_type();
            // An empty cert type hides the badge. Each of the two listed values picks its own
            // badge icon.
            if (TextUtils.isEmpty(cert_Type)) {
                userInfoHolder.certView.setVisibility(View.GONE);
            } else {
                if (cert_Type.equals("99")) {
                    userInfoHolder.certView.setImageResource(R.mipmap.certification);
                }else if(cert_Type.equals("11")){
                    userInfoHolder.certView.setImageResource(R.mipmap.vip);
                }
            }

            userInfoHolder.timeView.setText("说说创作于"+lesson.getDate());

            List<Tag> tagList = lesson.getArr_tag();
            if (tagList != null) {
                // The strip is emptied first because a recycled author row still holds the tag
                // views from its last binding. Without this, tags would pile up on each rebind.
                userInfoHolder.tagLayout.removeAllViews();
                for (Tag tag : tagList) {
                    // Tags without a colour are skipped and get no view.
                    if( !TextUtils.isEmpty(tag.getColor())){
                        TextView tagView = new TextView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = smallSize;// tag 间的间距
                        tagView.setLayoutParams(layoutParams);

                        int color = TextUtils.isEmpty(tag.getColor()) ? 0xFFFFFF : Color
                                .parseColor(tag.getColor());
                        // mutate gives this tag its own copy of the round shape's state, so
                        // setColor does not recolour other drawables loaded from the same
                        // resource. setBounds is needed because setCompoundDrawables draws with
                        // the bounds already on the drawable. The result is a 10 dp dot left of
                        // the text, 5 dp away, in the same colour as the text.
                        GradientDrawable circleDrawable = (GradientDrawable) context.getResources()
                                .getDrawable(R.drawable.round_shape).mutate();
                        circleDrawable.setBounds(0, 0, smallSize, smallSize);
                        circleDrawable.setColor(color);
                        tagView.setCompoundDrawablePadding(tinySize);
                        tagView.setCompoundDrawables(circleDrawable, null, null,
                                null);
                        tagView.setText(tag.getName());// 设置标签名称
                        tagView.setTextColor(color);
                        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        tagView.setGravity(Gravity.CENTER_VERTICAL);

                        userInfoHolder.tagLayout.addView(tagView);
                    }
                }
            }
        }else if(position < lesson.getDetail_arr().size() + 2){// 日记具体内容部分显示
            // The block index is the position minus the two header rows, so position 2 reads block
            // 0.
            String detail = detailList.get(position - 2);
            // Each block's kind is chosen by its string, in this order. A string holding "http:"
            // but not "VIDEO" is a picture. Otherwise one holding both "type" and "src" is a
            // video. Anything else is shown as text. A picture block is a JSON object read as
            // LessonImg, and its src is passed through ImageUrlUtils before loading.
            if(detail.contains("http:") && !detail.contains("VIDEO")){// 图片
                DetailImageHolder detailImageHolder;
                if(convertView == null || convertView.getTag(R.id.image_holder) == null){
                    convertView = inflater.inflate(R.layout.lesson_image_item,parent,false);
                    detailImageHolder = new DetailImageHolder(convertView);
                    convertView.setTag(R.id.image_holder,detailImageHolder);
                }else{
                    detailImageHolder = (DetailImageHolder) convertView.getTag(R.id.image_holder);
                }
                LessonImg lessonImg = JSON.parseObject(detail,LessonImg.class);
                detail = ImageUrlUtils.convertImageUrl(lessonImg.getSrc());
                // RGB_565 uses half the memory per pixel of the default ARGB_8888 and drops alpha.
                // The placeholder shows until the load ends.
                Picasso.with(context).load(detail).config(Bitmap.Config.RGB_565).placeholder(R.mipmap.default_load).tag(context).into(detailImageHolder.detailImage);
            }else if(detail.contains("type") && detail.contains("src")){// 视频

                DetailVideoHolder detailVideoHolder;
                if(convertView == null || convertView.getTag(R.id.video_holder) == null){
                    convertView = inflater.inflate(R.layout.lesson_video_item,parent,false);
                    detailVideoHolder = new DetailVideoHolder(convertView);
                    convertView.setTag(R.id.video_holder,detailVideoHolder);
                }else{
                    detailVideoHolder = (DetailVideoHolder) convertView.getTag(R.id.video_holder);
                }

                // A video block is a JSON object: src is the preview picture and url is the page
                // opened on a click. The listener is set on every bind because the image view may
                // be recycled from another video row.
                try {
                    JSONObject jsonObject = new JSONObject(detail);
                    String src = jsonObject.optString("src");
                    String videoUrl = jsonObject.optString("url");
                    Picasso.with(context).load(src).placeholder(R.mipmap.default_load).error(R.mipmap.default_load).tag(context).into(detailVideoHolder.videoView);
                    detailVideoHolder.videoView.setOnClickListener(new VideoClickListener(this,videoUrl));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // When the block fails to parse, any load still pending into this recycled
                    // view is cancelled, and its old picture and click are cleared. This keeps it
                    // from showing or opening a previous video.
                    Picasso.with(context).cancelRequest(detailVideoHolder.videoView);
                    detailVideoHolder.videoView.setImageResource(R.mipmap.default_load);
                    detailVideoHolder.videoView.setOnClickListener(null);
                }
            }else{// 文本信息
                DetailTextHolder detailTextHolder;
                if(convertView == null || convertView.getTag(R.id.text_holder) == null){
                    convertView = inflater.inflate(R.layout.lesson_text_item,parent,false);
                    detailTextHolder = new DetailTextHolder(convertView);
                    convertView.setTag(R.id.text_holder,detailTextHolder);
                }else{
                    detailTextHolder = (DetailTextHolder) convertView.getTag(R.id.text_holder);
                }
                // 第一段文字加粗显示
                if((position-2) == 0){
                    // Only the first block (position 2) is bold across its whole string, at 16 sp,
                    // with the application typeface and 3 px of extra line spacing.
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    SpannableString spannableString = new SpannableString(detail);
                    spannableString.setSpan(styleSpan,0,detail.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    detailTextHolder.contentText.setTypeface(BaseApplication.typeface);
                    detailTextHolder.contentText.setLineSpacing(3,1);
                    detailTextHolder.contentText.setTextSize(16);
                    detailTextHolder.contentText.setText(spannableString);
                }else{
                    // Later blocks set typeface, spacing and size again because a recycled text
                    // row may still carry the first block's style. The plain string replaces any
                    // span.
                    detailTextHolder.contentText.setTypeface(customTypeface);
                    detailTextHolder.contentText.setLineSpacing(18,1);
                    detailTextHolder.contentText.setTextSize(14);
                    detailTextHolder.contentText.setText(detail);
                }

            }

        }else if(position == lesson.getDetail_arr().size() + 2){// 点赞 评论 写评论部分
            // The footer holds the related users, the like and comment counts, and the
            // write-comment prompt.
            CommentFooterHolder commentFooterHolder;
            if(convertView == null || convertView.getTag(R.id.comment_holder) == null){
                convertView = inflater.inflate(R.layout.lesson_add_comment_item,parent,false);
                commentFooterHolder = new CommentFooterHolder(convertView);
                convertView.setTag(R.id.comment_holder,commentFooterHolder);
            }else{
                commentFooterHolder = (CommentFooterHolder) convertView.getTag(R.id.comment_holder);
            }
            // A non-null related list shows the divider and the related section headed by the
            // lesson subtitle, and a null list hides both. The list is rebuilt after
            // removeAllViews on every bind, so a recycled footer does not keep users from before.
            List<UserInfo> relateList = lesson.getRelate_arr();
            if(relateList != null){
                commentFooterHolder.splitView.setVisibility(View.VISIBLE);
                commentFooterHolder.relativeRelateView.setVisibility(View.VISIBLE);
                commentFooterHolder.relateView.setText(lesson.getSubtitle());
                commentFooterHolder.relateDetailLayout.removeAllViews();// 清除原有的所有ui
                for(int i = 0;i<relateList.size();i++){
                    UserInfo info = relateList.get(i);
                    View view;
                    // Every related user except the last uses activity_lesson_relate, and the last
                    // uses activity_lesson_relate_last. With 3 users, indices 0 and 1 take the
                    // first layout and index 2 the second. Each view's tag is the user id that
                    // userClickListener reads.
                    if(i < relateList.size()-1){
                        view = inflater.inflate(R.layout.activity_lesson_relate, null,
                                false);
                        view.setTag(info.getUser_id());
                    view.setOnClickListener(userClickListener);


                    ImageView imageView = (ImageView) view
                            .findViewById(R.id.iv_avatar);
                    ImageView iv_cert = (ImageView) view
                            .findViewById(R.id.iv_cert);
                    TextView tv_username = (TextView) view
                            .findViewById(R.id.tv_username);
                    TextView tv_cert_desc = (TextView) view
                            .findViewById(R.id.tv_cert_desc);
                    tv_username.setText(info.getNickname());
                    tv_cert_desc.setText(info.getCert_desc());
                    // The avatar is resized to relateAvatarSize, cropped and made round. The name
                    // and cert description come from the same UserInfo.
                    Picasso.with(context).load(info.getAvatar())
                            .resize(relateAvatarSize, relateAvatarSize).centerCrop()
                            .transform(new CircleTransform()).tag(context).into(imageView);

                    commentFooterHolder.relateDetailLayout.addView(view);
                    }else{
                        view = inflater.inflate(R.layout.activity_lesson_relate_last, null,
                                false);
                        view.setTag(info.getUser_id());
                        view.setOnClickListener(userClickListener);


                        ImageView imageView = (ImageView) view
                                .findViewById(R.id.iv_avatar);
                        ImageView iv_cert = (ImageView) view
                                .findViewById(R.id.iv_cert);
                        TextView tv_username = (TextView) view
                                .findViewById(R.id.tv_username);
                        TextView tv_cert_desc = (TextView) view
                                .findViewById(R.id.tv_cert_desc);
                        tv_username.setText(info.getNickname());
                        tv_cert_desc.setText(info.getCert_desc());
                        Picasso.with(context).load(info.getAvatar())
                                .resize(relateAvatarSize, relateAvatarSize).centerCrop()
                                .transform(new CircleTransform()).tag(context).into(imageView);

                        commentFooterHolder.relateDetailLayout.addView(view);
                    }
                }
            }else{
                // 没有相关用户就隐藏分隔线和相关用户列表
                commentFooterHolder.splitView.setVisibility(View.GONE);
                commentFooterHolder.relativeRelateView.setVisibility(View.GONE);
            }
            // Both counts are the lesson's values at bind time, and only a rebind of the footer
            // refreshes them.
            commentFooterHolder.likeCountView.setText("有" + lesson.getThumbsup() + "人点赞");// 点赞数、 人点赞
            commentFooterHolder.commentCountView.setText("有" + lesson.getComment_count() + "条评论");// 评论数  条评论
        }else{
            // A comment row shows the avatar, name, time, text with mentions, up to four pictures,
            // the reply button and the like control.
            CommentDetailViewHold commentDetailViewHold;
            if(convertView == null || convertView.getTag(R.id.comment_detail_holder) == null){
                convertView = inflater.inflate(R.layout.lesson_comment_item,parent,false);
                commentDetailViewHold = new CommentDetailViewHold(convertView);
                convertView.setTag(R.id.comment_detail_holder,commentDetailViewHold);
            }else{
                commentDetailViewHold = (CommentDetailViewHold) convertView.getTag(R.id.comment_detail_holder);
            }
            // The comment index is the position minus the detail blocks, the two header rows and
            // the footer. With 3 blocks, position 6 gives 6 - (3 + 2 + 1) = 0, the first comment.
            Comment comment =commentList.get(position - (detailList.size() + 2 + 1));// 注意-1
            Picasso.with(context).load(comment.getAvatar())
                    .resize(avatarSize, avatarSize).centerCrop().transform(new CircleTransform()).tag(context)
                    .into(commentDetailViewHold.ivUsericon);
            commentDetailViewHold.tvUsername.setText(comment.getNickname());
            commentDetailViewHold.tvTime.setText(comment.getCreate_time());

            // The reply prefix with the other user's name is added only when both comment_id and
            // reply_to_name are non-empty. Otherwise the summary shows alone.
            if(TextUtils.isEmpty(comment.getComment_id()) || TextUtils.isEmpty(comment.getReply_to_name())){
                commentDetailViewHold.tvComment.setText(comment.getSummary());
            }else{
                commentDetailViewHold.tvComment.setText("回复@" + comment.getReply_to_name() + " "+ comment.getSummary());
            }
            MentionClickListener  mentionClickListener = new MentionClickListener(this);
            // 1. 匹配@用户名
            String mentionsPattern = String.valueOf("@([\u4e00-\u9fa5A-Z0-9a-z(\u00e9|\u00eb|\u00ea|\u00e8|\u00e0|\u00e2|\u00e4|\u00e1|\u00f9|\u00fc|\u00fb|\u00fa|\u00ec|\u00ef|\u00ee|\u00ed)?[\ue000-\uf8ff]|[\\x{1f300}-\\x{1f7ff}]._-]+)");
            // Each @ followed by a run of name characters is coloured, left without underline and
            // sent to the mention listener on a click. LinkBuilder works on the text already in
            // tvComment, so this has to follow the setText calls above.
            Link mention = new Link(Pattern.compile(mentionsPattern))
                    .setTextColor(Color.parseColor("#894eee"))// 设置颜色
                    .setUnderlined(false)
                    .setOnClickListener(mentionClickListener);
            // 2. 设置关联linkBuilder的内容
            LinkBuilder.on(commentDetailViewHold.tvComment).addLink(mention).build();

            // 此处评论需要放图片
            List<String> imgs = comment.getImage_arr();
            // This is a cast of the same list, not a copy. It is handed to each picture's listener
            // so the preview receives all of the comment's pictures.
            ArrayList<String> imageUrls = (ArrayList<String>) imgs;
            // An empty picture list hides the whole four-slot strip.
            if (imgs.size() < 1) {
                commentDetailViewHold.linearImg.setVisibility(View.GONE);

            } else {
                commentDetailViewHold.linearImg.setVisibility(View.VISIBLE);
                // Only the first four urls fill slots, and any after them are ignored. Showing a
                // slot also hides every slot after it, so the last slot shown decides what stays
                // hidden. With two urls, j 0 shows slot 1 and hides 2 to 4, then j 1 shows slot 2
                // and hides 3 and 4, leaving slots 1 and 2.
                for (int j = 0; j < imgs.size(); j++) {
                    String imageUrl = imgs.get(j);
                    // An empty url is skipped and loads nothing into its slot.
                    if (!TextUtils.isEmpty(imageUrl)) {// 为空就不显示了
                        if (j == 0) {
                            commentDetailViewHold.ivImg1.setVisibility(View.VISIBLE);
                            commentDetailViewHold.ivImg2.setVisibility(View.GONE);// 这里把后面的默认设置成没有的情况
                            commentDetailViewHold.ivImg3.setVisibility(View.GONE);// 避免有的设置了显示有的没有设置还是显示
                            commentDetailViewHold.ivImg4.setVisibility(View.GONE);

                            Picasso.with(context).load(imageUrl)// 显示第一张图片
                                    .resize(imageSize, imageSize).centerCrop().tag(context)
                                    .into(commentDetailViewHold.ivImg1);
                            bindImageClick(commentDetailViewHold.ivImg1, imageUrls, imageUrl);
                        }
                        if (j == 1) {
                            commentDetailViewHold.ivImg2.setVisibility(View.VISIBLE);
                            commentDetailViewHold.ivImg3.setVisibility(View.GONE);// 这里把后面的默认设置成没有的情况
                            commentDetailViewHold.ivImg4.setVisibility(View.GONE);

                            Picasso.with(context).load(imageUrl)// 显示第二张图片
                                    .resize(imageSize, imageSize).centerCrop().tag(context)
                                    .into(commentDetailViewHold.ivImg2);
                            bindImageClick(commentDetailViewHold.ivImg2, imageUrls, imageUrl);
                        }
                        if (j == 2) {
                            commentDetailViewHold.ivImg3.setVisibility(View.VISIBLE);// 显示第三张图片
                            commentDetailViewHold.ivImg4.setVisibility(View.GONE);// 这里把后面的默认设置成没有的情况

                            Picasso.with(context).load(imageUrl)// 显示第三张图片
                                    .resize(imageSize, imageSize).centerCrop().tag(context)
                                    .into(commentDetailViewHold.ivImg3);
                            bindImageClick(commentDetailViewHold.ivImg3, imageUrls, imageUrl);
                        }
                        if (j == 3) {
                            commentDetailViewHold.ivImg4.setVisibility(View.VISIBLE);// 显示第四张图片

                            Picasso.with(context).load(imageUrl)// 显示第四张图片
                                    .resize(imageSize, imageSize).centerCrop().tag(context)
                                    .into(commentDetailViewHold.ivImg4);
                            bindImageClick(commentDetailViewHold.ivImg4, imageUrls, imageUrl);
                        }
                    }
                }
            }

            // The Comment goes on the text view's tag, where commentClickListener reads it to
            // start a reply.
            commentDetailViewHold.tvComment.setTag(comment);
            commentDetailViewHold.tvComment.setOnClickListener(commentClickListener);

            final String thumbsup_count =  comment.getThumbsup_count();

            // These one-element arrays hold this row's like count and state, so the
            // LikeClickListener built below can change them in place across taps. Both are made
            // fresh on every bind, seeded from the Comment.
            final int[] currentCount = {0};// 默认值

            // thumbsup_count must be a decimal integer string, since parseInt throws otherwise.
            int likeCount=Integer.parseInt(thumbsup_count);

            currentCount[0] = likeCount;

            // A count of 0 shows the word alone, with no number.
            if (currentCount[0] == 0) {
                commentDetailViewHold.tvLikeCount.setText(" 赞");
            } else {
                commentDetailViewHold.tvLikeCount.setText(currentCount[0] + " 赞");// 点赞数
            }

            final String isThumbsup=comment.getIs_thumbsup();
            final boolean[] currentIsThumbsUp = {false};
            // is_thumbsup must not be null. "1" means liked and shows the red icon and red count,
            // and any other value shows gray.
            if (isThumbsup.equals("1")) {// 已点赞
                currentIsThumbsUp[0] = true;
                commentDetailViewHold.ivLike.setImageResource(R.mipmap.finger_redicon);// 红色点赞图标
                commentDetailViewHold.tvLikeCount.setTextColor(Color
                        .parseColor("#e84e40"));// 红色点赞字体
            } else {
                currentIsThumbsUp[0] = false;
                commentDetailViewHold.ivLike.setImageResource(R.mipmap.finger_grayicon);
                commentDetailViewHold.tvLikeCount.setTextColor(Color
                        .parseColor("#bdbdbd"));
            }
            final String thumbId=comment.getComment_id();
            // Built on each bind so it holds this row's views, arrays and Comment. A tap flips
            // them and sends the comment id.
            commentDetailViewHold.linearLike.setOnClickListener(new LikeClickListener(this,thumbId,currentIsThumbsUp,commentDetailViewHold,currentCount,comment));

            // The reply area gets the Comment and the avatar gets the commenter's user id as tags.
            // The shared listeners read these tags.
            commentDetailViewHold.linearResponse.setTag(comment);
            commentDetailViewHold.linearResponse.setOnClickListener(responseClickListener);

            commentDetailViewHold.ivUsericon.setTag(comment.getUser_id());
            commentDetailViewHold.ivUsericon.setOnClickListener(userClickListener);

        }

        return convertView;
    }

    /**
     * Each slot gets its own listener holding the full url list and this slot's url, so the
     * preview opens at the picture that was tapped.
     */
    private void bindImageClick(ImageView imageView, ArrayList<String> imageUrls, String currentImage) {
        imageView.setOnClickListener(new ImageClickListener(this,imageUrls,currentImage));
    }

    /**
     * 点赞请求服务端
     * @param commentId 评论id
     */
     final void postThumbsUp(String commentId) {
        // Sends the saved user_token and the comment id as a JSON body. The same request serves
        // both a like and taking it back, because the body carries no like state.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_token",BaseApplication.userPrefs.getString("user_token",""));
            jsonObject.put("comment_id",commentId);

            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE,jsonObject.toString());
            Request request = new Request.Builder().url(ApiConfig.getThumbsUpUrl())
                    .header("User-Agent", "Android/2.4.0_release").post(body)
                    .build();
            // enqueue returns at once. The result reaches ThumbsUpCallback on an OkHttp thread,
            // not the main thread.
            BaseApplication.httpClient.newCall(request).enqueue(new ThumbsUpCallback(this));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** An avatar or a related user (its tag holds the user id) opens that user's home page. */
    static class UserClickListener extends CommentAdapter.CommentAvatarClickListener {
        /**
         * Only the adapter's context is passed to the parent listener.
         */
        UserClickListener(LessonDetailAdapter adapter) {
            super(adapter.context);
        }
    }

    /**
     * The reply button (its tag holds the Comment) opens the comment screen replying to that
     * comment; signed out, login opens.
     */
    static class ResponseClickListener implements View.OnClickListener {
        private final Context context;
        /**
         * Copied from the adapter when built, so the listener keeps no reference to the adapter
         * itself.
         */
        private final String lessonId;

        ResponseClickListener(LessonDetailAdapter adapter) {
            this(adapter.context, adapter.lesson.getId());
        }

        ResponseClickListener(Context context, String lessonId) {
            this.context = context;
            this.lessonId = lessonId;
        }

        @Override
        public void onClick(View v) {
            // The tag must be a Comment. Both the reply area and the comment text are tagged this
            // way in getView.
            Comment comment = (Comment) v.getTag();
            // An empty or missing saved token counts as signed out. Login opens and no reply
            // screen starts.
            if (TextUtils.isEmpty(BaseApplication.userPrefs.getString("user_token", ""))) {
                context.startActivity(new Intent(context, LoginActivity.class));
                return;
            }
            // The reply screen receives the replied comment's id, "lesson" as the target kind, the
            // lesson id, and the commenter's nickname as its hint.
            Intent intent = new Intent(context, AllCommentActivity.class);
            intent.putExtra("reply_id", comment.getComment_id());
            intent.putExtra("type", "lesson");
            intent.putExtra("type_id", lessonId);
            intent.putExtra("hint", comment.getNickname());
            context.startActivity(intent);
        }
    }

    /** The comment text starts a reply to it, like the reply button. */
    static class CommentClickListener extends ResponseClickListener {
        CommentClickListener(LessonDetailAdapter adapter) {
            super(adapter);
        }
    }

    /** A video block opens its link in the web page screen, titled as its article. */
    static class VideoClickListener implements View.OnClickListener {
        private final Context context;
        private final String title;
        private final String videoUrl;

        VideoClickListener(LessonDetailAdapter adapter, String videoUrl) {
            // The title is the lesson title at the time this listener is built.
            this(adapter.context, adapter.lesson.getTitle(), videoUrl);
        }

        VideoClickListener(Context context, String title, String videoUrl) {
            this.context = context;
            this.title = title;
            this.videoUrl = videoUrl;
        }

        @Override
        public void onClick(View v) {
            // The stored url is opened in the web page screen, not played in this row.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", videoUrl);
            context.startActivity(intent);
        }
    }

    /** An @name in a comment opens the home page of the user of that nickname. */
    static class MentionClickListener extends CommentAdapter.CommentMentionClickListener {
        MentionClickListener(LessonDetailAdapter adapter) {
            super(adapter.context);
        }
    }

    /** A comment picture opens the preview of the comment's pictures at that picture. */
    static class ImageClickListener extends CommentAdapter.CommentImage1ClickListener {
        ImageClickListener(LessonDetailAdapter adapter, ArrayList<String> urls, String url) {
            // The full url list and the tapped url go to the parent listener unchanged.
            super(adapter.context, urls, url);
        }
    }

    /**
     * Likes the comment, or takes the like back (signed out: login opens): the row's icon, colour
     * and count change at once, the comment keeps the new state, and the server is told (send).
     */
    static class LikeClickListener implements View.OnClickListener {
        /**
         * Set only by the holder constructor below, just after the shared constructor runs. send
         * calls postThumbsUp through it.
         */
        private LessonDetailAdapter adapter;
        private final Context context;
        private final String commentId;
        /**
         * liked and count are the arrays created in getView for this row, and onClick changes them
         * in place.
         */
        private final boolean[] liked;
        private final ImageView ivLike;
        private final TextView tvLikeCount;
        private final int[] count;
        private final Comment comment;

        LikeClickListener(LessonDetailAdapter adapter, String commentId, boolean[] liked,
                          CommentDetailViewHold holder, int[] count, Comment comment) {
            // Java requires this(...) to come first, so the adapter is stored on the next line.
            this(adapter.context, commentId, liked, holder.ivLike, holder.tvLikeCount, count, comment);
            this.adapter = adapter;
        }

        LikeClickListener(Context context, String commentId, boolean[] liked, ImageView ivLike,
                          TextView tvLikeCount, int[] count, Comment comment) {
            this.context = context;
            this.commentId = commentId;
            this.liked = liked;
            this.ivLike = ivLike;
            this.tvLikeCount = tvLikeCount;
            this.count = count;
            this.comment = comment;
        }

        void send(String commentId) {
            adapter.postThumbsUp(commentId);
        }

        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(BaseApplication.userPrefs.getString("user_token", ""))) {
                context.startActivity(new Intent(context, LoginActivity.class));
                return;
            }
            // The state flips, then the count moves by one. From 5 and not liked, a tap gives
            // liked, 6, the red icon and "6 赞"; a second tap gives 5 and gray. The Comment is
            // updated too, so a later rebind of this row shows the new state.
            liked[0] = !liked[0];
            count[0] += liked[0] ? 1 : -1;
            comment.setIs_thumbsup(liked[0] ? "1" : "0");
            comment.setThumbsup_count(String.valueOf(count[0]));
            ivLike.setImageResource(liked[0] ? R.mipmap.finger_redicon : R.mipmap.finger_grayicon);
            tvLikeCount.setTextColor(Color.parseColor(liked[0] ? "#e84e40" : "#bdbdbd"));
            tvLikeCount.setText(count[0] == 0 ? " 赞" : count[0] + " 赞");
            // The server call goes last, after the row already shows the change. The callback
            // shows a toast on failure but does not change the row back.
            send(commentId);
        }
    }

    /** A like that did not reach the server, or that it refused, is told on the main thread. */
    static class ThumbsUpCallback implements Callback {
        private final LessonDetailAdapter adapter;

        ThumbsUpCallback(LessonDetailAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onFailure(Request request, IOException e) {
            toast("网络连接失败");
        }

        @Override
        public void onResponse(Response response) throws IOException {
            // A JSON body with code 1 counts as success and stays silent. Any other code shows the
            // server's msg, and a body that parses to null shows a fixed server-error text.
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(response.body().string());
            if (json == null || json.getIntValue("code") != 1)
                toast(json == null ? "服务器错误" : json.getString("msg"));
        }

        private void toast(final String message) {
            // OkHttp calls back on its own thread and a Toast has to be shown from the main
            // thread, so the toast is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

/*
 * Feeds an AdapterView list for one event's page. The rows are a header with the event fields and
 * a join switch, one row per detail entry (text or image), a summary row with like and comment
 * counts, and then one row per comment. getView picks the row kind from the position and reuses or
 * inflates a layout whose holder is kept under a row-specific tag key. It fills that layout from
 * the EventDetail and Comment list given to the constructor. Joining and comment likes post JSON
 * with the saved user token through the shared OkHttp client, and their callbacks move to the UI
 * thread through the Activity context to update the switch or show an error.
 */
package com.teldavio.xnsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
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

import com.alibaba.fastjson.JSON;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.bean.Comment;
import com.teldavio.xnsapp.beans.EventDetail;
import com.teldavio.xnsapp.bean.LessonImg;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.transformations.CircleTransform;
import com.teldavio.xnsapp.activity.LoginActivity;
import com.teldavio.xnsapp.activity.AllCommentActivity;
import com.teldavio.xnsapp.activity.UserHomeActivity;
import com.teldavio.xnsapp.widget.ShSwitchView;
import com.teldavio.dialogs.svprogresshud.SVProgressHUD;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.UrlUtils;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailAdapter extends BaseAdapter {
    Context context;
    private List<String> details;
    private List<Comment> comments;
    private LayoutInflater inflater;
    /**
     * Both sizes are in pixels, converted once in the constructor from 60 dp and 45 dp. They are
     * the square sizes that comment images and avatars are resized to before display.
     */
    private int imageSize;
    private int avatarSize;
    String serverUrl = ApiConfig.getServerUrl();
    private String eventId;
    /**
     * joinEvent writes the join flag back into this object after a successful request. The header
     * row reads it again on every bind.
     */
    EventDetail event;
    //发起评论请求配置
    SVProgressHUD progressHud;
    //点赞评论配置
    private View.OnClickListener likeClickListener;
    //回复配置
    private View.OnClickListener responseClickListener;
    //跳转点击头像
    private View.OnClickListener avatarClickListener;

    /**
     * id is the event id sent in join requests and passed to the comment screen. The comments list
     * is stored as given, not copied, so getCount always reads its current size.
     */
    public EventDetailAdapter(Context context, String id, EventDetail event, List<Comment> comments) {
        this.context = context;
        this.eventId = id;
        this.event = event;
        this.comments = comments;
        inflater = LayoutInflater.from(context);
        // The event's detail list is read by every getCount and getView call, so it must be
        // non-null when the adapter is built.
        details = event.getDetail_arr();
        avatarSize = DensityUtils.dpToPx(context, 45.0F);
        imageSize = DensityUtils.dpToPx(context, 60.0F);
        // The HUD is created once here and is used only to show request errors from likeComment
        // and joinEvent.
        progressHud = new SVProgressHUD(context);
        // The listeners are built once and shared by all comment rows. Each one reads what it
        // needs from the tag of the clicked view.
        initListeners();
    }

    /**
     * The row count is the detail entries, plus the header and summary rows, plus the comments.
     * For example, 3 details and 2 comments give 7 rows: 0 is the header, 1 to 3 are details, 4 is
     * the summary, and 5 and 6 are comments.
     */
    @Override
    public int getCount() {
        //活动详情内容+头部活动名+详情内容+尾部评论数+评论
        return details.size() + 1 + 1 + comments.size();
    }

    /**
     * getItem and getItemId return fixed values. getView takes its data straight from details,
     * comments and event by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row 0 is always the event header.
        if (position == 0) {
            EventViewHolder holder;
            // Each row kind stores its holder under its own tag key. A recycled view of another
            // kind has null under this key, so a fresh layout of the right kind is inflated
            // instead of reusing the wrong one.
            if (convertView == null || convertView.getTag(R.id.event_holder) == null) {
                convertView = inflater.inflate(R.layout.activity_huodongdetail_content, parent, false);
                holder = new EventViewHolder(convertView);
                convertView.setTag(R.id.event_holder, holder);
            }
            // The holder is read back from the tag, which covers both the reuse case and the
            // fresh-inflate case.
            holder = (EventViewHolder) convertView.getTag(R.id.event_holder);
            //判断用户是否参与了活动
            final String userJoined = event.getIs_joined();
            final String userLiked = event.getIs_thumbsup();
            final String commentCount = event.getComment_count();
            final String likeCount = event.getThumbsup();
            // An is_joined value of "1" selects join_hover_icon and turns the switch on. Any other
            // value, such as "0", selects join_icon and turns it off. The value must be non-null
            // because equals is called on it.
            if (userJoined.equals("1")) {
                holder.ivJoin.setImageResource(R.mipmap.join_hover_icon);
                holder.switchJoin.setOn(true);
            } else {
                holder.ivJoin.setImageResource(R.mipmap.join_icon);
                holder.switchJoin.setOn(false);
            }
            EventDetail.EventEntity const_event = event.getEvent();
            String eventTime = const_event.getTime();
            holder.tvTime.setText(eventTime);

            String lbs = const_event.getPlace();
            // When the place is null or empty, the organiser name is shown in the location field
            // instead.
            if (TextUtils.isEmpty(lbs)) {
                holder.tvLbs.setText(const_event.getOrganiser());
            } else {
                holder.tvLbs.setText(lbs);
            }
            holder.tvEventname.setTypeface(BaseApplication.typeface);
            holder.tvEventname.setText(const_event.getName());
            holder.tvType.setText(const_event.getType());
            holder.tvInfo.setText(const_event.getOrganiser());
            holder.tvOccupation.setText(const_event.getOccupation());
            holder.tvCapacity.setText(const_event.getCapacity());
            // This final copy lets the anonymous listener capture the holder of this bind.
            final EventViewHolder switchHolder = holder;
            // The listener is set again on every bind. A toggle calls joinEvent with the switch's
            // new state.
            holder.switchJoin.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onSwitchStateChange(boolean isOn) {
                    joinEvent(isOn, switchHolder.switchJoin);
                }
            });
        } else if (position < details.size() + 1) {
            // Detail rows shift by one for the header, so position p reads details index p - 1.
            String detail = details.get(position - 1);
            // An entry containing both "src" and "ratio" is parsed as a JSON image object and
            // shown in the image layout. Any other entry, including text that contains only one of
            // the two words, goes to the text layout.
            if (detail.contains("src") && detail.contains("ratio")) {
                ImageHolder holder;
                if (convertView == null || convertView.getTag(R.id.image_holder) == null) {
                    convertView = inflater.inflate(R.layout.lesson_image_item, parent, false);
                    holder = new ImageHolder(convertView);
                    convertView.setTag(R.id.image_holder, holder);
                }
                holder = (ImageHolder) convertView.getTag(R.id.image_holder);
                // fastjson maps the entry to LessonImg, and UrlUtils turns its src into the URL
                // Picasso loads. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
                LessonImg image = JSON.parseObject(detail, LessonImg.class);
                String imageUrl = UrlUtils.toImageUrl(image.getSrc());
                Picasso.with(context).load(imageUrl).config(Bitmap.Config.RGB_565).into(holder.detailImage);
            } else {
                TextHolder holder;
                if (convertView == null || convertView.getTag(R.id.text_holder) == null) {
                    convertView = inflater.inflate(R.layout.lesson_text_item, parent, false);
                    holder = new TextHolder(convertView);
                    convertView.setTag(R.id.text_holder, holder);
                }
                holder = (TextHolder) convertView.getTag(R.id.text_holder);
                // position - 1 - 1 is 0 only at position 2, which is details index 1. That row
                // gets bold 16 sp text in the app typeface with 3 px extra line spacing. Every
                // other text row gets 14 sp with 18 px extra spacing.
                if (position - 1 - 1 == 0) {
                    //设置第一个Title加粗
                    StyleSpan oneSpan = new StyleSpan(Typeface.BOLD);
                    SpannableString spannableString = new SpannableString(detail);
                    // The bold span covers the whole string, from index 0 to its length.
                    spannableString.setSpan(oneSpan, 0, detail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //设置正文和标题的间距
                    holder.content.setTypeface(BaseApplication.typeface);
                    holder.content.setLineSpacing(3f, 1f);
                    holder.content.setTextSize(16.0f);
                    holder.content.setText(spannableString);
                } else {
                    holder.content.setLineSpacing(18f, 1f);
                    holder.content.setTextSize(14.0f);
                    holder.content.setText(detail);
                }
            }
        } else if (position == details.size() + 1) {
            SummaryHolder holder;
            if (convertView == null || convertView.getTag(R.id.comment_holder) == null) {
                convertView = inflater.inflate(R.layout.lesson_add_comment_item, parent, false);
                holder = new SummaryHolder(convertView);
                convertView.setTag(R.id.comment_holder, holder);
            }
            holder = (SummaryHolder) convertView.getTag(R.id.comment_holder);

            // Both parts are hidden on every bind, so this row shows only the counts and the
            // write-comment button.
            holder.splitLine.setVisibility(View.GONE);
            holder.relateLayout.setVisibility(View.GONE);
            // The texts embed the event's own counts. For example, a like count of 5 is shown
            // inside the like text as 5. The like clicks on comments change only the comment
            // objects, not these values.
            holder.likeCount.setText("有" + event.getThumbsup() + "人点赞");
            holder.commentCount.setText("有" + event.getComment_count() + "条评论");
            holder.writeComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment screen writes a comment on this event.
                    Intent intent = new Intent(context, AllCommentActivity.class);
                    // The comment screen receives the row kind "event", this adapter's event id
                    // and an empty reply_id.
                    intent.putExtra("type", "event");
                    intent.putExtra("type_id", eventId);
                    intent.putExtra("reply_id", "");
                    context.startActivity(intent);
                }
            });
        } else if (position > details.size() + 1) {
            CommentDetailViewHold holder;
            if (convertView == null || convertView.getTag(R.id.comment_detail_holder) == null) {
                convertView = inflater.inflate(R.layout.lesson_comment_item, parent, false);
                holder = new CommentDetailViewHold(convertView);
                convertView.setTag(R.id.comment_detail_holder, holder);
            }
            holder = (CommentDetailViewHold) convertView.getTag(R.id.comment_detail_holder);
            // Comment rows start after the summary row, so the index is position - (details.size()
            // + 2). With 3 details, position 5 reads comment 0.
            final Comment comment = comments.get(position - (details.size() + 2));
            String avatarUrl = comment.getAvatar();
            // The avatar is resized to an avatarSize square and centre-cropped before
            // CircleTransform runs, so the circle is cut from a square image.
            Picasso.with(context)
                    .load(avatarUrl)
                    .resize(avatarSize, avatarSize)
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(holder.ivUsericon);
            String username = comment.getNickname();
            holder.tvUsername.setText(username);
            holder.tvTime.setText(comment.getCreate_time());
            //------------------这里是评论的具体实现--------------------------------
            if (!TextUtils.isEmpty(comment.getComment_id()) && !TextUtils.isEmpty(comment.getReply_to_name())) {
                holder.tvComment.setText("回复@" + comment.getReply_to_name() + " " + comment.getSummary());
            } else {
                holder.tvComment.setText(comment.getSummary());
            }
            // Matches an @ followed by one or more characters from the bracketed class. The class
            // includes ASCII letters and digits, CJK characters and some other characters, so the
            // @name in a reply prefix is matched.
            String pattern = "@([\u4e00-\u9fa5A-Z0-9a-z(\u00e9|\u00eb|\u00ea|\u00e8|\u00e0|\u00e2|\u00e4|\u00e1|\u00f9|\u00fc|\u00fb|\u00fa|\u00ec|\u00ef|\u00ee|\u00ed)?[\ue000-\uf8ff]|[\\x{1f300}-\\x{1f7ff}]._-]+)";
            Pattern mentionsPattern = Pattern.compile(pattern);
            Link mentionsLink = new Link(mentionsPattern).setTextColor(Color.parseColor("#894eee")).setUnderlined(false)
                    .setOnClickListener(new Link.OnClickListener() {
                        @Override
                        public void onClick(String s) {
                            Toast.makeText(context, "点击了@" + s, Toast.LENGTH_SHORT).show();
                        }
                    });
            // LinkBuilder styles the text already in tvComment, so it must run after the setText
            // above. Tapping a match only shows a toast containing the matched text.
            LinkBuilder.on(holder.tvComment).addLink(mentionsLink).build();
            List<String> imgArr = comment.getImage_arr();
            // With no image list, or an empty one, the whole image strip is hidden.
            if (null == imgArr || imgArr.size() < 1) {
                holder.linearImg.setVisibility(View.GONE);
            } else {
                holder.linearImg.setVisibility(View.VISIBLE);
                // Each index shows its own slot and hides the later slots. For n non-empty URLs,
                // with n up to 4, the first n slots end up visible: 2 URLs show ivImg1 and ivImg2
                // and hide ivImg3 and ivImg4. Indices above 3 match no branch, so at most four
                // images appear.
                for (int i = 0; i < imgArr.size(); i++) {
                    String imgUrl = imgArr.get(i);
                    if (!TextUtils.isEmpty(imgUrl)) {
                        if (i == 0) {
                            holder.ivImg1.setVisibility(View.VISIBLE);
                            holder.ivImg2.setVisibility(View.GONE);
                            holder.ivImg3.setVisibility(View.GONE);
                            holder.ivImg4.setVisibility(View.GONE);
                            Picasso.with(context)
                                    .load(imgUrl)
                                    .resize(imageSize, imageSize)
                                    .centerCrop()
                                    .into(holder.ivImg1);
                            bindImageClick(holder.ivImg1, imgArr, 0);
                        }
                        if (i == 1) {
                            holder.ivImg2.setVisibility(View.VISIBLE);
                            holder.ivImg3.setVisibility(View.GONE);
                            holder.ivImg4.setVisibility(View.GONE);
                            Picasso.with(context)
                                    .load(imgUrl)
                                    .resize(imageSize, imageSize)
                                    .centerCrop()
                                    .into(holder.ivImg2);
                            bindImageClick(holder.ivImg2, imgArr, 1);
                        }
                        if (i == 2) {
                            holder.ivImg3.setVisibility(View.VISIBLE);
                            holder.ivImg4.setVisibility(View.GONE);
                            Picasso.with(context)
                                    .load(imgUrl)
                                    .resize(imageSize, imageSize)
                                    .centerCrop()
                                    .into(holder.ivImg3);
                            bindImageClick(holder.ivImg3, imgArr, 2);
                        }
                        if (i == 3) {
                            holder.ivImg4.setVisibility(View.VISIBLE);
                            Picasso.with(context)
                                    .load(imgUrl)
                                    .resize(imageSize, imageSize)
                                    .centerCrop()
                                    .into(holder.ivImg4);
                            bindImageClick(holder.ivImg4, imgArr, 3);
                        }
                    }
                }
            }
            // tvComment and linearResponse both carry the Comment as their tag and share
            // responseClickListener.
            holder.tvComment.setTag(comment);
            holder.tvComment.setOnClickListener(responseClickListener);
            // The count and the liked flag are one-element arrays because the click listener below
            // must change them, and anonymous classes can only capture final locals. parseInt
            // requires thumbsup_count to be a numeric string.
            final int[] likeCount = {Integer.parseInt(comment.getThumbsup_count())};
            // A count of 0 shows the word alone, without a number.
            if (likeCount[0] == 0) {
                holder.tvLikeCount.setText(" 赞");
            } else {
                holder.tvLikeCount.setText(likeCount[0] + " 赞");
            }

            final String isThumbsup = comment.getIs_thumbsup();
            final boolean[] isthumbupFlag = {false};
            if (isThumbsup.equals("1")) {
                isthumbupFlag[0] = true;
                holder.ivLike.setImageResource(R.mipmap.finger_redicon);
                holder.tvLikeCount.setTextColor(Color.parseColor("#e84e40"));
            } else {
                isthumbupFlag[0] = false;
                holder.ivLike.setImageResource(R.mipmap.finger_grayicon);
                holder.tvLikeCount.setTextColor(Color.parseColor("#bdbdbd"));
            }
            final String commentId = comment.getComment_id();
            // likeHolder ties the listener to this bind's holder. setOnClickListener on the next
            // bind of a recycled row replaces this listener.
            final CommentDetailViewHold likeHolder = holder;
            holder.linearLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking while liked removes the like only if the count is at least 1: 3
                    // becomes 2, with finger_grayicon and the grey colour. Clicking while not
                    // liked adds one: 0 becomes 1, with finger_redicon. The Comment is updated as
                    // well as the views, so a later rebind shows the new state before the server
                    // answers.
                    if (isthumbupFlag[0]) {
                        if (likeCount[0] >= 1) {
                            isthumbupFlag[0] = false;
                            likeHolder.ivLike.setImageResource(R.mipmap.finger_grayicon);
                            likeHolder.tvLikeCount.setTextColor(Color.parseColor("#bdbdbd"));
                            likeHolder.tvLikeCount.setText(--likeCount[0] + " 赞");
                            comment.setIs_thumbsup("0");
                            comment.setThumbsup_count(String.valueOf(likeCount[0]));
                            // Liking and unliking both call likeComment with the same comment id.
                            // The request carries no like-or-unlike flag.
                            likeComment(commentId);
                        }
                    } else {
                        isthumbupFlag[0] = true;
                        likeHolder.ivLike.setImageResource(R.mipmap.finger_redicon);
                        likeHolder.tvLikeCount.setTextColor(Color.parseColor("#e84e40"));
                        likeHolder.tvLikeCount.setText(++likeCount[0] + " 赞");
                        comment.setIs_thumbsup("1");
                        comment.setThumbsup_count(String.valueOf(likeCount[0]));
                        likeComment(commentId);
                    }
                }
            });

            holder.linearResponse.setTag(comment);
            holder.linearResponse.setOnClickListener(responseClickListener);

            //点击用户头像跳转到个人主页
            holder.ivUsericon.setTag(comment.getUser_id());
            // avatarClickListener turns this tag back into the user_id extra, so the tag must be
            // non-null before the avatar is tapped.
            holder.ivUsericon.setOnClickListener(avatarClickListener);
        } else {
            convertView = null;
        }
        return convertView;
    }

    //初始化监听器
    private void initListeners() {
        //点击用户头像跳转到个人主页
        avatarClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set in getView, the comment's user id, becomes the user_id extra for the
                // home screen.
                Intent intent = new Intent(context, UserHomeActivity.class);
                intent.putExtra("user_id", v.getTag().toString());
                context.startActivity(intent);
            }
        };
        //添加评论点击监听器
        responseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "评论", Toast.LENGTH_SHORT).show();
            }
        };
        //点赞的监听器
        likeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is a TextView whose tag is the Comment.
                TextView tv = (TextView) v;
                // Without a saved token the login screen opens and no request is sent.
                if (BaseApplication.userPrefs.getString("user_token", "").equals("")) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // The Comment tag is read only after the token check passes, and its comment id is
                // what likeComment posts.
                Comment comment = (Comment) tv.getTag();
                //给课程某个评论点赞
                likeComment(comment.getComment_id());

            }
        };
    }

    /**
     * Each call sets one listener that shows a toast. Because setOnClickListener replaces the
     * previous listener, rebinding a recycled row does not stack listeners on the same ImageView.
     */
    private void bindImageClick(ImageView imageView, final List<String> imgs, final int position) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "点击了图片", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public class EventViewHolder {
        @Bind(R.id.iv_join)
        ImageView ivJoin;
        @Bind(R.id.tv_wantJoin)
        TextView tvWantJoin;
        @Bind(R.id.tv_capacity)
        TextView tvCapacity;
        @Bind(R.id.tv_occupation)
        TextView tvOccupation;
        @Bind(R.id.linear_info)
        LinearLayout linearInfo;
        @Bind(R.id.switch_join)
        ShSwitchView switchJoin;
        @Bind(R.id.tv_eventname)
        TextView tvEventname;
        @Bind(R.id.iv_time)
        ImageView ivTime;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_lbs)
        TextView tvLbs;
        @Bind(R.id.tv_type)
        TextView tvType;
        @Bind(R.id.tv_info)
        TextView tvInfo;
        @Bind(R.id.linear_content)
        LinearLayout linearContent;

        EventViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * TextHolder, ImageHolder and SummaryHolder use findViewById. A missing id leaves the field
     * null instead of failing when the holder is built.
     */
    public class TextHolder {
        TextView content;

        public TextHolder(View view) {
            content = (TextView) view.findViewById(R.id.tv_content);
        }
    }

    public class ImageHolder {
        ImageView detailImage;

        public ImageHolder(View view) {
            detailImage = (ImageView) view.findViewById(R.id.iv_detail);
        }
    }

    public class SummaryHolder {
        TextView likeCount;
        TextView commentCount;
        TextView writeComment;
        LinearLayout relateDetail;
        RelativeLayout splitLine;
        RelativeLayout relateLayout;

        public SummaryHolder(View view) {
            likeCount = (TextView) view.findViewById(R.id.tv_like_count);
            commentCount = (TextView) view.findViewById(R.id.tv_comment_count);
            writeComment = (TextView) view.findViewById(R.id.tv_writecomment);
            relateDetail = (LinearLayout) view.findViewById(R.id.linear_relate_detail);
            splitLine = (RelativeLayout) view.findViewById(R.id.linear_split);
            relateLayout = (RelativeLayout) view.findViewById(R.id.relative_relate);
        }
    }

    public class CommentDetailViewHold {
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

        public CommentDetailViewHold(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 给课程的某个评论点赞
     *
     * @param comment 评论id
     */
    final void likeComment(String comment) {
        try {
            // Posts the saved token, or an empty string if none, together with the comment id.
            // Nothing happens on success, because the click handler has already updated the row
            // and its Comment.
            JSONObject jsobJSONObject = new JSONObject();
            jsobJSONObject.put("user_token", BaseApplication.userPrefs.getString("user_token", ""));
            jsobJSONObject.put("comment_id", comment);
            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, jsobJSONObject.toString());
            Request request = new Request.Builder()
                    .url(ApiConfig.getThumbsupCommentUrl())
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body)
                    .build();
            // enqueue runs the call in the background and calls back on an OkHttp worker thread,
            // so HUD work goes through runOnUiThread. With a context that is not an Activity, the
            // callbacks change nothing.
            BaseApplication.httpClient.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // dismiss runs before showErrorWithStatus, so any HUD already
                                // showing is cleared first.
                                progressHud.dismiss();
                                progressHud.showErrorWithStatus("请求失败", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // Only the status code is used, so the body is closed first. isSuccessful is
                    // true for 2xx codes, and any other code shows the same error as a network
                    // failure.
                    response.body().close();
                    if (!response.isSuccessful()) {
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressHud.dismiss();
                                    progressHud.showErrorWithStatus("请求失败", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
                                }
                            });
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 参与活动与取消参与
     */
    final void joinEvent(final boolean isJoin, final ShSwitchView switchView) {
        // The switch stays disabled until a callback or the no-token branch re-enables it. This
        // blocks repeated toggles while a request is in flight.
        switchView.setEnabled(false);
        try {
            String userToken = BaseApplication.userPrefs.getString("user_token", "");
            // Without a token, the login screen opens and the switch goes back to its state before
            // the toggle. For example, a switch just turned on returns to off and is enabled
            // again.
            if (TextUtils.isEmpty(userToken)) {
                context.startActivity(new Intent(context, LoginActivity.class));
                switchView.setOn(!isJoin);
                switchView.setEnabled(true);
            } else {
                JSONObject jsobJSONObject = new JSONObject();
                jsobJSONObject.put("user_token", userToken);
                // Joining and leaving send the same body of token and event id. isJoin only
                // decides the switch and model state after the reply.
                jsobJSONObject.put("event_id", eventId);
                RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, jsobJSONObject.toString());
                Request request = new Request.Builder()
                        .url(ApiConfig.getJoinEventUrl())
                        .header("User-Agent", "Android/2.4.0_release")
                        .post(body)
                        .build();
                BaseApplication.httpClient.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, final IOException e) {
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    switchView.setOn(!isJoin);
                                    switchView.setEnabled(true);
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(final Response response) throws IOException {
                        // The body is closed before the UI work. The Runnable reads only
                        // isSuccessful, which depends on the status, not the body.
                        response.body().close();
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (response.isSuccessful()) {
                                        // On success the model's is_joined becomes "1" or "0" to
                                        // match the switch, so the next bind of row 0 draws the
                                        // same state.
                                        event.setIs_joined(isJoin ? "1" : "0");
                                        switchView.setOn(isJoin);
                                        switchView.setEnabled(true);
                                    } else {
                                        progressHud.showErrorWithStatus("请求失败", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
                                        // A non-2xx status shows the error HUD and returns the
                                        // switch to its pre-toggle state. A network failure in
                                        // onFailure returns it without a message.
                                        switchView.setOn(!isJoin);
                                        switchView.setEnabled(true);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        } catch (JSONException e) {
            // If building the JSON body fails, the exception is printed and no request is sent.
            e.printStackTrace();
        }
    }

}

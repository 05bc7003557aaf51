/*
 * Supplies a list view with rows for a list of Lesson items, choosing one of three layouts by the
 * item's type string. The types are "video", "product", or any other value, which gets the post
 * layout used for lessons and questions. Each layout keeps its view holder in the row's tag under
 * its own key, so a recycled row is reused only by an item of the same kind. One instance of each
 * shared click listener is made in the constructor and finds its item in the clicked view's tag,
 * which getView refreshes on every bind. Like and collect taps post requests through ApiClient,
 * and the callbacks write the answer into the Lesson and update the row.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.facebook.rebound.Spring;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.AllCommentActivity;
import com.teldavio.xnsapp.activity.MainArticleActivity;
import com.teldavio.xnsapp.activity.MainQuestionActivity;
import com.teldavio.xnsapp.activity.PreviewActivity;
import com.teldavio.xnsapp.activity.ShareActivity;
import com.teldavio.xnsapp.activity.UserHomeActivity;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.bean.Comment;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.bean.Tag;
import com.teldavio.xnsapp.bean.WeddingGoodsHead;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.ImageUrlUtils;
import com.teldavio.xnsapp.widget.GoodsTitleView;
import com.teldavio.xnsapp.widget.QuestionIconSpan;
import com.teldavio.xnsapp.widget.RatioImageView;
import com.teldavio.xnsapp.widget.SquaredImageView;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseAdapter {
    /**
     * Package-visible so the nested listeners and callbacks can start activities and load
     * resources through it.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied: changes the caller makes to this list appear after
     * notifyDataSetChanged, and getCount, getItem and getView index straight into it.
     */
    private List<Lesson> lessons;
    /**
     * Both like URLs are read once per adapter; requestThumbsUp picks lessonApiUrl for type
     * "lesson" and questionApiUrl for any other type.
     */
    private String lessonApiUrl = ApiUrls.getLessonThumbsUpUrl();
    private String questionApiUrl = ApiUrls.getQuestionThumbsUpUrl();
    // 标题字号
    private int contentTextSize;

    // clickListener
    private View.OnClickListener posterClickListener;
    /**
     * Each shared listener holds only the adapter, so a single instance serves every row; the item
     * it acts on comes from the clicked view's tag.
     */
    private View.OnClickListener commentClickListener;
    private View.OnClickListener shareClickListener;
    private View.OnClickListener videoCoverClickListener;
    private View.OnClickListener productImageClickListener;
    private View.OnClickListener productClickListener;

    public CollectionAdapter(Context context, List<Lesson> lessons) {
        // context must be assigned before initListeners runs, because the product listeners pass
        // adapter.context to their superclass constructors straight away.
        this.context = context;
        this.lessons = lessons;
        this.inflater = LayoutInflater.from(context);
        // 14 dp converted to pixels and later given to AbsoluteSizeSpan, whose one-argument form
        // treats the size as pixels.
        contentTextSize = DensityUtils.dp2px(context, 14.0F);
        initListeners();
    }

    private void initListeners() {
        this.posterClickListener = new PosterClickListener(this);
        this.commentClickListener = new CommentClickListener(this);
        this.shareClickListener = new ShareClickListener(this);
        this.videoCoverClickListener = new VideoCoverClickListener(this);
        this.productClickListener = new ProductDetailClickListener(this);
        this.productImageClickListener = new ProductImageClickListener(this);
    }


    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return lessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getType() must not return null here, since equals is called on it; the same holds in the
        // listeners that branch on type.
        Lesson lesson = lessons.get(position);
        if (lesson.getType().equals("video")) {
            VideoViewHolder videoViewHolder;
            // getViewTypeCount keeps BaseAdapter's default of one type, so the list may hand back
            // a row of another kind. The per-kind tag key is then null, and a fresh layout is
            // inflated instead of casting the wrong holder.
            if (convertView != null && convertView.getTag(R.id.collection_video_holder) != null) {
                videoViewHolder = (VideoViewHolder) convertView.getTag(R.id.collection_video_holder);
            } else {
                convertView = inflater.inflate(R.layout.fragment_xns_player_item, parent, false);
                videoViewHolder = new VideoViewHolder(convertView);
                convertView.setTag(R.id.collection_video_holder, videoViewHolder);
            }

            Glide.with(context).load(lesson.getPoster()).into(videoViewHolder.ivVideoCover);
            videoViewHolder.tvVideoTitle.setText(lesson.getTitle());
            videoViewHolder.tvCollection.setText(lesson.getCollection_count());
            videoViewHolder.tvComment.setText(lesson.getComment_count());
            videoViewHolder.tvLooked.setText(lesson.getClicks() + "人看过");
            // 绑定收藏按钮
            if (lesson.getIs_collected().equals("1")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.video_collection);
                // setCompoundDrawables uses the drawable's bounds as given, so they are set to its
                // minimum size first; with empty bounds the icon would not be drawn.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                videoViewHolder.tvCollection.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.video_collection_gray);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                videoViewHolder.tvCollection.setCompoundDrawables(drawable, null, null, null);
            }
            /** 绑定事件 **/
            videoViewHolder.tvCollection.setOnClickListener(new VideoCollectListener(videoViewHolder.tvCollection, lesson));
            videoViewHolder.tvComment.setTag(lesson);
            videoViewHolder.tvComment.setOnClickListener(commentClickListener);
            videoViewHolder.tvShare.setTag(lesson);
            videoViewHolder.tvShare.setOnClickListener(shareClickListener);
            // The video URL goes under the keyed tag that VideoCoverClickListener reads it back
            // from.
            videoViewHolder.ivVideoCover.setTag(R.id.collection_video_cover,lesson.getVideo_url());
            videoViewHolder.ivVideoCover.setOnClickListener(videoCoverClickListener);
        } else if (lesson.getType().equals("product")) {
            GoodsListViewHolder goodsListViewHolder;
            if (convertView != null && convertView.getTag(R.id.collection_product_holder) != null) {
                goodsListViewHolder = (GoodsListViewHolder) convertView.getTag(R.id.collection_product_holder);
            } else {
                // The children of linear_goods_imgs in this layout are the image slots filled
                // below; their count caps how many covers can show.
                convertView = inflater.inflate(R.layout.layout_weddinggoods_list, parent, false);
                goodsListViewHolder = new GoodsListViewHolder(convertView);
                convertView.setTag(R.id.collection_product_holder, goodsListViewHolder);
            }

            // linear_goods_imgs
            List<WeddingGoodsHead> weddingGoodsHeads = lesson.getCover_list();
            // Slots without a cover of this product are hidden; a null cover list hides them all.
            for (int i = 0; i < goodsListViewHolder.linearGoodsImgs.getChildCount(); i++) {
                goodsListViewHolder.linearGoodsImgs.getChildAt(i).setVisibility(View.INVISIBLE);
            }
            if (weddingGoodsHeads != null) {
                int headsLength = weddingGoodsHeads.size();
                // The loop runs over covers, not slots. getChildAt returns null past the last
                // child, so with 5 covers and 3 slots only the first 3 show. Each child that
                // exists must be an ImageView.
                for (int i = 0; i < headsLength; i++) {
                    ImageView goodsImageView = (ImageView) goodsListViewHolder.linearGoodsImgs.getChildAt(i);
                    if (goodsImageView != null) {
                        goodsImageView.setVisibility(View.VISIBLE);
                        WeddingGoodsHead head = weddingGoodsHeads.get(i);
                        String goodsUrl;
                        // A cover of type "image" shows its url; any other type shows its poster.
                        if (head.getType().equals("image")) {
                            goodsUrl = head.getUrl();
                        } else {
                            goodsUrl = head.getPoster();
                        }
                        Glide.with(context).load(goodsUrl).placeholder(R.drawable.shape_placeholder).into(goodsImageView);
                        // Three keyed tags carry the picture URL, the product id and the cover
                        // index i, so one shared picture listener serves every slot.
                        goodsImageView.setTag(R.id.product_url, goodsUrl);
                        goodsImageView.setTag(R.id.product_id, lesson.getId());
                        goodsImageView.setTag(R.id.goods_position, i);
                        goodsImageView.setOnClickListener(productImageClickListener);
                    }
                }
            }
            goodsListViewHolder.tvGoodsName.setText(lesson.getName());
            goodsListViewHolder.tvGoodsPrice.setText("￥" + lesson.getPrice());
            goodsListViewHolder.tvPaidCount.setText(lesson.getSales() + "人付款");
            goodsListViewHolder.tvGoodsIntroduction.setText(lesson.getDescription());
            /** bind event **/
            String productId = lesson.getId();
            // The introduction and the detail button both carry the product id as their plain tag
            // for the shared productClickListener.
            goodsListViewHolder.tvGoodsIntroduction.setTag(productId);
            goodsListViewHolder.tvGoodsIntroduction.setOnClickListener(productClickListener);
            goodsListViewHolder.tvGoodsDetail.setTag(productId);
            goodsListViewHolder.tvGoodsDetail.setOnClickListener(productClickListener);

        } else {//normal;
            NormalViewHolder normalViewHolder;
            if (convertView != null && convertView.getTag(R.id.collection_normal_holder) != null) {
                normalViewHolder = (NormalViewHolder) convertView.getTag(R.id.collection_normal_holder);
            } else {
                convertView = inflater.inflate(R.layout.list_collection_normal_item, parent, false);
                normalViewHolder = new NormalViewHolder(convertView);
                convertView.setTag(R.id.collection_normal_holder, normalViewHolder);
            }

            // 设置头像
            Glide.with(context)
                    .load(lesson.getAuthor_avatar())
                    .centerCrop()
                    .bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(context))
                    .placeholder(R.mipmap.defaultavatar)
                    .into(normalViewHolder.ivUsericon);
            // 显示 nickname
            normalViewHolder.tvUsername.setText(lesson.getAuthor_nickname());



            // 显示婚期或认证信息
            String certType = lesson.getAuthor_cert_type();
            // No cert type, or "0", means no badge, and the second line shows the wedding date, or
            // placeholder text when the date is empty. Any other type shows the cert description
            // there: "99" and "11" pick the certification and vip icons, and other codes hide the
            // badge but keep the description.
            if (TextUtils.isEmpty(certType) || certType.equals("0")) {
                normalViewHolder.ivRenzheng.setVisibility(View.GONE);
                if (TextUtils.isEmpty(lesson.getAuthor_date())) {
                    normalViewHolder.tvMarrytime.setText("婚期：暂无");
                } else {
                    normalViewHolder.tvMarrytime.setText("婚期：" + lesson.getAuthor_date());
                }
            } else {
                // 显示认证信息
                normalViewHolder.ivRenzheng.setVisibility(View.VISIBLE);
                if (certType.equals("99")) {
                    Glide.with(context).load(R.mipmap.certification).into(normalViewHolder.ivRenzheng);
                } else if (certType.equals("11")) {
                    Glide.with(context).load(R.mipmap.vip).into(normalViewHolder.ivRenzheng);
                } else {
                    normalViewHolder.ivRenzheng.setVisibility(View.GONE);
                }
                normalViewHolder.tvMarrytime.setText(lesson.getAuthor_cert_desc());
            }

            // The remaining fields are read once; comments and tags must be non-null lists, since
            // size() is called on both below.
            normalViewHolder.tvTime.setText(lesson.getDate());
            String poster = lesson.getPoster();
            String summary = lesson.getSummary();
            String commentCount = lesson.getComment_count();
            String clicks = lesson.getClicks();
            String thumbsupCount = lesson.getThumbsup_count();
            List<Comment> comments = lesson.getArr_comment();
            List<Tag> tags = lesson.getArr_tag();
            String type = lesson.getType();
            // 设置图片
            if (TextUtils.isEmpty(poster)) {
                // An empty poster hides the image; the tag and listener are set only when the
                // image is shown.
                normalViewHolder.ivPoster.setVisibility(View.GONE);
            } else {
                normalViewHolder.ivPoster.setVisibility(View.VISIBLE);
                Glide.with(context).load(poster).placeholder(R.mipmap.default_load).centerCrop().into(normalViewHolder.ivPoster);
                // The tag holds the whole Lesson, so PosterClickListener can choose the question
                // or the article screen from its type.
                normalViewHolder.ivPoster.setTag(R.id.collection_lesson_cover, lesson);
                // bind 图片点击事件
                normalViewHolder.ivPoster.setOnClickListener(posterClickListener);
            }

            // 设置文字/标题
            if (TextUtils.isEmpty(summary)) {
                normalViewHolder.tvMainContent.setVisibility(View.GONE);
            } else {
                normalViewHolder.tvMainContent.setVisibility(View.VISIBLE);
                // Type "lesson" shows the summary as plain text; "question" gets a leading icon
                // and a bold first line; any other type shows the whole summary bold at
                // contentTextSize.
                if (type.equals("lesson")) {
                    normalViewHolder.tvMainContent.setText(summary);
                } else if (type.equals("question")) {
                    // The bold range ends at the first line break of the summary, shifted by 4 for
                    // the prefix. With no break, or a break at index 0, it runs to
                    // summary.length() + 4.
                    int indexOf = summary.indexOf("\n");
                    if (indexOf == -1 || indexOf == 0) {
                        indexOf = summary.length() + 4;
                    } else {
                        indexOf += 4;
                    }
                    // Worked example: summary "Why?\nDetails" has its break at 4, shifted to 8. In
                    // "xns Why?\nDetails" the size span covers 3 to the end, and bold covers 3..8,
                    // which is " Why?".
                    SpannableString icon = new SpannableString("xns " + summary);
                    icon.setSpan(new AbsoluteSizeSpan(contentTextSize), 3, icon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    icon.setSpan(new StyleSpan(Typeface.BOLD), 3, indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // QuestionIconSpan replaces the three placeholder characters at 0..3; the size
                    // and bold spans begin at the space at index 3, so neither covers the icon.
                    icon.setSpan(new QuestionIconSpan(context, R.mipmap.question), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    normalViewHolder.tvMainContent.setText(icon);
                } else {
                    SpannableString spannableString = new SpannableString(summary);
                    // INCLUSIVE_INCLUSIVE lets both spans extend over text inserted at their
                    // edges.
                    spannableString.setSpan(new AbsoluteSizeSpan(contentTextSize), 0, summary.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, summary.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    normalViewHolder.tvMainContent.setText(spannableString);
                }
                // bind 内容点击事件
                normalViewHolder.tvMainContent.setTag(R.id.collection_lesson_cover, lesson);
                // The text reuses the poster's listener and tag key, so tapping either one opens
                // the same screen.
                normalViewHolder.tvMainContent.setOnClickListener(posterClickListener);
            }

            // An empty comment list hides both the count line and the comment block. The count
            // shows the lesson's comment_count, while the lines come only from arr_comment.
            if (comments.size() == 0) {
                normalViewHolder.tvCommentCount.setVisibility(View.GONE);
                normalViewHolder.tvComment.setVisibility(View.GONE);
            } else {
                normalViewHolder.tvCommentCount.setText("共有 " + commentCount + " 条评论");
                normalViewHolder.tvCommentCount.setVisibility(View.VISIBLE);
                normalViewHolder.tvComment.setVisibility(View.VISIBLE);
                SpannableStringBuilder headerBuilder = new SpannableStringBuilder();
                int mlength = comments.size();
                Comment comment;
                // Each comment becomes "nickname[badge]：summary", and lines are joined with \r\n
                // with none after the last; for example, two comments give "A：hi\r\nB：ok".
                for (int i = 0; i < mlength; i++) {
                    comment = comments.get(i);
                    String commenterNickname = comment.getNickname();
                    String commentSummary = comment.getSummary();
                    int nicknameLength = commenterNickname.length();
                    SpannableString wonerName = new SpannableString(commenterNickname);
                    // The nickname span is clickable and opens that user's home page;
                    // getNickname() must not be null, since its length is taken.
                    wonerName.setSpan(new NicknameClickListener(this, commenterNickname), 0, nicknameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    headerBuilder.append(wonerName);
                    // Only cert type "99" appends a badge: the three characters are drawn as the
                    // certification image at its intrinsic size, aligned to the text baseline.
                    if (comment.getCert_type() != null && comment.getCert_type().equals("99")) {
                        CharSequence xns = "xns";
                        SpannableString span = new SpannableString(xns);
                        Drawable dra = context.getResources().getDrawable(R.mipmap.certification);
                        dra.setBounds(0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
                        span.setSpan(new ImageSpan(dra, ImageSpan.ALIGN_BASELINE), 0, xns.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        headerBuilder.append(span);
                    }

                    SpannableString maohao = new SpannableString("：");
                    // Only the full-width colon is purple; the summary appended after it keeps the
                    // default color.
                    maohao.setSpan(new ForegroundColorSpan(Color.parseColor("#894eee")), 0, "：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    headerBuilder.append(maohao).append(commentSummary);
                    if (i != mlength - 1)
                        headerBuilder.append("\r\n");
                }
                // bind comment links
                List<String> linkUrls = new ArrayList<>();
                // URLs are searched in the plain text of the joined lines. toString keeps every
                // character, placeholders included, so an offset found by indexOf there is also
                // the offset in headerBuilder.
                String plainTextComment = headerBuilder.toString();
                linkUrls.addAll(ImageUrlUtils.extractUrls(plainTextComment));
                if (linkUrls.size() > 0) {
                    for (int i = 0; i < linkUrls.size(); i++) {
                        String link = linkUrls.get(i);
                        int linkSp = plainTextComment.indexOf(link);
                        headerBuilder.setSpan(new CommentLinkClickListener(this, link), linkSp, linkSp + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // LinkMovementMethod routes taps to the ClickableSpans; without it the nickname
                // and link spans would not respond.
                normalViewHolder.tvComment.setText(headerBuilder, TextView.BufferType.SPANNABLE);
                normalViewHolder.tvComment.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // 显示历史查看信息
            if (TextUtils.isEmpty(clicks))
                normalViewHolder.tvCommentLook.setVisibility(View.GONE);
            else {
                // Reached only for a non-empty count; an empty one hides this line.
                normalViewHolder.tvCommentLook.setVisibility(View.VISIBLE);
                normalViewHolder.tvCommentLook.setText(clicks+"人看过");
            }


            // 显示标签
            if (type.equals("question"))
                normalViewHolder.linearTag.setVisibility(View.GONE);
            else if (tags.size() == 0)
                normalViewHolder.linearTag.setVisibility(View.GONE);
            else {
                // Questions never show tags, and other types show them only when arr_tag is
                // non-empty.
                normalViewHolder.linearTag.setVisibility(View.VISIBLE);
                // A recycled row still holds the previous item's tag views, so they are cleared
                // before this item's are added.
                normalViewHolder.linearTag.removeAllViews();
                View tagView;
                for (Tag mTag : tags) {
                    // Inflated without a parent, so the tag layout root's own layout params are
                    // dropped and addView gives it the container's defaults.
                    tagView = inflater.inflate(R.layout.tag_layout, null, false);
                    ImageView colorBox;
                    colorBox = (ImageView) tagView.findViewById(R.id.iv_tag_color);
                    TextView tagName;
                    tagName = (TextView) tagView.findViewById(R.id.tv_tag_content);
                    int tagColor;
                    // An empty color falls back to opaque white 0xffffffff; a non-empty one must
                    // be a format Color.parseColor accepts, or it throws IllegalArgumentException.
                    if (TextUtils.isEmpty(mTag.getColor())) {
                        tagColor = 0xffffffff;
                    } else {
                        tagColor = Color.parseColor(mTag.getColor());
                    }
                    ((GradientDrawable) colorBox.getBackground().mutate()).setColor(tagColor);
                    tagName.setText(mTag.getName());
                    tagName.setTextColor(tagColor);
                    normalViewHolder.linearTag.addView(tagView);
                }
            }
            // 显示点赞数
            if (TextUtils.isEmpty(thumbsupCount))
                normalViewHolder.tvCommentLike.setText("0");
            else
                normalViewHolder.tvCommentLike.setText(thumbsupCount);

            // bindThumbsUp sets the like icon and text color on top of the count set just above,
            // and replaces the touch listener with one for this lesson.
            bindThumbsUp(normalViewHolder.tvCommentLike, lesson);
            normalViewHolder.tvCommentPl.setTag(lesson);
            normalViewHolder.tvCommentPl.setOnClickListener(commentClickListener);
            normalViewHolder.tvCommentShare.setTag(lesson);
            normalViewHolder.tvCommentShare.setOnClickListener(shareClickListener);
        }
        // The returned row, reused or newly inflated, carries the holder for this item's kind
        // under that kind's key.
        return convertView;
    }

    private void bindThumbsUp(final TextView tvLike, final Lesson lesson) {
        // Only "1" counts as liked and gets the red icon and text; anything else is gray.
        if (lesson.getIs_thumbsup().equals("1")) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.main_list_likered);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLike.setCompoundDrawables(drawable, null, null, null);
            tvLike.setTextColor(Color.parseColor("#e84e40"));
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.main_list_likegray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLike.setCompoundDrawables(drawable, null, null, null);
            tvLike.setTextColor(Color.parseColor("#bdbdbd"));
        }
        // A new SpringSystem and spring are made per bind, and the same spring goes to both the
        // animation listener and the touch listener, so they work on one spring.
        final Spring spring = com.facebook.rebound.SpringSystem.create().createSpring();
        spring.addListener(new ThumbsAnimationListener(this,tvLike));
        tvLike.setOnTouchListener(new ThumbsTouchListener(this,tvLike, lesson, spring));
    }

    /** 点赞请求 **/
    final void requestThumbsUp(final TextView tvLike, final Lesson lesson, String userToken) {
        // Type "lesson" sends lesson_id to the lesson URL; any other type, questions included,
        // sends question_id to the question URL. The answer goes to ShareRequestCallback, which
        // stores it in the lesson and redraws the list.
        String type = lesson.getType();
        JSONObject params = new JSONObject();
        params.put("user_token", userToken);
        if (type.equals("lesson")) {
            params.put("lesson_id", lesson.getId());
        } else {
            params.put("question_id", lesson.getId());
        }
        ApiClient.send(
                ApiParams.buildRequest(type.equals("lesson") ? lessonApiUrl : questionApiUrl, params),
                new ShareRequestCallback(this,lesson,tvLike));
    }

    public static class NormalViewHolder {
        @Bind(R.id.circle_usericon)
        ImageView ivUsericon;//头像
        @Bind(R.id.iv_renzheng)
        ImageView ivRenzheng;// 认证信息
        @Bind(R.id.tv_username)
        TextView tvUsername;//用户名称
        @Bind(R.id.tv_marrytime)
        TextView tvMarrytime;//婚期时间
        @Bind(R.id.iv_time)
        ImageView ivTime;//发帖时间
        @Bind(R.id.tv_time)
        TextView tvTime;// 发帖时间
        @Bind(R.id.relative_header)
        RelativeLayout relativeHeader;// 头部区域
        @Bind(R.id.iv_main_content)
        SquaredImageView ivPoster;// 图片内容
        @Bind(R.id.linear_tag)
        LinearLayout linearTag;//tag容器
        @Bind(R.id.tv_main_content)
        TextView tvMainContent;// 文字内容
        @Bind(R.id.tv_comment_count)
        TextView tvCommentCount;//评论
        @Bind(R.id.tv_comment)
        TextView tvComment;//评论
        @Bind(R.id.tv_comment_like)
        TextView tvCommentLike;//点赞
        @Bind(R.id.tv_comment_pl)
        TextView tvCommentPl;//评论
        @Bind(R.id.tv_comment_share)
        TextView tvCommentShare;// 分享
        @Bind(R.id.tv_comment_look)
        TextView tvCommentLook;// 历史查看
        @Bind(R.id.relative_bottom)
        RelativeLayout relativeBottom;

        NormalViewHolder(View view) {
            // ButterKnife.bind finds the ViewBinder for this class and fills the fields from view,
            // so they are set when the constructor returns.
            ButterKnife.bind(this, view);
        }
    }

    // 商品列表view holder
    public static class GoodsListViewHolder {
        @Bind(R.id.linear_goods_imgs)
        LinearLayout linearGoodsImgs;// 商品图片
        @Bind(R.id.tv_goods_name)
        GoodsTitleView tvGoodsName;// 标题
        @Bind(R.id.tv_goods_price)
        TextView tvGoodsPrice;// 价格
        @Bind(R.id.tv_goods_introduction)
        TextView tvGoodsIntroduction;// 简介
        @Bind(R.id.tv_goods_detail)
        TextView tvGoodsDetail;// 详情
        @Bind(R.id.tv_paid_count)
        TextView tvPaidCount;//付款

        GoodsListViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public static class VideoViewHolder {
        @Bind(R.id.tv_video_title)
        TextView tvVideoTitle;//视频标题
        @Bind(R.id.relative_video)
        RelativeLayout relativeVideo;// 视频区域
        @Bind(R.id.iv_video_cover)
        RatioImageView ivVideoCover;// 视频封面
        @Bind(R.id.iv_play)
        ImageView ivPlay;//播放按钮
        @Bind(R.id.video_layout)
        FrameLayout videoLayout;//视频
        @Bind(R.id.tv_collection)
        TextView tvCollection;//收藏
        @Bind(R.id.tv_comment)
        TextView tvComment;//评论
        @Bind(R.id.tv_share)
        TextView tvShare;// 分享
        @Bind(R.id.tv_looked)
        TextView tvLooked;// 看过
        @Bind(R.id.relative_bottom)
        RelativeLayout relativeBottom;//布局

        VideoViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The video area spans the screen width at a 1.7 width-to-height ratio; for example,
            // 1080 px wide gives 1080/1.7 = 635.29, truncated to 635. The LinearLayout params
            // assume relativeVideo sits in a LinearLayout.
            float screenWidth = AppContext.getInstance().getScreenWidth();
            int screenHeight = (int) (screenWidth / 1.7f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) screenWidth, screenHeight);
            relativeVideo.setLayoutParams(layoutParams);
        }
    }
    /**
     * Inner rather than static, so its CollectCallback can reach the adapter's context; a tap
     * posts type "video" with the lesson id to the collect URL.
     */
    class VideoCollectListener implements View.OnClickListener{
        Lesson lesson;
        TextView collectView;

        public VideoCollectListener(TextView collectView, Lesson lesson) {
            this.lesson = lesson;
            this.collectView =collectView;
        }
        @Override
        public void onClick(View v) {
            // The request starts from ApiParams.createParams, and only type and type_id are added
            // here.
            JSONObject params = ApiParams.createParams();
            params.put("type","video");
            params.put("type_id",lesson.getId());
            ApiClient.send(
                    ApiParams.buildRequest(ApiUrls.getCollectUrl(), params),
                    new CollectCallback(this));
        }
    }

    /** A post's poster or text (tag R.id.collection_lesson_cover: the Lesson) opens the article or the question. */
    static class PosterClickListener implements View.OnClickListener {
        private final CollectionAdapter adapter;

        PosterClickListener(CollectionAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            Lesson lesson = (Lesson) v.getTag(R.id.collection_lesson_cover);
            Intent intent;
            // Only type "question" opens the question screen with question_id; any other type
            // opens the article screen with lesson_id.
            if (lesson.getType().equals("question")) {
                intent = new Intent(adapter.context, MainQuestionActivity.class);
                intent.putExtra("question_id", lesson.getId());
            } else {
                intent = new Intent(adapter.context, MainArticleActivity.class);
                intent.putExtra("lesson_id", lesson.getId());
            }
            adapter.context.startActivity(intent);
        }
    }

    /** The comment button (tag: the Lesson) opens its comments. */
    static class CommentClickListener implements View.OnClickListener {
        private final CollectionAdapter adapter;

        CommentClickListener(CollectionAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // Reads the plain tag, which getView sets to the Lesson on both the video and the post
            // comment buttons.
            Lesson lesson = (Lesson) v.getTag();
            Intent intent = new Intent(adapter.context, AllCommentActivity.class);
            intent.putExtra("type_id", lesson.getId());
            intent.putExtra("type", lesson.getType());
            adapter.context.startActivity(intent);
        }
    }

    /** The share button (tag: the Lesson) opens the share sheet for it. */
    static class ShareClickListener implements View.OnClickListener {
        private final CollectionAdapter adapter;

        ShareClickListener(CollectionAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            Lesson lesson = (Lesson) v.getTag();
            Intent intent = new Intent(adapter.context, ShareActivity.class);
            intent.putExtra("type", lesson.getType());
            intent.putExtra("type_id", lesson.getId());
            intent.putExtra("author_id", lesson.getAuthor_id());
            intent.putExtra("is_collected", lesson.getIs_collected());
            // The whole Lesson travels as an extra alongside its id, so Lesson must be a type that
            // putExtra accepts.
            intent.putExtra("lesson", lesson);
            adapter.context.startActivity(intent);
        }
    }

    /** A video's cover (tag R.id.collection_video_cover: the video URL) plays the video. */
    static class VideoCoverClickListener implements View.OnClickListener {
        private final CollectionAdapter adapter;

        VideoCoverClickListener(CollectionAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse((String) v.getTag(R.id.collection_video_cover)), "video/*");
            adapter.context.startActivity(intent);
        }
    }

    /** A product's introduction or detail button (tag: the product id) opens the product. */
    static class ProductDetailClickListener extends WeddingGoodsListAdapter.GoodsDetailClickListener {
        ProductDetailClickListener(CollectionAdapter adapter) {
            super(adapter.context);
        }
    }

    /** A product's picture opens the product at that picture, with the usual window animation. */
    static class ProductImageClickListener extends WeddingGoodsListAdapter.GoodsImageClickListener {
        ProductImageClickListener(CollectionAdapter adapter) {
            super(adapter.context, false);
        }
    }

    /** A commenter's nickname: purple; opens that user's home page. */
    static class NicknameClickListener extends PurpleSpan {
        private final CollectionAdapter adapter;
        private final String nickname;

        NicknameClickListener(CollectionAdapter adapter, String nickname) {
            this.adapter = adapter;
            this.nickname = nickname;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(adapter.context, UserHomeActivity.class);
            // The user page is opened by nickname, not by an id.
            intent.putExtra("nickname", nickname);
            adapter.context.startActivity(intent);
        }
    }

    /** A picture link in a comment: purple; opens the picture. */
    static class CommentLinkClickListener extends ClickableSpan {
        private final CollectionAdapter adapter;
        private final String link;

        CommentLinkClickListener(CollectionAdapter adapter, String link) {
            this.adapter = adapter;
            this.link = link;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(adapter.context, PreviewActivity.class);
            intent.putExtra("url", link);
            intent.putExtra("where", "allcomment");
            adapter.context.startActivity(intent);
        }

        /**
         * Overriding without calling super sets only the purple color, so the link is neither
         * underlined nor given the default link color.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#894eee"));
        }
    }

    static class ThumbsAnimationListener extends LikeSpringListener {
        ThumbsAnimationListener(CollectionAdapter adapter, TextView tvLike) {
            super(tvLike);
        }
    }

    static class ThumbsTouchListener extends LikeTouchListener {
        private final CollectionAdapter adapter;

        ThumbsTouchListener(CollectionAdapter adapter, TextView tvLike, Lesson lesson, Spring spring) {
            super(adapter.context, tvLike, lesson, spring);
            this.adapter = adapter;
        }

        @Override
        void like(String token) {
            // Forwards the base class's likeButton and lesson, together with the given token, to
            // requestThumbsUp.
            adapter.requestThumbsUp(likeButton, lesson, token);
        }
    }

    /** The like's answer ({"is_thumbsup","thumbsup"}): the row's like button shows it. */
    static class ShareRequestCallback extends ResponseCallback<JSONObject> {
        private final CollectionAdapter adapter;
        private final Lesson lesson;
        private final TextView tvLike;

        ShareRequestCallback(CollectionAdapter adapter, Lesson lesson, TextView tvLike) {
            this.adapter = adapter;
            this.lesson = lesson;
            this.tvLike = tvLike;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, JSONObject data) {
            // The answer overwrites the lesson's like state and count, and notifyDataSetChanged
            // redraws the rows so bindThumbsUp shows them.
            lesson.setIs_thumbsup(data.getString("is_thumbsup"));
            lesson.setThumbsup_count(data.getString("thumbsup"));
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String message) {
            // On failure the lesson is left unchanged and only the message is shown.
            Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** The collect answer ({"is_collected"}): the video row's collect button and count show it. */
    class CollectCallback extends ResponseCallback<JSONObject> {
        /**
         * The listener carries both the lesson and the collect TextView of the row that was
         * tapped.
         */
        private final VideoCollectListener listener;

        CollectCallback(VideoCollectListener listener) {
            this.listener = listener;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, JSONObject data) {
            Lesson lesson = listener.lesson;
            // Only "1" counts as collected. The count is adjusted locally rather than read from
            // the answer, and never goes below 0: "5" with an answer of "1" becomes "6", and "0"
            // with an answer of "0" stays "0". An empty count starts from 0, and a non-numeric one
            // makes parseInt throw.
            boolean collected = "1".equals(data.getString("is_collected"));
            int count = TextUtils.isEmpty(lesson.getCollection_count()) ? 0 : Integer.parseInt(lesson.getCollection_count());
            lesson.setIs_collected(collected ? "1" : "0");
            lesson.setCollection_count(String.valueOf(Math.max(0, count + (collected ? 1 : -1))));
            // The collect button is updated directly through the listener's TextView rather than
            // by redrawing the list.
            Drawable drawable = context.getResources().getDrawable(collected ? R.mipmap.video_collection : R.mipmap.video_collection_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            listener.collectView.setCompoundDrawables(drawable, null, null, null);
            listener.collectView.setText(lesson.getCollection_count());
            // The server message is shown on success as well as on failure.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Feeds a sticky-header RecyclerView from a list of Lesson items, giving every item a header row
 * (avatar, name, badge or wedding date, time) and a body row (poster, summary, tags, inline
 * comments, view count and like, comment and share buttons). RecyclerView drives
 * onCreateViewHolder and onBindViewHolder for bodies while the sticky-header library drives the
 * header pair; both read the same lessons list by position. Three click listeners built once in
 * the constructor serve all rows and find their Lesson through the clicked view's tag. The like
 * button gets a spring shrink animation and, on release, a thumbs-up request whose success raises
 * the shown count.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.AllCommentActivity;
import com.teldavio.xnsapp.activity.UserHomeActivity;
import com.teldavio.xnsapp.activity.PreviewActivity;
import com.teldavio.xnsapp.activity.MainArticleActivity;
import com.teldavio.xnsapp.activity.LoginActivity;
import com.teldavio.xnsapp.activity.MainQuestionActivity;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.api.http.ResultCallback;
import com.teldavio.xnsapp.api.http.ServerError;
import com.teldavio.xnsapp.bean.Comment;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.bean.Tag;
import com.teldavio.xnsapp.utils.CommonUtils;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.ImageUrlUtils;
import com.teldavio.xnsapp.widget.QuestionIconSpan;
import com.teldavio.xnsapp.widget.ShareSheetDialog;
import com.teldavio.xnsapp.widget.SquaredImageView;

import java.util.ArrayList;
import java.util.List;

public class
        AllHeaderRecyclerAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {

    /**
     * Used to inflate, load images, read resources and start activities; the share listener casts
     * it to Activity, so sharing throws ClassCastException unless the adapter was built with an
     * Activity.
     */
    Context context;
    /**
     * Stored by reference; item count and every bind read it by position, so callers must notify
     * the adapter after changing it.
     */
    private List<Lesson> lessons;
    private LayoutInflater inflater;

    private View.OnClickListener contentClickListener;
    private View.OnClickListener commentClickListener;
    private View.OnClickListener shareClickListener;
    /**
     * Pixel sizes computed once from 14, 10 and 5 dp: bigTextSize for bold summary text, tagSize
     * for both the colour dot and the gap before each tag, tagPadding between dot and tag text.
     */
    private int bigTextSize;
    private int tagSize;
    private int tagPadding;
    /**
     * Id of the lesson bound most recently.
     */
    private String lastLessonId="";

    /**
     * Thumbs-up endpoints read once per adapter; postThumbsUp picks one by lesson type.
     */
    private String lessonUrl = ApiUrls.getLessonThumbsUpUrl();
    private String questionUrl = ApiUrls.getQuestionThumbsUpUrl();

    public AllHeaderRecyclerAdapter(final Context context, List<Lesson> lessons) {
        this.lessons = lessons;
        this.context=context;
        this.inflater = LayoutInflater.from(context);
        bigTextSize = DensityUtils.dipToPx(context, 14);
        tagSize = DensityUtils.dipToPx(context, 10);
        tagPadding = DensityUtils.dipToPx(context, 5);

        // Opens a tapped summary: type "lesson" goes to MainArticleActivity with lesson_id, type
        // "question" to MainQuestionActivity with question_id, and a logged-out user goes to
        // LoginActivity. Any other type does nothing, unlike the poster listener, which sends
        // every non-question type to the article screen.
        contentClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Lesson comes from the view tag, so bindStickyViewHolder must set the tag on
                // each view this listener is attached to.
                Lesson lesson = (Lesson) v.getTag();
                String lessonType = lesson.getType();
                if (lessonType.equals("lesson")) {
                    if (CommonUtils.isLogin()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("lesson_id", lesson.getId());
                        CommonUtils.startActivity(context,
                                MainArticleActivity.class, bundle);
                    } else {
                        CommonUtils.startActivity(context, LoginActivity.class);
                    }
                } else if (lessonType.equals("question")) {
                    if (CommonUtils.isLogin()) {
                        String questionId = lesson.getId();
                        Bundle bundle = new Bundle();
                        bundle.putString("question_id", questionId);
                        CommonUtils.startActivity(context,
                                MainQuestionActivity.class,
                                bundle);
                    } else {
                        CommonUtils.startActivity(context, LoginActivity.class);
                    }
                }
            }
        };

        // The lesson's id and type go to AllCommentActivity as type_id and type.
        commentClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isLogin()) {
                    Lesson lesson = (Lesson) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putString("type_id", lesson.getId());
                    bundle.putString("type", lesson.getType());
                    CommonUtils.startActivity(context,
                            AllCommentActivity.class, bundle);

                } else {
                    CommonUtils.startActivity(context, LoginActivity.class);
                }
            }
        };


        // Any type other than "lesson" gets the question share URL. The sheet is shown by the
        // screen the adapter's Context is (the main screen, a FragmentActivity).
        shareClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lesson lesson = (Lesson) v.getTag();
                String lessonid = lesson.getId();
                String lessontype = lesson.getType();
                String shareUrl = null;
                if (lessontype.equals("lesson")) {
                    shareUrl = ApiUrls.getShareLessonUrl(lessonid);
                } else {
                    shareUrl = ApiUrls.getShareQuestionUrl(lessonid);
                }

                // The dialog is shown through the Activity's fragment manager under the tag
                // "dialog"; the URL is built from the lesson id.
                ShareSheetDialog.newInstance(shareUrl)
                        .show(((Activity) context).getFragmentManager(),
                                "dialog");
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createStickyViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindStickyViewHolder((StickyViewHolder) viewHolder, position);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHeaderViewHolder((HeaderViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Returning the position gives each item a distinct header id, so the sticky-header
        // library draws a separate header above every row instead of grouping rows under one.
        return position;
    }

    public StickyViewHolder createStickyViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_all_recyclerview_body, parent, false);
        return new StickyViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class StickyViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_main_content)
        SquaredImageView ivPoster;
        @Bind(R.id.linear_tag)
        LinearLayout linearTag;
        @Bind(R.id.tv_main_content)
        TextView tvMainContent;
        @Bind(R.id.tv_comment_count)
        TextView tvCommentCount;
        @Bind(R.id.tv_comment)
        TextView tvComment;
        @Bind(R.id.tv_comment_like)
        TextView tvCommentLike;
        @Bind(R.id.tv_comment_pl)
        TextView tvCommentPl;
        @Bind(R.id.tv_comment_share)
        TextView tvCommentShare;
        @Bind(R.id.tv_comment_look)
        TextView tvCommentLook;
        @Bind(R.id.relative_bottom)
        RelativeLayout relativeBottom;

        public StickyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Fills a recycled body row from lessons[position] in fixed steps: poster, summary, comments,
     * view count, tags, like count and state, then the comment and share buttons. Every optional
     * part is set both ways, VISIBLE with content or GONE, because a recycled holder still shows
     * whatever the previous lesson left there.
     */
    public void bindStickyViewHolder(StickyViewHolder viewHolder, int position) {

        final Lesson lesson = lessons.get(position);
        String poster = lesson.getPoster();
//        浏览量
        String clicks = lesson.getClicks();
        String summary = lesson.getSummary();
//        点赞数
        String thumbsUpCount = lesson.getThumbsup_count();
        List<Comment> comments = lesson.getArr_comment();
        List<Tag> tags = lesson.getArr_tag();
        String type = lesson.getType();
       /* 设置poster图片 */
        if (TextUtils.isEmpty(poster)) {
            viewHolder.ivPoster.setVisibility(View.GONE);
        } else {
            viewHolder.ivPoster.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(poster)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .placeholder(R.drawable.shape_placeholder).centerCrop()
                    .into(viewHolder.ivPoster);
            viewHolder.ivPoster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isLogin()) {
                        CommonUtils.startActivity(context, LoginActivity.class);
                    } else if ("question".equals(lesson.getType())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("question_id", lesson.getId());
                        CommonUtils.startActivity(context, MainQuestionActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("lesson_id", lesson.getId());
                        CommonUtils.startActivity(context, MainArticleActivity.class, bundle);
                    }
                }
            });
        }
    /* 设置内容summary */
        if (TextUtils.isEmpty(summary)) {
            viewHolder.tvMainContent.setVisibility(View.GONE);
        } else {
            viewHolder.tvMainContent.setVisibility(View.VISIBLE);
            if (type.equals("lesson")) {
                viewHolder.tvMainContent.setText(summary);
            } else if (type.equals("question")) {
                // Only the first line of a question summary is shown. Example: "Why?\nDetails"
                // gives split[0] = "Why?" of length 4, endStart = 4 + 3 + 1 = 8, and content is
                // the 3-character placeholder, a space and "Why?", 8 characters; size and bold
                // then cover indices 3 to 8, the space plus the whole first line.
                String[] split = summary.split("\n");
                int length = split[0].length();
                int endStart = length + 3 + 1;
                //                前三个字符由问题图标替换
                String content = "xns " + split[0];
                SpannableString sp = new SpannableString(content);
                //                设置字体大小
                sp.setSpan(new AbsoluteSizeSpan(bigTextSize),
                        3,
                        endStart,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //                设置字体粗体
                sp.setSpan(new StyleSpan(Typeface.BOLD),
                        3,
                        endStart,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                QuestionIconSpan iconSpan = new QuestionIconSpan(context, R.mipmap.question);
                // The icon span covers indices 0 to 3, so the placeholder characters are drawn as
                // the question icon, never as text.
                sp.setSpan(iconSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.tvMainContent.setText(sp);
            } else {
                // Types other than lesson and question show the whole summary bold at bigTextSize;
                // the inclusive flags let text inserted at either edge take the same style.
                SpannableString sp = new SpannableString(summary);
                //                设置字体大小
                sp.setSpan(new AbsoluteSizeSpan(bigTextSize),
                        0,
                        summary.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                        //                设置字体粗体
                sp.setSpan(new StyleSpan(Typeface.BOLD), 0, summary.length(),
                           Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.tvMainContent.setText(sp);
            }
            // Tag before listener: the shared contentClickListener reads the Lesson back from this
            // tag.
            viewHolder.tvMainContent.setTag(lesson);
            viewHolder.tvMainContent.setOnClickListener(contentClickListener);
        }
 /* 设置评论显示 */
        if(comments.size()==0){
            viewHolder.tvCommentCount.setVisibility(View.GONE);
            viewHolder.tvComment.setVisibility(View.GONE);
        }else{
//        获取评论总数
            String commentCount = lesson.getComment_count();
            viewHolder.tvCommentCount.setText("共有 " + commentCount + " 条评论");
            viewHolder.tvCommentCount.setVisibility(View.VISIBLE);
            viewHolder.tvComment.setVisibility(View.VISIBLE);
            // Each comment becomes a purple nickname that opens UserHomeActivity with that
            // nickname, an optional certification icon, a purple full-width colon and the comment
            // text, with "\r\n" between comments but not after the last; two comments give
            // "A：hi\r\nB：yo".
            SpannableStringBuilder builder = new SpannableStringBuilder();
            int commentSize = comments.size();
            for (int cCurrent = 0; cCurrent < commentSize; cCurrent++) {
                Comment comment = comments.get(cCurrent);
                final String nickname = comment.getNickname();
                String commentContent = comment.getSummary();
                int length = nickname.length();
                SpannableString commentName = new SpannableString(nickname);
                // updateDrawState sets only the colour and skips the base behaviour, so the
                // nickname is not underlined.
                commentName.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Bundle bundle = new Bundle();
                        bundle.putString("nickname", nickname);
                        CommonUtils.startActivity(context, UserHomeActivity.class,
                                                  bundle);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#894eee"));
                    }
                }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(commentName);
//        判断用户是否蓝v认证
                String cert_type = comment.getCert_type();
                // Only cert_type "99" adds the icon; null or any other value adds nothing, and the
                // three placeholder characters are covered by an ImageSpan aligned to the text
                // baseline.
                if (cert_type != null && cert_type.equals("99")) {
                    //        占位文字由认证图标替换
                    SpannableString vSpan = new SpannableString("xns");
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.certification);
                    // ImageSpan draws with the drawable's bounds, so they are set to its intrinsic
                    // size; unset bounds are all zero and the icon would draw with no size.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                       drawable.getIntrinsicHeight());
                    vSpan.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), 0, 3,
                                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(vSpan);
                }
                SpannableString colonSpan = new SpannableString("：");
                colonSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#894eee")), 0,
                                  "：".length(),
                                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(colonSpan).append(commentContent);
                if (cCurrent != commentSize - 1) {
                    builder.append("\r\n");
                }
            }
            // Image URLs are searched in the plain text of the finished builder, and each gets a
            // purple ClickableSpan opening PreviewActivity with the URL and where = "allcomment".
            // Positions come from indexOf, so a URL that appears twice only has its first
            // occurrence made clickable.
            ArrayList<String> imageUrls = new ArrayList<>();
            String builderString = builder.toString();
            imageUrls.addAll(ImageUrlUtils.extractImageUrls(builderString));
            if (imageUrls.size() > 0) {
                for (int iCurrent = 0; iCurrent < imageUrls.size(); iCurrent++) {
                    final String imgUrl = imageUrls.get(iCurrent);
                    int start = builderString.indexOf(imgUrl);
                    int end = start + imgUrl.length();
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(Color.parseColor("#894eee"));
                        }

                        @Override
                        public void onClick(View widget) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", imgUrl);
                            bundle.putString("where", "allcomment");
                            CommonUtils.startActivity(context,
                                                      PreviewActivity.class, bundle);
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            //        评论内的链接可点击
            viewHolder.tvComment.setText(builder, TextView.BufferType.SPANNABLE);
            // LinkMovementMethod routes taps to the ClickableSpans; without it nicknames and image
            // links render but do not respond.
            viewHolder.tvComment.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // 设置浏览量
        if (TextUtils.isEmpty(clicks)) {
            viewHolder.tvCommentLook.setVisibility(View.GONE);
        } else {
            viewHolder.tvCommentLook.setVisibility(View.VISIBLE);
            viewHolder.tvCommentLook.setText(clicks + "人看过");
        }
        // 设置标签显示
        if (type.equals("question")) {
            viewHolder.linearTag.setVisibility(View.GONE);
        } else {
            if (tags.size() == 0) {
                viewHolder.linearTag.setVisibility(View.GONE);
            } else {
                viewHolder.linearTag.setVisibility(View.VISIBLE);
                viewHolder.linearTag.removeAllViews();
                for (Tag tag : tags) {
                    String tagColor = tag.getColor();
                    if (!TextUtils.isEmpty(tagColor)) {
                        TextView textView = new TextView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = tagSize;
                        textView.setLayoutParams(layoutParams);
                        int pointColor;
                        if (TextUtils.isEmpty(tag.getColor())) {
                            pointColor = 0xFFFFFF;
                        } else {
                            // Color.parseColor throws IllegalArgumentException on a value it
                            // cannot read, such as a hex code without the leading #.
                            pointColor = Color.parseColor(tag.getColor());
                        }
                        // mutate() gives this dot its own drawable state, so setColor does not
                        // recolour the shared round_shape used by other tags and rows.
                        GradientDrawable drawable = (GradientDrawable) context
                                .getResources()
                                .getDrawable(R.drawable.round_shape).mutate();
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to a tagSize square to give a 10 dp dot left of the text.
                        drawable.setBounds(0, 0, tagSize, tagSize);
                        drawable.setColor(pointColor);
                        textView.setCompoundDrawablePadding(tagPadding);
                        textView.setCompoundDrawables(drawable, null, null, null);
                        textView.setText(tag.getName());
                        textView.setTextColor(pointColor);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        viewHolder.linearTag.addView(textView);
                    }
                }
            }
        }

        // An empty count is shown as "0" because postThumbsUp parses this text as an integer to
        // add one after a successful like.
        if (TextUtils.isEmpty(thumbsUpCount)) {
            viewHolder.tvCommentLike.setText("0");
        } else {
            viewHolder.tvCommentLike.setText(thumbsUpCount);
        }
        lastLessonId=lesson.getId();
//                    设置点赞动画
        updateLikeState(viewHolder.tvCommentLike, lesson);


        // Both buttons get the lesson as their tag before the shared listeners, which read it back
        // on click.
        viewHolder.tvCommentPl.setTag(lesson);
        viewHolder.tvCommentPl.setOnClickListener(commentClickListener);

        viewHolder.tvCommentShare.setTag(lesson);
        viewHolder.tvCommentShare.setOnClickListener(shareClickListener);

    }

    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_all_recyclerview_header, parent, false);
        return new HeaderViewHolder(view);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.relative_header)
        RelativeLayout relativeHeader;
        @Bind(R.id.circle_usericon)
        ImageView ivUsericon;
        @Bind(R.id.iv_renzheng)
        ImageView ivRenzheng;
        @Bind(R.id.tv_username)
        TextView tvUsername;
        @Bind(R.id.tv_marrytime)
        TextView tvMarrytime;
        @Bind(R.id.tv_time)
        TextView tvTime;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Fills the header for lessons[position]. A cert type that is non-empty and not "0" puts the
     * cert description in the date line, with the certification icon for "99", the vip icon for
     * "11" and no icon otherwise; an empty or "0" type hides the icon and shows 婚期 followed by the
     * author date, or 暂无 when it is empty.
     */
    public void bindHeaderViewHolder(HeaderViewHolder viewHolder, int position) {
        Lesson lesson = lessons.get(position);
//        显示用户头像
        Glide.with(context)
                .load(lesson.getAuthor_avatar())
                .centerCrop()
                .bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(context))
                .placeholder(R.mipmap.defaultavatar)
                .into(viewHolder.ivUsericon);
        viewHolder.tvUsername.setText(lesson.getAuthor_nickname());
        //        是否是特别用户
        String authorCertType = lesson.getAuthor_cert_type();
        if (!TextUtils.isEmpty(authorCertType) && !authorCertType.equals("0")) {
            viewHolder.ivRenzheng.setVisibility(View.VISIBLE);
            if (authorCertType.equals("99")) {
                Glide.with(context).load(R.mipmap.certification)
                        .placeholder(R.mipmap.certification)
                        .into(viewHolder.ivRenzheng);
            } else if (authorCertType.equals("11")) {
                Glide.with(context).load(R.mipmap.vip).placeholder(R.mipmap.vip).into(viewHolder.ivRenzheng);
            } else {
                viewHolder.ivRenzheng.setVisibility(View.GONE);
            }
            viewHolder.tvMarrytime.setText(lesson.getAuthor_cert_desc());
        } else {
            viewHolder.ivRenzheng.setVisibility(View.GONE);
            //        婚期
            String authorDate = lesson.getAuthor_date();
            if (TextUtils.isEmpty(authorDate)) {
                viewHolder.tvMarrytime.setText("婚期：暂无");
            } else {
                viewHolder.tvMarrytime.setText("婚期：" + authorDate);
            }
        }
        //        设置时间
        viewHolder.tvTime.setText(lesson.getDate());
    }


    /**
     * Colours the like button from is_thumbsup (red icon and #e84e40 text for "1", grey icon and
     * #bdbdbd otherwise) and replaces the view's touch listener. Each bind creates a new
     * SpringSystem and spring; press drives the spring to 1 and release back to 0.
     */
    private void updateLikeState(final TextView likeTextView, final Lesson lesson) {
        if (lesson.getIs_thumbsup().equals("1")) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.main_list_likered);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeTextView.setCompoundDrawables(drawable, null, null, null);
            likeTextView.setTextColor(Color.parseColor("#e84e40"));
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.main_list_likegray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeTextView.setCompoundDrawables(drawable, null, null, null);
            likeTextView.setTextColor(Color.parseColor("#bdbdbd"));
        }
        SpringSystem springSystem = SpringSystem.create();
        final com.facebook.rebound.Spring spring = springSystem.createSpring();
        //              监听弹簧状态
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                //                    获取弹簧当前值的浮点形式
                float value = (float) spring.getCurrentValue();
                // Spring value 0 gives scale 1.0, value 1 gives 0.5, and a midway 0.4 gives 0.8,
                // so the button shrinks while held and springs back on release.
                float scale = 1f - (value * 0.5f);
                likeTextView.setScaleX(scale);
                likeTextView.setScaleY(scale);
            }
        });
        // Returning true consumes every touch, so no OnClickListener on this view would fire; the
        // like action runs on ACTION_UP instead, and only DOWN and UP are handled.
        likeTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        spring.setEndValue(1);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release does one of three things: logged out opens LoginActivity,
                        // already liked shows a toast, otherwise the request is sent; because
                        // onSuccess sets is_thumbsup to "1", a second release after a like shows
                        // the toast.
                        spring.setEndValue(0);
//                                        判断是否登录,登录点赞
                        if (CommonUtils.isLogin()) {
                            if (lesson.getIs_thumbsup()
                                    .equals("1")) {
                                Toast.makeText(AppContext.getInstance(),
                                               "已赞过该条问答或课程", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
//                                            点赞
                                postThumbsUp(likeTextView, lesson, lesson.getId());
                            }
                        } else {
//                                        未登录,跳转到登录页面
                            CommonUtils.startActivity(context, LoginActivity.class);
                        }
                        break;

                }
                return true;
            }
        });
    }

    /**
     * Type "lesson" posts lesson_id to the lesson endpoint; any other type posts question_id to
     * the question endpoint, with ApiClient.enqueue reporting back through the callback.
     */
    private void postThumbsUp(final TextView zanTextView, final Lesson lesson, final String lessonId) {
        String type = lesson.getType();
        JSONObject params = ApiParams.create();
        String url = null;
        if (type.equals("lesson")) {
            params.put("lesson_id", lesson.getId());
            url = lessonUrl;
        } else {
            params.put("question_id", lesson.getId());
            url = questionUrl;
        }
        ApiClient.enqueue(ApiParams.build(url, params),
                                  new ResultCallback<retrofit.client.Response>() {
                                      @Override
                                      public void onSuccess(retrofit.client.Response response) {
                                          // The shown count is read back and raised by one, so
                                          // "12" becomes "13", then the lesson is marked liked.
                                          zanTextView.setText(
                                                  String.valueOf(Integer.parseInt(zanTextView.getText()
                                                          .toString()) +
                                                          1));
                                          lesson.setIs_thumbsup("1");

                                      }

                                      @Override
                                      public void onFailure(ServerError error) {
                                          // The server message from error.toast() is shown
                                          // briefly; count and like state are left unchanged.
                                          if(lessonId.equals(lesson.getId())){
                                              Toast.makeText(AppContext.getInstance(), error.toast(),
                                                             Toast.LENGTH_SHORT).show();
                                          }
                                      }
                                  });
    }

}

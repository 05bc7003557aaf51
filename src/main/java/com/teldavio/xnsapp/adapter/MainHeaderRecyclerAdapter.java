/*
 * Feeds a sticky-header RecyclerView with one header row and one body row per Lesson. The header
 * shows the author's avatar, name, certification badge and a date line. The body shows the poster,
 * the summary, tags, the comment list, the view count and a like control. Both holder types are
 * inflated and bound with ButterKnife, then filled by bindHeader or bindBody from the lesson at
 * the same position. Content, comment and share clicks go to three listeners created once in the
 * constructor, and each clicked view carries its lesson as a tag. Likes go through
 * updateLikeState, a spring and postLike, which posts JSON to a lesson or question endpoint.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.bean.Comment;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.bean.Tag;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.transformations.CircleTransform;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.ResourceImageSpan;
import com.teldavio.xnsapp.utils.TextMatchUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Because getHeaderId returns the position, the sticky-header library sees a distinct header id
 * for every row, so each body row gets its own header.
 */
public class MainHeaderRecyclerAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {
    private List<Lesson> lessons;
    Context context;
    private LayoutInflater inflater;
    private int avatarSize; //头像大小
    private int summaryTextSize;  //摘要内容字体大小
    private int tagSpacing; //标签间距
    private int tagIconPadding; //图标与标签文本间距
    /**
     * Used as both the width and the height the poster is resized to, which gives a square image
     * as wide as the screen.
     */
    private int screenWidth;
    private String lessonId = ""; //微课id
    private String lessonUrl = ApiConfig.getLessonLikeUrl(); //微课Url
    private String questionUrl = ApiConfig.getQuestionLikeUrl(); //问题Url

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return createHeaderViewHolder(viewGroup);
    }

    /**
     * The second argument is the view type, and every body row uses the same layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        return createBodyViewHolder(viewGroup, pos);
    }

    /**
     * The unconditional cast holds because onCreateViewHolder only ever returns a
     * StickyViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        bindBody((StickyViewHolder) viewHolder, pos);
    }

    /**
     * The type Sticky view holder.
     */
    public class StickyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Iv poster.
         */
        @Bind(R.id.iv_main_content)
        ImageView ivPoster;
        /**
         * The Linear tag.
         */
        @Bind(R.id.linear_tag)
        LinearLayout linearTag;
        /**
         * The Tv main content.
         */
        @Bind(R.id.tv_main_content)
        TextView tvMainContent;
        /**
         * The Tv comment count.
         */
        @Bind(R.id.tv_comment_count)
        TextView tvCommentCount;
        /**
         * The Tv comment.
         */
        @Bind(R.id.tv_comment)
        TextView tvComment;
        /**
         * The Tv comment like.
         */
        @Bind(R.id.tv_comment_like)
        TextView tvCommentLike;
        /**
         * The Tv comment pl.
         */
        @Bind(R.id.tv_comment_pl)
        TextView tvCommentPl;
        /**
         * The Tv comment share.
         */
        @Bind(R.id.tv_comment_share)
        TextView tvCommentShare;
        /**
         * The Tv comment look
         */
        @Bind(R.id.tv_comment_look)
        TextView tvCommentLook;

        @Bind(R.id.relative_bottom)
        RelativeLayout relativeBottom;

        /**
         * Instantiates a new Sticky view holder.
         *
         * @param convertView the convert view
         */
        public StickyViewHolder(View convertView) {
            super(convertView);
            // Runs the StickyViewHolder ViewBinder, so all fields are set before the constructor
            // returns.
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Instantiates a new Main header recycler adapter.
     *
     * @param context the context
     * @param list    the list
     */
    public MainHeaderRecyclerAdapter(Context context, List<Lesson> list) {
        this.lessons = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Sizes are converted from dp to pixels once here: 45 dp for the avatar, 14 dp for summary
        // text, 10 dp for tag spacing and the tag dot, and 5 dp between the dot and the tag text.
        avatarSize = DensityUtils.dip2px(context, 45.0F);
        summaryTextSize = DensityUtils.dip2px(context, 14.0F);
        tagSpacing = DensityUtils.dip2px(context, 10.0F);
        tagIconPadding = DensityUtils.dip2px(context, 5.0F);
        screenWidth = BaseApplication.getInstance().getScreenWidth();

        // One instance of each listener is shared by every row. bindBody attaches the row's lesson
        // as the view tag before it attaches the listener.
        contentClickListener = new LessonContentClickListener(this, context);
        commentClickListener = new CommentClickListener(this, context);
        shareClickListener = new ShareClickListener(this, context);
    }

    /**
     * Create body view holder sticky view holder.
     *
     * @param parent   the parent
     * @param viewType the view type
     * @return the sticky view holder
     */
    public StickyViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself. The parent is
        // still passed so that the row layout's layout params are applied.
        View view = inflater.inflate(R.layout.fragment_main_recyclerview_body, parent, false);
        return new StickyViewHolder(view);
    }


    /**
     * Bind body.
     *
     * @param holder the holder
     * @param pos    the pos
     */
    public void bindBody(final StickyViewHolder holder, int pos) {
         // Every view is set on both branches because holders are recycled, and a GONE left over
         // from an earlier lesson would otherwise persist. getType, getArr_comment and getArr_tag
         // are dereferenced without null checks, so each lesson needs a type and both lists.
         final Lesson lesson = lessons.get(pos);
        final String imgUrl = lesson.getPoster();
        String summary = lesson.getSummary();
        String clicks = lesson.getClicks();

        String thumbsup_count = lesson.getThumbsup_count();
        final List<Comment> arr_comment = lesson.getArr_comment();
        List<Tag> arr_tag = lesson.getArr_tag();
        String type = lesson.getType();

        if (TextUtils.isEmpty(imgUrl)) {
            holder.ivPoster.setVisibility(View.GONE);
        } else {
            holder.ivPoster.setVisibility(View.VISIBLE);

            // RGB_565 uses two bytes per pixel. The image is scaled to a screenWidth square and
            // center-cropped, and default_load is shown until it arrives.
            Picasso.with(context)
                    .load(imgUrl)
                    .config(Bitmap.Config.RGB_565)
                    .resize(screenWidth, screenWidth)
                    .placeholder(R.mipmap.default_load)
                    .centerCrop()
                    .into(holder.ivPoster);
            // A new listener is made on each bind and carries this row's lesson, unlike the shared
            // listeners below.
            holder.ivPoster.setOnClickListener(new PosterClickListener(this, lesson));
        }

        if (TextUtils.isEmpty(summary)) {
            holder.tvMainContent.setVisibility(View.GONE);
        } else {
            holder.tvMainContent.setVisibility(View.VISIBLE);

            // There are three summary styles. A lesson shows plain text. A question gets an icon
            // prefix and a bold first line. Any other type is shown entirely bold at
            // summaryTextSize.
            if (type.equals("lesson")) {
                holder.tvMainContent.setText(summary);
            } else if (type.equals("question")) {
                // indexRN becomes the end of the bold span in the prefixed string, shifted by the
                // four prefix characters. For the summary Hi\nthere the newline is at 2, so
                // indexRN is 6 and the bold covers " Hi" at positions 3 to 5 of "xns Hi\nthere".
                // With no newline, or a newline at position 0, the bold runs to the end.
                int indexRN = summary.indexOf("\n");
                if (indexRN == -1 || indexRN == 0) {
                    indexRN = summary.length() + 4;
                } else {
                    indexRN += 4;
                }

                // "xns" is replaced by the question icon; the summary starts after the 4-character prefix
                SpannableString spannableString1 = new SpannableString("xns " + summary);
                // The size span runs from 3 to the end of the string. It covers the space and the
                // whole summary and leaves the icon span at 0 to 3 alone.
                spannableString1.setSpan(new AbsoluteSizeSpan(summaryTextSize), 3, summary.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString1.setSpan(new StyleSpan(Typeface.BOLD), 3, indexRN, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString1.setSpan(new ResourceImageSpan(context, R.mipmap.question), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvMainContent.setText(spannableString1);
            } else {
                SpannableString spannableString1 = new SpannableString(summary);
                spannableString1.setSpan(new AbsoluteSizeSpan(summaryTextSize), 0, summary.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString1.setSpan(new StyleSpan(Typeface.BOLD), 0, summary.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.tvMainContent.setText(spannableString1);
            }

            // Tags the view with this row's lesson; the same contentClickListener instance is
            // attached to every row's summary.
            holder.tvMainContent.setTag(lesson);
            holder.tvMainContent.setOnClickListener(contentClickListener);
        }


        // With no comments, both comment views are hidden. Otherwise all comments are joined into
        // one spannable, one comment per line.
        if (arr_comment.size() == 0) {
            holder.tvCommentCount.setVisibility(View.GONE);
            holder.tvComment.setVisibility(View.GONE);
        } else {
            // The count text comes from getComment_count, not from arr_comment's size, so it may
            // differ from the number of comments listed below.
            holder.tvCommentCount.setText("共有 " + lesson.getComment_count() + " 条评论");
            holder.tvCommentCount.setVisibility(View.VISIBLE);
            holder.tvComment.setVisibility(View.VISIBLE);

            SpannableStringBuilder builder = new SpannableStringBuilder();

            SpannableString spannableSt;

            int size = arr_comment.size();
            for (int i = 0; i < size; i++) {
                Comment comment = arr_comment.get(i);
                String nickName = comment.getNickname();
                String comment_summary = comment.getSummary();

                // Each line is built as the nickname made clickable by NicknameClickableSpan, an
                // optional certification image, a colon colored #894eee, and then the comment
                // text.
                int end = nickName.length();
                spannableSt = new SpannableString(nickName);
                spannableSt.setSpan(new NicknameClickableSpan(this, nickName), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spannableSt);

                // Only cert type "99" gets the image. The three characters "xns" are placeholders
                // that the ImageSpan draws over, and the bounds are set because ImageSpan draws
                // the drawable at its bounds.
                if (comment.getCert_type() != null && comment.getCert_type().equals("99")) {
                    spannableSt = new SpannableString("xns");
                    Drawable d = context.getResources().getDrawable(R.mipmap.certification);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    spannableSt.setSpan(new ImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(spannableSt);
                }

                spannableSt = new SpannableString("：");
                spannableSt.setSpan(new ForegroundColorSpan(Color.parseColor("#894eee")), 0, "：".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spannableSt).append(comment_summary);

                // "\r\n" goes between comments but not after the last one, so the text ends with
                // the final comment.
                if (i != (size - 1)) {
                    builder.append("\r\n");
                }
            }

            // Matches are found in the plain text. builder.toString() has the same characters as
            // builder, so an index in commentText is also a valid span index in builder.
            ArrayList<String> emailList = new ArrayList<>();
            String commentText = builder.toString();
            emailList.addAll(TextMatchUtils.findMatches(commentText));
            if (emailList.size() > 0) {
                for (int i = 0; i < emailList.size(); i++) {
                    final String email = emailList.get(i);
                    int start = -1;
                    for (int j = 0; j <= i; j++) {
                        if (emailList.get(j).equals(email)) {
                            start = commentText.indexOf(email, start + 1);
                        }
                    }
                    builder.setSpan(new MatchClickableSpan(this, email), start, start + email.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.tvComment.setText(builder, TextView.BufferType.SPANNABLE);
            // LinkMovementMethod passes touches to the clickable spans; without it the nickname
            // and match spans would not respond to taps.
            holder.tvComment.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (TextUtils.isEmpty(clicks)) {
            holder.tvCommentLook.setVisibility(View.GONE);
        } else {
            holder.tvCommentLook.setVisibility(View.VISIBLE);
            holder.tvCommentLook.setText(clicks + "人看过");
        }

        // Questions never show tags; other types show them only when arr_tag is not empty.
        if (type.equals("question")) {
            holder.linearTag.setVisibility(View.GONE);
        } else if (arr_tag.size() == 0) {
            holder.linearTag.setVisibility(View.GONE);
        } else {
            holder.linearTag.setVisibility(View.VISIBLE);
            // Removes tag views added when this recycled holder showed an earlier lesson, so tags
            // do not accumulate.
            holder.linearTag.removeAllViews();

            for (Tag tag : arr_tag) {
                // Tags without a color are skipped. Color.parseColor below throws
                // IllegalArgumentException on a malformed color string.
                if (TextUtils.isEmpty(tag.getColor()))
                    continue;

                TextView textView = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = tagSpacing;
                textView.setLayoutParams(params);
                int color = 0x00ffffff;
                if (TextUtils.isEmpty(tag.getColor())) {

                } else {
                    color = Color.parseColor(tag.getColor());
                }

                // mutate() gives this drawable its own state, so setColor does not recolor other
                // views that use round_shape. The bounds are required because setCompoundDrawables
                // draws at the given bounds, here a tagSpacing (10 dp) square.
                GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.round_shape).mutate();
                drawable.setBounds(0, 0, tagSpacing, tagSpacing);
                drawable.setColor(color);

                textView.setCompoundDrawablePadding(tagIconPadding);
                textView.setCompoundDrawables(drawable, null, null, null);
                textView.setText(tag.getName());
                textView.setTextColor(color);
                // The dot and the text share the tag's color, and the text is 12 sp.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setGravity(Gravity.CENTER_VERTICAL);

                holder.linearTag.addView(textView);
            }
        }

        // An empty like count is shown as "0".
        if (TextUtils.isEmpty(thumbsup_count)) {
            holder.tvCommentLike.setText("0");
        } else {
            holder.tvCommentLike.setText(thumbsup_count);
        }

        // lessonId holds the id of the lesson bound most recently, not the id of any particular
        // row.
        lessonId = lesson.getId();
        // Sets the like icon and color and attaches a fresh spring and touch listener. It runs on
        // every bind, so a recycled view shows this lesson's state.
        updateLikeState(holder.tvCommentLike, lesson);

        // The comment and share views get the lesson as their tag, following the same pattern as
        // the summary.
        holder.tvCommentPl.setTag(lesson);
        holder.tvCommentPl.setOnClickListener(commentClickListener);

        holder.tvCommentShare.setTag(lesson);
        holder.tvCommentShare.setOnClickListener(shareClickListener);
    }

    /**
     * The type Header view holder.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Relative header.
         */
        @Bind(R.id.relative_header)
        RelativeLayout relativeHeader;
        /**
         * The Iv usericon.
         */
        @Bind(R.id.circle_usericon)
        ImageView ivUsericon;
        /**
         * 实名认证
         */
        @Bind(R.id.iv_renzheng)
        ImageView ivRenzheng;
        /**
         * The Tv username.
         */
        @Bind(R.id.tv_username)
        TextView tvUsername;
        /**
         * The Tv marrytime.
         */
        @Bind(R.id.tv_marrytime)
        TextView tvMarrytime;
        /**
         * The Tv time.
         */
        @Bind(R.id.tv_time)
        TextView tvTime;

        /**
         * Instantiates a new Header view holder.
         *
         * @param itemView the item view
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Uses the position as the id.
     *
     * @param pos the pos
     * @return the id
     */
    @Override
    public long getHeaderId(int pos) {
        // Returning the position makes every header id unique, so no two rows share a sticky
        // header.
        return pos;
    }


    /**
     * Create header view holder header view holder.
     *
     * @param parent the parent
     * @return the header view holder
     */
    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_main_recyclerview_header, parent, false);
        return new HeaderViewHolder(view);
    }

    /**
     * Bind header.
     *
     * @param holder the holder
     * @param pos    the pos
     */
    public void bindHeader(HeaderViewHolder holder, int pos) {
        Lesson lesson = lessons.get(pos);

        // The avatar is loaded as an avatarSize square, center-cropped and passed through
        // CircleTransform, with defaultavatar as the placeholder.
        Picasso.with(context)
                .load(lesson.getAuthor_avatar())
                .config(Bitmap.Config.RGB_565)
                .resize(avatarSize, avatarSize)
                .centerCrop()
                .transform(new CircleTransform())
                .placeholder(R.mipmap.defaultavatar)
                .into(holder.ivUsericon);

        holder.tvUsername.setText(lesson.getAuthor_nickname());
        String type = lesson.getAuthor_cert_type();

        // An empty or "0" cert type hides the badge and shows the date line. "99" and "11" load
        // different badge images. Any other non-empty value hides the badge but still puts
        // getAuthor_cert_desc in tvMarrytime.
        if (!TextUtils.isEmpty(type) && !type.equals("0")) {
            holder.ivRenzheng.setVisibility(View.VISIBLE);
            if (type.equals("99"))
                Picasso.with(context)
                        .load(R.mipmap.certification)
                        .config(Bitmap.Config.RGB_565)
                        .into(holder.ivRenzheng);
            else if (type.equals("11"))
                Picasso.with(context)
                        .load(R.mipmap.vip)
                        .config(Bitmap.Config.RGB_565)
                        .into(holder.ivRenzheng);
            else
                holder.ivRenzheng.setVisibility(View.GONE);

            holder.tvMarrytime.setText(lesson.getAuthor_cert_desc());
        } else {
            holder.ivRenzheng.setVisibility(View.GONE);
            // Without a cert type, the line shows a fixed label followed by getAuthor_date, or a
            // fixed fallback text when the date is empty.
            if (TextUtils.isEmpty(lesson.getAuthor_date()))
                holder.tvMarrytime.setText("婚期：暂无");
            else
                holder.tvMarrytime.setText("婚期：" + lesson.getAuthor_date());
        }

        // The date string is shown as given, with no formatting.
        holder.tvTime.setText(lesson.getDate());
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHeader((HeaderViewHolder) viewHolder, position);
    }

    /**
     * Gets item count.
     *
     * @return the item count
     */
    @Override
    public int getItemCount() {
        // Each lesson is one body row with its own header, so the count is the list size. The list
        // is held by reference, so the caller's changes appear after a notify call.
        return lessons.size();
    }

    /**
     * Uses the position as the id.
     *
     * @param pos the pos
     * @return the id
     */
    @Override
    public long getItemId(int pos) {
        // Ids equal positions, so they identify slots rather than lessons.
        return pos;
    }


    /**
     * These are assigned once in the constructor and shared across all rows.
     */
    private View.OnClickListener contentClickListener;
    private View.OnClickListener commentClickListener;
    private View.OnClickListener shareClickListener;

    /**
     * 更新点赞状态
     *
     * @param tvCommentLike
     * @param lesson
     */
    private void updateLikeState(final TextView tvCommentLike, final Lesson lesson) {
        // getIs_thumbsup must not be null. Exactly "1" selects the red icon and #e84e40; anything
        // else selects the gray icon and #bdbdbd.
        if (lesson.getIs_thumbsup().equals("1")) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.main_list_likered);
            // setCompoundDrawables draws nothing useful without bounds, so the minimum size is
            // used as the icon size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCommentLike.setCompoundDrawables(drawable, null, null, null);
            tvCommentLike.setTextColor(Color.parseColor("#e84e40"));
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.main_list_likegray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCommentLike.setCompoundDrawables(drawable, null, null, null);
            tvCommentLike.setTextColor(Color.parseColor("#bdbdbd"));
        }

        //点赞动画
        SpringSystem springSystem = SpringSystem.create();
        final Spring spring = springSystem.createSpring();
        spring.addListener(new LikeSpringListener(this, tvCommentLike));

        tvCommentLike.setOnTouchListener(new LikeTouchListener(this, tvCommentLike, lesson, spring));
    }

    /**
     * 发送点赞请求
     *
     * @param tvCommentLike The tvCommentLike send
     * @param lesson        The lesson send
     * @param userToken     The userToken send
     */
    final void postLike(final TextView tvCommentLike, final Lesson lesson, String userToken) {
        // The body holds user_token plus lesson_id for type "lesson", or question_id for any other
        // type. The same type test picks lessonUrl or questionUrl.
        try {
            String type = lesson.getType();

            JSONObject json = new JSONObject();
            json.put("user_token", userToken);

            if (type.equals("lesson")) {
                json.put("lesson_id", lesson.getId());
            } else {
                json.put("question_id", lesson.getId());
            }

            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, json.toString());
            Request request = type.equals("lesson")
                    ? new Request.Builder().url(lessonUrl).header("User-Agent", "Android/2.4.0_release").post(body).build()
                    : new Request.Builder().url(questionUrl).header("User-Agent", "Android/2.4.0_release").post(body).build();
            // enqueue runs the call asynchronously and hands the result to LikeCallback along with
            // the lesson and the TextView.
            BaseApplication.httpClient.newCall(request).enqueue(new LikeCallback(this, lesson, tvCommentLike));
        } catch (JSONException e) {
            // A JSONException is only printed, and no request is sent in that case.
            e.printStackTrace();
        }
    }
}

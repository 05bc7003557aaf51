/*
 * Feeds a RecyclerView with one flat list built from two lists of lessons: a 热门提问 section header,
 * the hot questions, a 最新提问 section header, then one body row per latest question. Through
 * StickyRecyclerHeadersAdapter, each body row also gets a sticky header showing its author. Every
 * row's type and list index come from arithmetic on hotLessons.size(), so getHeaderId,
 * getItemViewType and both bind methods must agree on the same layout. Clicks go to shared
 * listeners that read a Lesson or an id from the tapped view's tag and start other activities. Two
 * network replies change the data in place and then call notifyDataSetChanged: reloading the hot
 * questions, and the like state of one question.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.AllCommentActivity;
import com.teldavio.xnsapp.activity.MainQuestionActivity;
import com.teldavio.xnsapp.activity.ShareActivity;
import com.teldavio.xnsapp.activity.UserHomeActivity;
import com.teldavio.xnsapp.activity.WebViewActivity;
import com.teldavio.xnsapp.net.http.StringResponseHandler;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.bean.Comment;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.utils.DensityUtil;
import com.teldavio.xnsapp.utils.RegexUtils;
import com.teldavio.xnsapp.widget.IconImageSpan;

import okhttp3.Headers;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.List;

public class QuestionHeaderRecyclerAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {

    /**
     * Used for inflating, Glide loads, drawables, starting activities and showing toasts from the
     * network callbacks.
     */
    Context context;
    private LayoutInflater inflater;

    /**
     * Row types in flat-list order; createStickyViewHolder picks a layout by this value, and
     * QuestionStickyViewHolder uses it to decide which views to look up.
     */
    static int TYPE_HOT_HEADER=1;
    static int TYPE_HOT_ITEM=2;
    static int TYPE_LATEST_HEADER=3;
    static int TYPE_LIST_BODY=4;

    /**
     * Held by reference, so when QuestionListCallback clears and refills it, the list the caller
     * passed in changes too.
     */
    List<Lesson> hotLessons;//热帖内容的集合
    private List<Lesson> latestLessons;//最新提问的集合
    /**
     * Endpoint that sendLikeRequest posts to.
     */
    private String requestUrl = ApiUrls.likeQuestionUrl();
    private View.OnClickListener summaryClickListener;
    private View.OnClickListener commentClickListener;
    private View.OnClickListener shareClickListener;
    private View.OnClickListener questionClickListener;
    private View.OnClickListener avatarClickListener;
    /**
     * Title text size in pixels (14dp converted for this screen), applied to the question title
     * after its icon.
     */
    private int summaryTextSize;

    @Override
    public long getHeaderId(int position) {
        // Both section headers and all hot items return -1, which the sticky-headers library reads
        // as no header. Each body row returns its own position, so every latest question gets a
        // header of its own. With 3 hot lessons, positions 0–4 return -1 and position 5 returns 5.
        if (position<hotLessons.size() + 2){
            return -1;
        }else {
            return position;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only body rows have header ids, so each holder here comes from createHeaderViewHolder.
        bindHeaderViewHolder((QuestionHeaderViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStickyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStickyViewHolder((QuestionStickyViewHolder)holder, position);
    }

    /**
     * Each listener is created once and shared by all rows. It reads the row's data from the
     * clicked view's tag, so binding must set that tag.
     */
    public QuestionHeaderRecyclerAdapter(Context context, List<Lesson> hotLessons, List<Lesson> latestLessons) {
        this.latestLessons = latestLessons;

        this.context=context;
        this.hotLessons=hotLessons;

        inflater= LayoutInflater.from(context);
        summaryTextSize = DensityUtil.dip2px(context, 14);
        summaryClickListener = new QuestionSummaryClickListener(this,context);
        commentClickListener = new QuestionCommentClickListener(this,context);
        shareClickListener = new QuestionShareClickListener(this, context);
        questionClickListener = new QuestionItemClickListener(this,context);
        avatarClickListener = new QuestionAvatarClickListener(this,context);
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 hot lessons: position 0 is the hot header, 1–3 are hot items, 4 is the
        // latest header, and 5 onward are body rows. The final -1 can only be reached by a
        // negative position.
        if (position == 0) {
            return TYPE_HOT_HEADER;
        }else if (position >0 && position < hotLessons.size() + 1) {
            return TYPE_HOT_ITEM;
        }else if (position == hotLessons.size() + 1){
            return TYPE_LATEST_HEADER;
        }else if (position >= hotLessons.size() + 2){
            return TYPE_LIST_BODY;
        }
        return -1;
    }

    public QuestionStickyViewHolder createStickyViewHolder(ViewGroup parent, int viewType){
        QuestionStickyViewHolder stickyViewHolder=null;

        // Any other viewType leaves the holder null.
        if (viewType==TYPE_HOT_HEADER) {
            View hotHeader =inflater.inflate(R.layout.fragment_question_text, parent,false);
            stickyViewHolder=new QuestionStickyViewHolder(hotHeader,viewType);
        }else if (viewType==TYPE_LATEST_HEADER) {
            View latestHeader =inflater.inflate(R.layout.fragment_question_text_new, parent,false);
            stickyViewHolder=new QuestionStickyViewHolder(latestHeader,viewType);
        }else if (viewType==TYPE_HOT_ITEM) {
            View hotItem =inflater.inflate(R.layout.fragment_question_simple, parent,false);
            stickyViewHolder=new QuestionStickyViewHolder(hotItem,viewType);
        }else if (viewType==TYPE_LIST_BODY) {
            View listBody =inflater.inflate(R.layout.fragment_question_recyclerview_body, parent,false);
            stickyViewHolder=new QuestionStickyViewHolder(listBody,viewType);
        }
        return stickyViewHolder;
    }

    public void bindStickyViewHolder(QuestionStickyViewHolder holder, int position){

        // These branches use the same position ranges as getItemViewType, so each row finds the
        // fields its holder looked up.
        if (position == 0){
            holder.tipTextView.setText("热门提问");

            // A new listener is set on each bind; a tap only calls loadQuestions.
            holder.changeView.setOnClickListener(new QuestionChangeClickListener(this,holder));
        }else if (position > 0 && position < hotLessons.size() + 1){

            // Hot items sit after the hot header, so position 1 reads hotLessons[0].
            Lesson hotLesson=hotLessons.get(position-1);
            //【头像】url
            String hotAvatarUrl=hotLesson.getAuthor_avatar();
            // The avatar is cropped to a circle, with the default avatar shown until the image
            // loads.
            Glide.with(context)
                    .load(hotAvatarUrl)
                    .centerCrop()
                    .bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(context))
                    .placeholder(R.mipmap.defaultavatar)
                    .into(holder.avatarView);
            String hotTitle = hotLesson.getTitle();
            //【标题】
            holder.titleView.setText(hotTitle);

            //【回答个数】
            final String hotCommentCount = hotLesson.getComment_count();
            holder.responseCountView.setText(hotCommentCount + "个回答");
            // The question id goes in the tag for QuestionItemClickListener.
            holder.itemContainer.setTag(hotLesson.getId());
            holder.itemContainer.setOnClickListener(questionClickListener);

            //【点击头像】
            holder.avatarView.setTag(R.id.avatar_tag, hotLesson.getAuthor_id());
            holder.avatarView.setOnClickListener(avatarClickListener);
        }else if (position == hotLessons.size() + 1){
            holder.latestTitleView.setText("最新提问");

        }else{
            // Body rows come after both headers and all hot items. With 3 hot lessons, position 5
            // reads latestLessons[0] and position 9 reads latestLessons[4].
            int latestPosittion=position-(hotLessons.size()+2);
            //【页面内容】
            Lesson latetLesson=latestLessons.get(latestPosittion);
            String content = latetLesson.getSummary();
            String comment_count = latetLesson.getComment_count();
            String clicks = latetLesson.getClicks();
            String thumbsup_count = latetLesson.getThumbsup_count();
            List<Comment> arr_commnet = latetLesson.getArr_comment();

            //【标题】MainTitle
            if (TextUtils.isEmpty(content)) {
                holder.mainTitleView.setVisibility(View.GONE);
                holder.mainSummaryView.setVisibility(View.GONE);
            }else{
                holder.mainTitleView.setVisibility(View.VISIBLE);

                // The summary's first line becomes the title and its second line the subtitle; any
                // lines after the second are not shown.
                String[] strings = content.split("\n");
                int titleHeaderLength=3 + 1;//前缀“xns ”的长度
                // For a first line "ab", titleLength is 2 + 4 = 6, which is the full length of
                // "xns ab".
                int titleLength = strings[0].length() + titleHeaderLength;

                if (strings.length == 1){
                    holder.mainSummaryView.setVisibility(View.GONE);
                }else{
                    //【副标题】
                    holder.mainSummaryView.setVisibility(View.VISIBLE);
                    holder.mainSummaryView.setText(strings[1]);
                }

                //【图标】+标题
                SpannableString title = new SpannableString("xns " + strings[0]);
                // Size and bold cover index 3 to the end, which is the space plus the title text.
                // Characters 0–2 are the "xns" placeholder, which the icon span below draws over.
                title.setSpan(new AbsoluteSizeSpan(summaryTextSize), 3,titleLength,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setSpan(new StyleSpan(Typeface.BOLD), 3,titleLength,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setSpan(new IconImageSpan(context, R.mipmap.question),0,3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.mainTitleView.setText(title);
                // The title and subtitle both carry the Lesson in their tag, for
                // QuestionSummaryClickListener.
                holder.mainTitleView.setTag(latetLesson);
                holder.mainTitleView.setOnClickListener(this.summaryClickListener);

                holder.mainSummaryView.setTag(latetLesson);
                holder.mainSummaryView.setOnClickListener(this.summaryClickListener);
            }

            //【评论】Comment
            if (arr_commnet.size() == 0) {
                holder.commentCountView.setVisibility(View.GONE);
                holder.commentView.setVisibility(View.GONE);
            }else{
                holder.commentCountView.setText("共有 " + comment_count + " 条评论");
                holder.commentCountView.setVisibility(View.VISIBLE);
                holder.commentView.setVisibility(View.VISIBLE);

                //【评论&昵称】
                SpannableStringBuilder spannable = new SpannableStringBuilder();
                int count=arr_commnet.size();
                for (int i=0;i<count;i++) {
                    Comment comment=arr_commnet.get(i);
                    final String kokoName =  comment.getNickname();
                    final String kokocomment = comment.getSummary();
                    int kokoNameLength = kokoName.length();

                    SpannableString name = new SpannableString(kokoName);//评论者的昵称
                    // The nickname span covers the whole name; its onClick does nothing.
                    name.setSpan(new QuestionNicknameSpan(this, kokoName), 0, kokoNameLength,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.append(name);
                    //【认证】
                    if ((comment.getCert_type()) !=null && (comment.getCert_type()).equals("99")){
                        //添加认证小图标
                        final SpannableString honor=new SpannableString("xns");
                        Drawable d = context.getResources().getDrawable(R.mipmap.certification);
                        // An ImageSpan draws only within the bounds set on its drawable, so the
                        // icon uses its intrinsic size in place of the three placeholder
                        // characters.
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        honor.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), 0, 3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.append(honor);
                    }

                    final SpannableString string = new SpannableString("：");
                    // Only the colon is colored; the comment text after it keeps the view's
                    // default color.
                    string.setSpan(new ForegroundColorSpan(Color.parseColor("#894eee")), 0, "：".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.append(string).append(kokocomment);

                    if (i!=count-1) {
                        spannable.append("\r\n");
                    }
                }

                // 正则匹配生成相应的超链接
                ArrayList<String> arrayList = new ArrayList<>();
                // Links are searched in the plain text of the assembled builder, so the offsets
                // found here line up with the builder's characters.
                String everything = spannable.toString();

                arrayList.addAll(RegexUtils.matchLinks(everything));

                if (arrayList.size() > 0) {
                    for (int linkCount = 0; linkCount < arrayList.size(); linkCount++) {
                        final String username = arrayList.get(linkCount);
                        // indexOf finds the first occurrence, so if the same link text appears
                        // twice, only the first one gets a span.
                        int index = everything.indexOf(username);
                        spannable.setSpan(new QuestionUsernameSpan(this, username), index, index + username.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                holder.commentView.setText(spannable, TextView.BufferType.SPANNABLE);
                // LinkMovementMethod passes taps on to the clickable spans; without it, nickname
                // and link spans would not receive clicks.
                holder.commentView.setMovementMethod(LinkMovementMethod.getInstance());
            }

            //【浏览次数】
            if (TextUtils.isEmpty(clicks)){
                holder.lookCountView.setVisibility(View.GONE);
            }else{
                holder.lookCountView.setVisibility(View.VISIBLE);
                holder.lookCountView.setText(clicks + "人看过");
            }

            //【点赞】
            if (TextUtils.isEmpty(thumbsup_count)){
                // A missing like count shows as 0.
                holder.likeCountView.setText("0");
            }else{
                holder.likeCountView.setText(thumbsup_count);
            }
            // Runs on every bind because a recycled view may have shown another lesson. It resets
            // the icon, color and touch handling for this lesson.
            this.bindLikeButton(holder.likeCountView,latetLesson);

            // The comment and share buttons carry the Lesson in their tags for their listeners.
            holder.commentButton.setTag(latetLesson);
            holder.commentButton.setOnClickListener(this.commentClickListener);

            holder.shareView.setTag(latetLesson);
            holder.shareView.setOnClickListener(this.shareClickListener);
        }
    }

    public QuestionHeaderViewHolder createHeaderViewHolder(ViewGroup parent){
        View view =inflater.inflate(R.layout.layout_all_recyclerview_header, parent,false);
        return new QuestionHeaderViewHolder(view);
    }

    public void bindHeaderViewHolder(QuestionHeaderViewHolder holder, int position){

        // Uses the same offset as body rows in bindStickyViewHolder, since header ids exist only
        // at body positions. With 3 hot lessons, header position 5 reads latestLessons[0].
        int latestPosittion=position-(hotLessons.size()+2);
        Lesson latetLesson=latestLessons.get(latestPosittion);
        //url
        String headerAvatarUrl = latetLesson.getAuthor_avatar();

        Glide.with(context)
                .load(headerAvatarUrl)
                .centerCrop()
                .bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(context))
                .placeholder(R.mipmap.defaultavatar)
                .into(holder.avatarView);
        String headerName =latetLesson.getAuthor_nickname();
        holder.nameView.setText(headerName);

        //认证
        String headerRelationStatus =latetLesson.getAuthor_cert_type();
        // Cert type "99" shows the certification icon and "11" the vip icon; any other value that
        // is not "0" hides the icon. In all three cases the second line shows the author's cert
        // description. An empty type or "0" hides the icon and shows the wedding date, or 暂无 when
        // there is no date.
        if (!TextUtils.isEmpty(headerRelationStatus) && !headerRelationStatus.equals("0")) {
            holder.certIconView.setVisibility(View.VISIBLE);
            if (headerRelationStatus.equals("99")){
                Glide.with(context)
                        .load(Integer.valueOf(R.mipmap.certification))
                        .into(holder.certIconView);
            }else if(headerRelationStatus.equals("11")){
                Glide.with(context)
                        .load(Integer.valueOf(R.mipmap.vip))
                        .into(holder.certIconView);
            }else{
                holder.certIconView.setVisibility(View.GONE);
            }
            // The variable is reused for the cert description text.
            headerRelationStatus =latetLesson.getAuthor_cert_desc();
            holder.marriageTimeView.setText(headerRelationStatus);
        }else{
            holder.certIconView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(latetLesson.getAuthor_date())){
                holder.marriageTimeView.setText("婚期：暂无");
            }else{
                holder.marriageTimeView.setText("婚期：" + latetLesson.getAuthor_date());
            }
        }

        //time
        String headerPubDate = latetLesson.getDate();
        holder.dateView.setText(headerPubDate);
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the section headers: 3 hot and 5 latest lessons give 10 rows.
        return hotLessons.size()+latestLessons.size()+2;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the item id.
        return position;
    }

    /**
     * Always requests page 1; QuestionListCallback puts the reply in place of hotLessons.
     */
    public void loadQuestions(){
        JSONObject parameters = ApiParams.newParams();
        parameters.put("page", "1");

        ApiClient.send(ApiParams.build(ApiUrls.questionListUrl(), parameters),new QuestionListCallback(this));
    }

    private void bindLikeButton(final TextView likeButton, final Lesson lesson){
        // equals is called on the value itself, so is_thumbsup must not be null. "1" gives the red
        // icon and color; anything else gives gray.
        if (lesson.getIs_thumbsup().equals("1")){
            Drawable drawable = this.context.getResources().getDrawable(R.mipmap.main_list_likered);
            // setCompoundDrawables draws only inside the bounds set on the drawable, so they are
            // set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeButton.setCompoundDrawables(drawable, null, null, null);
            likeButton.setTextColor(Color.parseColor("#e84e40"));
        }else{
            Drawable drawable = this.context.getResources().getDrawable(R.mipmap.main_list_likegray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeButton.setCompoundDrawables(drawable, null, null, null);
            likeButton.setTextColor(Color.parseColor("#bdbdbd"));
        }
        // A new spring is made on each bind and handed to both the spring listener and the touch
        // listener, which ties them to this button.
        Spring spring = SpringSystem.create().createSpring();
        spring.addListener(new QuestionLikeSpringListener(this,likeButton));
        likeButton.setOnTouchListener(new QuestionLikeTouchListener(this, likeButton, lesson, spring));
    }

    /**
     * Only the question id is sent. QuestionLikeCallback writes the reply back into the same
     * Lesson and rebinds.
     */
    private void sendLikeRequest(final TextView likeButton, final Lesson lesson,String option)
    {
        JSONObject params = ApiParams.newParams();
        params.put("question_id", lesson.getId());

        ApiClient.send(ApiParams.build(requestUrl, params), new QuestionLikeCallback(this, lesson, likeButton));
    }

    /**
     * Only the fields for the holder's own view type are looked up; the rest stay null. Binding
     * must therefore use only the fields that match the row's position.
     */
    public class QuestionStickyViewHolder extends RecyclerView.ViewHolder {

        TextView tipTextView;
        ImageView changeIconView;
        TextView changeView;

        TextView latestTitleView;

        RelativeLayout itemContainer;
        ImageView avatarView;
        TextView titleView;
        TextView responseCountView;

        TextView mainTitleView;//标题1
        TextView mainSummaryView;//副标题
        TextView commentCountView;//共有……条评论
        TextView commentView;//评论
        TextView likeCountView;//点赞数
        TextView commentButton;//评论按键
        TextView shareView;//分享
        TextView lookCountView;//xx人浏览过
        RelativeLayout bottomLayout;//最下面一排

        public QuestionStickyViewHolder(View view,int viewType) {
            super(view);

            if (viewType== QuestionHeaderRecyclerAdapter.TYPE_HOT_HEADER){
                tipTextView = (TextView)view.findViewById(R.id.tv_tishi);
                changeIconView = (ImageView)view.findViewById(R.id.iv_change);
                changeView = (TextView)view.findViewById(R.id.tv_change);
            }else if(viewType== QuestionHeaderRecyclerAdapter.TYPE_LATEST_HEADER){
                // The latest header's layout root is itself the TextView.
                latestTitleView=(TextView)view;
            }else if (viewType== QuestionHeaderRecyclerAdapter.TYPE_HOT_ITEM){
                itemContainer = (RelativeLayout)view.findViewById(R.id.relative_container);
                avatarView = (ImageView)view.findViewById(R.id.iv_avatar);
                titleView = (TextView)view.findViewById(R.id.tv_title);
                responseCountView = (TextView)view.findViewById(R.id.tv_response);
            }else if (viewType== QuestionHeaderRecyclerAdapter.TYPE_LIST_BODY){
                mainTitleView = (TextView)view.findViewById(R.id.tv_main_title);
                mainSummaryView = (TextView)view.findViewById(R.id.tv_main_summary);
                commentCountView = (TextView)view.findViewById(R.id.tv_comment_count);
                commentView = (TextView)view.findViewById(R.id.tv_comment);
                likeCountView = (TextView)view.findViewById(R.id.tv_comment_like);
                commentButton = (TextView)view.findViewById(R.id.tv_comment_pl);
                shareView = (TextView)view.findViewById(R.id.tv_comment_share);
                lookCountView = (TextView)view.findViewById(R.id.tv_comment_look);
                bottomLayout = (RelativeLayout)view.findViewById(R.id.relative_bottom);
            }
        }
    }

    /**
     * Views of the sticky author header filled by bindHeaderViewHolder.
     */
    public class QuestionHeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        ImageView certIconView;
        TextView nameView;
        TextView marriageTimeView;
        TextView dateView;

        public QuestionHeaderViewHolder(View view) {
            super(view);

            avatarView = (ImageView)view.findViewById(R.id.circle_usericon);
            certIconView = (ImageView)view.findViewById(R.id.iv_renzheng);
            nameView = (TextView)view.findViewById(R.id.tv_username);
            marriageTimeView = (TextView)view.findViewById(R.id.tv_marrytime);
            dateView = (TextView)view.findViewById(R.id.tv_time);

        }
    }


    /**
     * Shared by the summary and hot-item listeners to open a question by its id.
     */
    static void openQuestion(Context context, String questionId) {
        Intent intent = new Intent(context, MainQuestionActivity.class);
        intent.putExtra("question_id", questionId);
        context.startActivity(intent);
    }

    /** A latest question's title or summary (tag: its Lesson) opens the question. */
    static class QuestionSummaryClickListener implements View.OnClickListener {
        private final Context context;

        QuestionSummaryClickListener(QuestionHeaderRecyclerAdapter adapter, Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // The tag must be the Lesson set in bindStickyViewHolder; a different tag type would
            // fail the cast.
            openQuestion(context, ((Lesson) v.getTag()).getId());
        }
    }

    /** A hot question's row (tag: its id) opens the question. */
    static class QuestionItemClickListener implements View.OnClickListener {
        private final Context context;

        QuestionItemClickListener(QuestionHeaderRecyclerAdapter adapter, Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            openQuestion(context, (String) v.getTag());
        }
    }

    /** 评论 (tag: the Lesson) opens the answers of the question, to write one. */
    static class QuestionCommentClickListener implements View.OnClickListener {
        private final Context context;

        QuestionCommentClickListener(QuestionHeaderRecyclerAdapter adapter, Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, AllCommentActivity.class);
            intent.putExtra("type", "question");
            intent.putExtra("type_id", ((Lesson) v.getTag()).getId());
            // An empty reply_id means the comment goes to the question, not to another reply.
            intent.putExtra("reply_id", "");
            context.startActivity(intent);
        }
    }

    /** 分享 (tag: the Lesson) opens the share sheet for the question. */
    static class QuestionShareClickListener implements View.OnClickListener {
        private final Context context;

        QuestionShareClickListener(QuestionHeaderRecyclerAdapter adapter, Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            Lesson lesson = (Lesson) v.getTag();
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("type", "question");
            intent.putExtra("type_id", lesson.getId());
            intent.putExtra("author_id", lesson.getAuthor_id());
            // The author id and collected flag are passed along with the question id to the share
            // screen.
            intent.putExtra("is_collected", lesson.getIs_collected());
            context.startActivity(intent);
        }
    }

    /** An avatar (tag R.id.avatar_tag: the author's id) opens the author's home page. */
    static class QuestionAvatarClickListener implements View.OnClickListener {
        private final Context context;

        QuestionAvatarClickListener(QuestionHeaderRecyclerAdapter adapter, Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, UserHomeActivity.class);
            intent.putExtra("user_id", (String) v.getTag(R.id.avatar_tag));
            context.startActivity(intent);
        }
    }

    /** 换一批: the hot questions are asked for again. */
    static class QuestionChangeClickListener implements View.OnClickListener {
        private final QuestionHeaderRecyclerAdapter adapter;

        QuestionChangeClickListener(QuestionHeaderRecyclerAdapter adapter, QuestionStickyViewHolder holder) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            adapter.loadQuestions();
        }
    }

    /** The new hot questions ({"lessons":[...]}) take the place of the old ones. */
    static class QuestionListCallback extends StringResponseHandler {
        private final QuestionHeaderRecyclerAdapter adapter;

        QuestionListCallback(QuestionHeaderRecyclerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onSuccess(int statusCode, Headers headers, String response) {
            // Cleared and refilled in place, so the caller's list also changes. The number of hot
            // rows, and with it every later position, can shift, which is why the whole set is
            // re-notified.
            adapter.hotLessons.clear();
            // The reply is parsed as an object, and its "lessons" field is then parsed as an array
            // of Lesson.
            adapter.hotLessons.addAll(JSON.parseArray(JSON.parseObject(response).getString("lessons"), Lesson.class));
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Request request, Throwable error) {
            // On failure the hot list is left as it was and the error message is shown.
            Toast.makeText(adapter.context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** A commenter's nickname: purple, not underlined. */
    static class QuestionNicknameSpan extends PurpleSpan {
        QuestionNicknameSpan(QuestionHeaderRecyclerAdapter adapter, String nickname) {
        }

        /**
         * Empty, so a nickname tap does nothing.
         */
        @Override
        public void onClick(View widget) {
        }
    }

    /** A link in a comment: opens the page in the app's web view. */
    static class QuestionUsernameSpan extends PurpleSpan {
        private final QuestionHeaderRecyclerAdapter adapter;
        private final String link;

        QuestionUsernameSpan(QuestionHeaderRecyclerAdapter adapter, String link) {
            this.adapter = adapter;
            this.link = link;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(adapter.context, WebViewActivity.class);
            // The matched text is passed unchanged as the page url.
            intent.putExtra("url", link);
            adapter.context.startActivity(intent);
        }
    }

    /**
     * Only ties the base spring listener to this button.
     */
    static class QuestionLikeSpringListener extends LikeSpringListener {
        QuestionLikeSpringListener(QuestionHeaderRecyclerAdapter adapter, TextView likeButton) {
            super(likeButton);
        }
    }

    static class QuestionLikeTouchListener extends LikeTouchListener {
        private final QuestionHeaderRecyclerAdapter adapter;

        QuestionLikeTouchListener(QuestionHeaderRecyclerAdapter adapter, TextView likeButton, Lesson lesson, Spring spring) {
            super(adapter.context, likeButton, lesson, spring);
            this.adapter = adapter;
        }

        @Override
        void like(String token) {
            // Sends the like request with this row's button and lesson.
            adapter.sendLikeRequest(likeButton, lesson, "like");
        }
    }

    /** The like's answer ({"is_thumbsup","thumbsup"}): the question and its button show it. */
    static class QuestionLikeCallback extends StringResponseHandler {
        private final QuestionHeaderRecyclerAdapter adapter;
        private final Lesson lesson;
        private final TextView likeButton;

        QuestionLikeCallback(QuestionHeaderRecyclerAdapter adapter, Lesson lesson, TextView likeButton) {
            this.adapter = adapter;
            this.lesson = lesson;
            this.likeButton = likeButton;
        }

        @Override
        public void onSuccess(int statusCode, Headers headers, String response) {
            JSONObject data = JSON.parseObject(response);
            // Both values come from the server reply rather than a local toggle. The rebind then
            // picks red or gray in bindLikeButton and shows the new count.
            lesson.setIs_thumbsup(data.getString("is_thumbsup"));
            lesson.setThumbsup_count(data.getString("thumbsup"));
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Request request, Throwable error) {
            Toast.makeText(adapter.context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Feeds a list with one row per Comment plus one trailing footer row. getCount reports one more
 * than the list size, and getView inflates tv_allcomment for that last position. Every other
 * position reuses or inflates a list_comment_item row and fills its CommentViewHolder, which is
 * kept in the view's tag, from the comment: a circular avatar, name, time, text with highlighted
 * mentions, a badge, image-strip visibility and like state. The list is stored by reference, so
 * changes to it appear once the owning list redraws.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.Comment;
import com.teldavio.xnsapp.transformations.CircleTransform;
import com.teldavio.xnsapp.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ListCommentAdapter extends BaseAdapter {

    /**
     * Positions 0 to size-1 index this list directly, and position size is the footer.
     */
    private List<Comment> comments;
    Context context;
    private boolean liked;
    private int imageSizePx;
    public ListCommentAdapter(Context context,List<Comment> comments) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The extra row is the footer, so an empty list still gives one row. For example, three
        // comments give a count of 4, with position 3 as the footer.
        return comments.size()+1;
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id follows its slot rather than its comment when the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The footer is inflated fresh on each call, and the passed convertView is ignored for it.
        if(position == comments.size()){
            convertView = LayoutInflater.from(context).inflate(R.layout.tv_allcomment,parent,false);
        }else{
            CommentViewHolder cv = null;
            // Only a recycled RelativeLayout is taken as a comment row and has its tag cast to the
            // holder. Any other view, such as a recycled footer, is replaced by a newly inflated
            // row with a new holder in its tag.
            if (convertView == null || !(convertView instanceof RelativeLayout)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_comment_item, parent, false);
                cv = new CommentViewHolder(convertView);
                convertView.setTag(cv);
            }else{
                cv = (CommentViewHolder) convertView.getTag();
            }

            final Comment comment = comments.get(position);
            // The count arrives as a string. parseInt throws NumberFormatException on null, empty
            // or non-numeric text, and that exception ends getView.
            final int like_count = Integer.parseInt(comment.getThumbsup_count());

            // The avatar is decoded as RGB_565, resized to a 45dp square in pixels,
            // center-cropped, then clipped to a circle. Loading into the holder's ImageView lets
            // Picasso drop a pending load left from the row's previous comment.
            Picasso.with(context).load(comment.getAvatar()).config(Bitmap.Config.RGB_565)
                    .resize(DensityUtils.dpToPx(context, 45.0F), DensityUtils.dpToPx(context, 45.0F)).
                    centerCrop().transform(new CircleTransform()).into(cv.ivUsericon);
            cv.tvUsername.setText(comment.getNickname());
            cv.tvTime.setText(comment.getCreate_time());
            // The reply prefix and @name are added only when both the comment id and the reply-to
            // name are non-empty; otherwise the text is just the summary.
            if(!TextUtils.isEmpty(comment.getComment_id()) &&
                    !TextUtils.isEmpty(comment.getReply_to_name())){
                cv.tvComment.setText("回复@"+comment.getReply_to_name()+" "+comment.getSummary());
            }else {
                cv.tvComment.setText(comment.getSummary());
            }
            // highlights "@name" mentions in the comment text
            String regex="@([\u4e00-\u9fa5A-Z0-9a-z(\u00e9|\u00eb|\u00ea|\u00e8|\u00e0|\u00e2|\u00e4|\u00e1|\u00f9|\u00fc|\u00fb|\u00fa|\u00ec|\u00ef|\u00ee|\u00ed)?[\ue000-\uf8ff]|[\\x{1f300}-\\x{1f7ff}]._-]+)";
            // A mention runs from @ up to the first character outside the bracketed class, so
            // "@abc def" colours only "@abc". The click handler is left empty.
            Link repLink = new Link(Pattern.compile(String.valueOf(regex)))
                    .setTextColor(Color.parseColor("#894eee"))
                    .setUnderlined(false)
                    .setOnClickListener(new Link.OnClickListener() {
                        @Override
                        public void onClick(String clickedText) {
                        }
                    });
            // This styles the text already in tvComment, so it must run after the setText above.
            // An @name in a reply prefix gets coloured too when its characters fit the pattern.
            LinkBuilder.on(cv.tvComment).addLink(repLink).build();

            // Cert type 99 shows the certification icon, 11 shows the vip icon, and any other
            // value hides the badge. Every branch sets visibility because a recycled row may still
            // show the previous comment's badge.
            if(comment.getCert_type().equals("99")){
                cv.ivCert.setVisibility(View.VISIBLE);
                Picasso.with(context).load(R.mipmap.certification).into(cv.ivCert);
            }else if(comment.getCert_type().equals("11")){
                cv.ivCert.setVisibility(View.VISIBLE);
                Picasso.with(context).load(R.mipmap.vip).into(cv.ivCert);
            }else{
                cv.ivCert.setVisibility(View.GONE);
            }
            imageSizePx = DensityUtils.dpToPx(context,60.0f);
            ArrayList<String> icon_arr = (ArrayList<String>) comment.getImage_arr();

            // Only the strip's visibility depends on the image list here; a null or empty list
            // hides it.
            if(icon_arr != null && icon_arr.size() >=1){
                cv.linearImg.setVisibility(View.VISIBLE);
            }else{
                cv.linearImg.setVisibility(View.GONE);
            }
            cv.tvLikeCount.setText(""+like_count);
            // An Is_thumbsup value of "1" colours the icon, count and label red, and any other
            // value colours them gray. Both branches set all three because recycled rows keep the
            // previous comment's colours.
            if(comment.getIs_thumbsup().equals("1")){
                liked = true;
                cv.ivLike.setImageResource(R.mipmap.finger_redicon);
                cv.tvLikeCount.setTextColor(Color.parseColor("#e84e40"));
                cv.tvZan.setTextColor(Color.parseColor("#e84e40"));
            }else{
                liked = false;
                cv.ivLike.setImageResource(R.mipmap.finger_grayicon);
                cv.tvLikeCount.setTextColor(Color.parseColor("#bdbdbd"));
                cv.tvZan.setTextColor(Color.parseColor("#bdbdbd"));
            }
            // A count of zero hides the number and leaves only the icon and label, while any other
            // count, such as 5, is shown.
            if(like_count == 0){cv.tvLikeCount.setVisibility(View.GONE);}else{cv.tvLikeCount.setVisibility(View.VISIBLE);}
            comment.getComment_id();

            cv.ivUsericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
        return convertView;
    }
    /**
     * Holds one comment row's widgets, looked up once at inflation and stored in the row's tag so
     * recycled rows skip the lookups.
     */
    static class CommentViewHolder{
        @Bind(R.id.iv_usericon)ImageView ivUsericon;
        @Bind(R.id.iv_cert)ImageView ivCert;
        @Bind(R.id.tv_username)TextView tvUsername;
        @Bind(R.id.tv_time)TextView tvTime;
        @Bind(R.id.tv_comment)TextView tvComment;
        @Bind(R.id.iv_img1)ImageView ivImg1;
        @Bind(R.id.iv_img2)ImageView ivImg2;
        @Bind(R.id.iv_img3)ImageView ivImg3;
        @Bind(R.id.linear_img)LinearLayout linearImg;
        @Bind(R.id.relative_header)RelativeLayout relativeHeader;
        @Bind(R.id.iv_response)ImageView ivResponse;
        @Bind(R.id.linear_response)LinearLayout linearResponse;
        @Bind(R.id.iv_like)ImageView ivLike;
        @Bind(R.id.tv_like_count)TextView tvLikeCount;
        @Bind(R.id.tv_zan)TextView tvZan;
        @Bind(R.id.linear_like)LinearLayout linearLike;
        CommentViewHolder(View view){
            // Fills every @Bind field from the given row. This must finish before getView reads
            // any field, and it throws if the row lacks one of the ids.
            ButterKnife.bind(this,view);
        }
    }
}

/*
 * Backs a list of find sections, turning each FindNew into one of three row layouts chosen by its
 * type string: an auto-turning banner, a recommend row with a cover image above inflated item
 * views, or a plain row with a title header and a horizontal scroller. getView picks the layout,
 * reuses a recycled row only when it carries the holder tag for that layout, and loads images
 * through Picasso at pixel sizes computed once in the constructor. Shared click listeners get
 * their per-row data from view tags, while banner and scroller rows get new listeners holding
 * their item list on every bind.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.bean.FindItemDic;
import com.teldavio.xnsapp.bean.FindNew;
import com.teldavio.xnsapp.transformations.RoundedCornersTransformation;
import com.teldavio.xnsapp.widget.RecyclerImageView;
import com.teldavio.xnsapp.ui.widget.xnshorizontalscrollview.HorizontalActicleAdapter;
import com.teldavio.xnsapp.ui.widget.xnshorizontalscrollview.HorizontalPackageAdapter;
import com.teldavio.xnsapp.ui.widget.xnshorizontalscrollview.HorizontalThemeAdapter;
import com.teldavio.xnsapp.ui.widget.xnshorizontalscrollview.XnsHorizontalScrollView;
import com.teldavio.xnsapp.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class FindListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<FindNew> findNews;
    Context context;
    private int imageSize;
    private int screenWidth;
    private int bannerHeight;
    private int coverHeight;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Handed to the banner as its page data, one image URL per page.
     */
    private List<String> bannerUrls;

    /**
     * These six are each created once and attached to many rows; each row puts its own data in the
     * clicked view's tag before attaching one.
     */
    private View.OnClickListener articleItemClickListener;
    private View.OnClickListener articleCoverClickListener;
    private View.OnClickListener personCoverClickListener;
    private View.OnClickListener personItemClickListener;
    private View.OnClickListener chevronClickListener;
    private View.OnClickListener themeItemClickListener;

    // Click listeners shared by all rows
    private void initListeners() {
        articleItemClickListener = new FindArticleItemClickListener(this);
        articleCoverClickListener = new FindArticleCoverClickListener(this);
        personCoverClickListener = new FindPersonCoverClickListener(this);
        personItemClickListener = new FindPersonItemClickListener(this);
        chevronClickListener = new FindChevronClickListener(this);
        themeItemClickListener = new FindThemeItemClickListener(this);
    }
    /**
     * The list is kept by reference, and every pixel size is computed here once and reused by each
     * getView call.
     */
    public FindListAdapter(Context context, List<FindNew> findNews) {
        this.findNews = findNews;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Sizes come from DensityUtils.dp2px: 100 for recommend thumbnails, 220 for the cover
        // height, and 175 by 86 for package thumbnails.
        imageSize = DensityUtils.dp2px(context, 100.0F);
        screenWidth = BaseApplication.getInstance().getScreenWidth();
        // Banner rows are half as tall as the screen is wide; for example a width of 1080 gives a
        // bannerHeight of 540.
        bannerHeight = screenWidth / 2;
        coverHeight = DensityUtils.dp2px(context, 220.0F);
        thumbWidth = DensityUtils.dp2px(context, 175.0F);
        thumbHeight = DensityUtils.dp2px(context, 86.0F);
        bannerUrls = new ArrayList<>();
        initListeners();
    }

    @Override
    public int getCount() {
        // One row per FindNew.
        return findNews.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values; getView reads findNews directly by position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type must be non-null because equals is called on it, and banner and recommend rows
        // iterate findItemDics without a null check.
        FindNew findNew = findNews.get(position);
        List<FindItemDic> findItemDics = findNew.getItems();
        String type = findNew.getType();
        // Only "banner", "recommend_person" and "recommend_article" get their own layouts; every
        // other type, such as article, theme, package or video, uses the plain row.
        if (type.equals("recommend_person")||type.equals("recommend_article")||type.equals("banner")) {
            if(type.equals("banner")){
                FindBannerViewHolder holder;
                // Each layout stores its holder under its own tag id, so a recycled row from
                // another layout has no tag here and a new row is inflated instead of being cast
                // to the wrong holder.
                if (convertView != null && convertView.getTag(R.id.find_banner_holder) != null) {
                    holder = (FindBannerViewHolder) convertView.getTag(R.id.find_banner_holder);
                }else{
                    convertView = inflater.inflate(R.layout.list_find_item_banner, parent, false);
                    holder = new FindBannerViewHolder(convertView);
                    convertView.setTag(R.id.find_banner_holder, holder);
                }
                // The list is cleared and refilled on every banner bind, so it always matches the
                // current items. Rebinding never appends duplicates.
                bannerUrls.clear();
                if(bannerUrls.size()==0){
                    // Pages follow item order, so three items give three URLs and three pages.
                    for (FindItemDic findItemDic:findItemDics) {
                        bannerUrls.add(findItemDic.getImage());
                    }
                }
                //自定义你的Holder，实现更多复杂的界面，不一定是图片翻页，其他任何控件翻页亦可。
                holder.convenientBanner.setPages(new FindBannerHolderCreator(this), bannerUrls)
                        .setPageIndicator(new int[]{R.mipmap.dot_white, R.mipmap.dot})
                        .setOnItemClickListener(new FindBannerItemClickListener(this, findItemDics));

                // Auto-turning at 4000 ms per page is started again on every bind of the banner
                // row.
                holder.convenientBanner.startTurning(4000L);
            }else{
                FindRecommendViewHolder holder;
                if (convertView != null && convertView.getTag(R.id.find_recommend_holder) != null) {
                    holder = (FindRecommendViewHolder) convertView.getTag(R.id.find_recommend_holder);
                }else{
                    convertView = inflater.inflate(R.layout.list_find_item_recommend, parent, false);
                    holder = new FindRecommendViewHolder(convertView);
                    convertView.setTag(R.id.find_recommend_holder, holder);
                }
                // The cover is cropped to full screen width by coverHeight, decoded as RGB_565 at
                // 2 bytes per pixel, and tagged with the context so its requests can be paused or
                // cancelled together.
                Picasso.with(context).load(findNew.getCover_img()).config(Bitmap.Config.RGB_565).resize(screenWidth, coverHeight).centerCrop().tag(context).placeholder(R.drawable.shape_placeholder).into(holder.rivFeng);
                if(type.equals("recommend_person")){
                    // A person cover's tag is the template id alone, while an article cover's tag
                    // is a RecommendTag with a null subId.
                    holder.rivFeng.setTag(findNew.getTemplate_id());
                    holder.rivFeng.setOnClickListener(personCoverClickListener);
                }else if(type.equals("recommend_article")){
                    holder.rivFeng.setTag(new RecommendTag(findNew.getTemplate_id(),null));
                    holder.rivFeng.setOnClickListener(articleCoverClickListener);
                }
                // The item views are rebuilt on each bind; without removeAllViews a recycled row
                // would keep the previous row's items and append these after them.
                holder.linearFindItem.removeAllViews();
                for (int i = 0; i < findItemDics.size(); i++) {
                    FindItemDic findItemDic = findItemDics.get(i);
                    // Inflated with a null parent, so each item takes the LinearLayout's default
                    // layout params when it is added.
                    View itemView = inflater.inflate(R.layout.find_recycler_item_nocorner, null, false);
                    RecyclerImageView imageView = (RecyclerImageView) itemView.findViewById(R.id.iv_photo);
                    TextView textView = (TextView) itemView.findViewById(R.id.tv_content);
                    Picasso.with(context).load(findItemDic.getImage()).config(Bitmap.Config.RGB_565).resize(imageSize, imageSize).centerCrop().tag(context).placeholder(R.drawable.shape_placeholder).into(imageView);
                    String summary = findItemDic.getSummary();
                    // An empty or null summary hides the caption.
                    if (TextUtils.isEmpty(summary)) {
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(summary);
                    }
                    // Both recommend types tag each item view with its id; only the listener
                    // differs.
                    if(type.equals("recommend_person")){
                        itemView.setTag(findItemDic.getId());
                        itemView.setOnClickListener(personItemClickListener);
                    }else if(type.equals("recommend_article")){
                        itemView.setTag(findItemDic.getId());
                        itemView.setOnClickListener(articleItemClickListener);
                    }
                    holder.linearFindItem.addView(itemView);
                }
            }

        } else {
            FindOrignViewHolder holder;
            // The same per-layout tag check as the other two branches guards this reuse.
            if (convertView != null && convertView.getTag(R.id.find_orign_holder) != null) {
                holder = (FindOrignViewHolder) convertView.getTag(R.id.find_orign_holder);
            }else{
                convertView = inflater.inflate(R.layout.list_find_item, parent, false);
                holder = new FindOrignViewHolder(convertView);
                convertView.setTag(R.id.find_orign_holder, holder);
            }
            String title = findNew.getTitle();
            // A titled row shows its header and chevrons, with the whole FindNew as the chevron
            // tag; an untitled row hides its header.
            if (!TextUtils.isEmpty(title)) {
                holder.tvFindItem.setText(title);
                holder.relativeHead.setVisibility(View.VISIBLE);
                holder.linearChevrons.setVisibility(View.VISIBLE);
                holder.linearChevrons.setTag(findNew);
                holder.linearChevrons.setOnClickListener(chevronClickListener);
            } else {
                holder.relativeHead.setVisibility(View.GONE);
            }
            // Rows with null items and "video" rows show the header only.
            if (findItemDics != null&&!type.equals("video")) {
                if (type.equals("article")) {
                    // Article and theme rows hand the scroller a new adapter and a listener
                    // holding the same item list; the theme listener also receives the title.
                    holder.horizontalScrollView.setIsNormal(false);
                    holder.horizontalScrollView.setAdapter(new HorizontalActicleAdapter(context, findItemDics));
                    holder.horizontalScrollView.setOnItemClickListener(new FindArticleScrollItemClickListener(this, findItemDics));
                } else if (type.equals("theme")) {
                    holder.horizontalScrollView.setIsNormal(false);
                    holder.horizontalScrollView.setAdapter(new HorizontalThemeAdapter(context, findItemDics));
                    holder.horizontalScrollView.setOnItemClickListener(new FindThemeScrollItemClickListener(this, title, findItemDics));
                } else if (type.equals("package")) {
                    // Package rows always hide the chevrons, overriding the VISIBLE set above for
                    // titled rows.
                    holder.linearChevrons.setVisibility(View.GONE);
                    holder.horizontalScrollView.setIsNormal(true);
                    // Fewer than three packages, for example two, are added as fixed item views in
                    // linearFindItem with setIsNormal(true); three or more go through the
                    // scroller's adapter with setIsNormal(false).
                    if (findItemDics.size() < 3) {
                        holder.linearFindItem.removeAllViews();
                        for (int i = 0, count = findItemDics.size(); i < count; i++) {
                            View itemView = inflater.inflate(R.layout.find_recycler_item_theme, null, false);
                            ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_photo);
                            FindItemDic findItemDic = findItemDics.get(i);
                            // Each thumbnail is cropped to thumbWidth by thumbHeight with the
                            // rounded-corners transformation (16, 0), and its item view is tagged
                            // with the whole FindItemDic for the shared theme listener.
                            Picasso.with(context).load(findItemDic.getThumb_url()).config(Bitmap.Config.RGB_565).transform(new RoundedCornersTransformation(16, 0)).placeholder(R.drawable.shape_placeholder).resize(thumbWidth,thumbHeight).centerCrop().into(imageView);
                            itemView.setTag(findItemDic);
                            itemView.setOnClickListener(themeItemClickListener);
                            holder.linearFindItem.addView(itemView);
                        }
                    } else {
                        holder.horizontalScrollView.setIsNormal(false);
                        holder.horizontalScrollView.setAdapter(new HorizontalPackageAdapter(context, findItemDics));
                        holder.horizontalScrollView.setOnItemClickListener(new FindPackageScrollItemClickListener(this, findItemDics));
                    }
                }

            } else {
                // Clearing linearFindItem here keeps a recycled row from showing the previous
                // row's items.
                holder.horizontalScrollView.setIsNormal(true);
                holder.linearFindItem.removeAllViews();
            }
        }
        return convertView;
    }

    /**
     * Holds the views of a plain row; ButterKnife.bind fills the fields in the constructor, so the
     * layout must keep these ids.
     */
    public class FindOrignViewHolder {
        @Bind(R.id.tv_find_item)
        TextView tvFindItem;
        @Bind(R.id.hsv_find_item)
        XnsHorizontalScrollView horizontalScrollView;
        @Bind(R.id.linear_chevrons)
        LinearLayout linearChevrons;
        @Bind(R.id.relative_head)
        RelativeLayout relativeHead;
        @Bind(R.id.linear_find_item)
        LinearLayout linearFindItem;

        FindOrignViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Non-static so it can read screenWidth and bannerHeight; it forces the row to that size with
     * AbsListView params because the row's parent is the list.
     */
    public class FindBannerViewHolder {
        @Bind(R.id.convenientbanner)
        ConvenientBanner convenientBanner;

        FindBannerViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setLayoutParams(new AbsListView.LayoutParams(screenWidth, bannerHeight));
        }
    }

    public class FindRecommendViewHolder {
        @Bind(R.id.riv_feng)
        RecyclerImageView rivFeng;
        @Bind(R.id.linear_find_item)
        LinearLayout linearFindItem;

        FindRecommendViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * A banner page: createView builds one ImageView sized screenWidth by bannerHeight, and
     * UpdateUI loads that page's URL into it.
     */
    public class BannerHolder implements com.bigkoo.convenientbanner.holder.Holder<String> {
        private ImageView bannerImage;

        @Override
        public View createView(Context context) {
            bannerImage=new ImageView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, bannerHeight);
            bannerImage.setLayoutParams(params);
            return bannerImage;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // Loads with the adapter's context instead of the context parameter, so these requests
            // share the adapter's Picasso tag.
            Picasso.with(FindListAdapter.this.context).load(data).config(Bitmap.Config.RGB_565).resize(screenWidth, bannerHeight).centerCrop().tag(FindListAdapter.this.context).into(bannerImage);
        }
    }
    /**
     * Pairs a template id with an optional sub id; the recommend article cover sets subId to null.
     */
    public class RecommendTag{
        public String templateId;
        public String subId;
        public RecommendTag(String templateId,String subId){
            this.templateId=templateId;
            this.subId =subId;
        }
    }
}

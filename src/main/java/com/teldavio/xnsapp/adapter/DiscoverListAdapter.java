/*
 * Shows the discover feed as a ListView whose rows take one of three layouts, chosen by each
 * FindNew's type. "banner" rows feed their items' images into a ConvenientBanner;
 * "recommend_person" and "recommend_article" rows show a cover and a horizontal
 * FindRecommendAdapter list; every other type shows a titled header and, for "article", "theme" or
 * "package", a horizontal list with its own adapter and height. Each layout keeps its holder under
 * its own tag key, so a recycled row is reused only when it already carries the holder the new
 * type needs; otherwise the layout is inflated again. Click listeners are built once and read
 * their target from view tags set in getView.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import android.content.Intent;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.teldavio.xnsapp.activity.MainArticleActivity;
import com.teldavio.xnsapp.activity.ThemeActivity;
import com.teldavio.xnsapp.activity.ThemeUserActivity;
import com.teldavio.xnsapp.bean.FindItemDic;
import com.teldavio.xnsapp.bean.FindNew;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.widget.RecyclerImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现的数据适配器
 */
public class DiscoverListAdapter extends BaseAdapter{

    /**
     * Read in place, so getCount and getView reflect whatever the caller's list holds.
     */
    private List<FindNew> findNews;
    private LayoutInflater inflater;
    /**
     * Used to inflate, to load images with Glide and to start activities from the listeners.
     */
    Context context;
    /**
     * Half the screen width, e.g. a 1080-pixel screen gives 540-pixel banner rows and pages.
     */
    private int bannerHeight;
    private int screenWidth;
    /**
     * Heights of the article, theme and package lists, each computed once in the constructor.
     */
    private int articleHeight;
    private int themeHeight;
    private int packageHeight;

    /**
     * Refilled from the banner row's items on every bind.
     */
    private List<String> bannerUrls;
    private View.OnClickListener articleClickListener, personClickListener, chevronClickListener;

    public DiscoverListAdapter(Context context, List<FindNew> findNews) {
        this.findNews = findNews;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Converted once here through DensityUtils.dpToPx from 140, 106 and 88.
        articleHeight = DensityUtils.dpToPx(context, 140.0F);
        themeHeight = DensityUtils.dpToPx(context, 106.0F);
        packageHeight = DensityUtils.dpToPx(context, 88.0F);
        // Read once here; every banner, article, theme and package width below comes from this
        // value.
        screenWidth = AppContext.getInstance().getScreenWidth();
        // Integer division, e.g. 1080 / 2 = 540; on an odd width the half pixel is dropped.
        bannerHeight = screenWidth / 2;
        bannerUrls = new ArrayList<>();
        initListeners();
    }

    private void initListeners(){
        //点击条目标题栏
        chevronClickListener = new DiscoverChevronClickListener(this);

        //点击个人推荐的封面
        personClickListener = new DiscoverPersonClickListener(this);

        //点击精选文章的封面
        articleClickListener = new DiscoverArticleClickListener(this);
    }

    @Override
    public int getCount() {
        // One row per FindNew, whatever its type.
        return findNews.size();
    }

    /**
     * getItem gives null and getItemId gives 0 for every position; rows reach their data only
     * through findNews in getView.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both the item list and the type come from the FindNew at this position; the type must
        // not be null, since equals is called on it.
        FindNew findNew = findNews.get(position);
        List<FindItemDic> findItemDics = findNew.getItems();
        String type = findNew.getType();

        // Banner and recommend rows share this branch and split by type below; every other type,
        // including an unknown one, falls to the header layout.
        if (type.equals("recommend_person") || type.equals("recommend_article")
                || type.equals("banner")) {
                //个人推荐、精选文章或轮播图

                if(type.equals("banner")) {
                    //轮播图
                    FindBannerViewHolder bannerHolder;
                    // Checks the banner holder key, not just convertView, because the ListView may
                    // hand back a row built for another type; such a row is replaced by a fresh
                    // banner layout.
                    if (convertView != null && convertView.getTag(R.id.find_banner_holder) != null) {
                        bannerHolder = (FindBannerViewHolder) convertView.getTag(R.id.find_banner_holder);
                    } else {
                        convertView = inflater.inflate(R.layout.list_find_item_banner, parent, false);
                        bannerHolder = new FindBannerViewHolder(convertView);
                        convertView.setTag(R.id.find_banner_holder, bannerHolder);
                    }

                    //提取图片url
                    bannerUrls.clear();
                    // bannerUrls is one list owned by the adapter, cleared and refilled here, so
                    // the banner is given the same list object on every bind.
                    for (FindItemDic item : findItemDics) {
                        bannerUrls.add(item.getImage());
                    }

                    //设置轮播
                    bannerHolder.convenientBanner.setPages(new DiscoverBannerHolderCreator(this), bannerUrls)
                            .setPageIndicator(new int[]{R.mipmap.dot_white, R.mipmap.dot})
                            .setOnItemClickListener(new DiscoverBannerItemClickListener(this, findItemDics));

                    //设置ConvenientBanner滚动间隔时间
                    bannerHolder.convenientBanner.startTurning(4000L);
                } else {
                    //个性化推荐
                    FindRecommendViewHolder recommendHolder;
                    // Same reuse rule as the banner row, keyed by find_recommend_holder.
                    if (convertView != null && convertView.getTag(R.id.find_recommend_holder) != null) {
                        recommendHolder = (FindRecommendViewHolder) convertView.getTag(R.id.find_recommend_holder);
                    } else {
                        convertView = inflater.inflate(R.layout.list_find_item_recommend, parent, false);
                        recommendHolder = new FindRecommendViewHolder(convertView);
                        convertView.setTag(R.id.find_recommend_holder, recommendHolder);
                    }

                    //加载封面图
                    Glide.with(context).load(findNew.getCover_img()).centerCrop()
                            .placeholder(R.drawable.shape_placeholder).into(recommendHolder.rivFeng);

                    //根据类型设置点击回调
                    if (type.equals("recommend_person")) {
                        // Tag and listener are set on each bind, so a reused cover does not keep
                        // the previous row's template id.
                        recommendHolder.rivFeng.setTag(R.id.cover_tag, findNew.getTemplate_id());
                        recommendHolder.rivFeng.setOnClickListener(personClickListener);
                    } else if (type.equals("recommend_article")) {
                        recommendHolder.rivFeng.setTag(R.id.cover_tag, findNew.getTemplate_id());
                        recommendHolder.rivFeng.setOnClickListener(articleClickListener);
                    }

                    // A new FindRecommendAdapter is set on each bind and given the row type along
                    // with the items.
                    recommendHolder.recyclerView.setAdapter(new FindRecommendAdapter(context, inflater,
                            type, findItemDics));
                }
        } else {
            //非轮播和推荐
            FindOrignViewHolder orignHolder;
            // Same reuse rule again, keyed by find_orign_holder.
            if (convertView != null && convertView.getTag(R.id.find_orign_holder) != null) {
                orignHolder = (FindOrignViewHolder) convertView.getTag(R.id.find_orign_holder);
            } else {
                convertView = inflater.inflate(R.layout.list_find_item, parent, false);
                orignHolder = new FindOrignViewHolder(convertView);
                convertView.setTag(R.id.find_orign_holder, orignHolder);
            }

            String nameOfItem = findNew.getTitle();
            // An empty or null title hides the whole header, and its chevrons then get no new tag
            // or listener; a titled row shows both and tags the chevrons with its FindNew.
            if (!TextUtils.isEmpty(nameOfItem)) {
                orignHolder.tvFindItem.setText(nameOfItem);
                orignHolder.relativeHead.setVisibility(View.VISIBLE);
                orignHolder.linearChevrons.setVisibility(View.VISIBLE);
                orignHolder.linearChevrons.setTag(findNew);
                orignHolder.linearChevrons.setOnClickListener(chevronClickListener);
            } else {
                orignHolder.relativeHead.setVisibility(View.GONE);
            }

            //视频类型不设置横向列表
            if (findItemDics != null && !type.equals("video")) {
                // Each of these types sets the list to the full screen width and its own fixed
                // height, e.g. theme rows use themeHeight.
                if (type.equals("article")) {
                    LinearLayout.LayoutParams articleParams = new LinearLayout.LayoutParams(screenWidth, articleHeight);
                    orignHolder.recyclerView.setLayoutParams(articleParams);
                    orignHolder.recyclerView.setAdapter(new FindArticleAdapter(context, inflater, findItemDics));
                } else if (type.equals("theme")) {
                    //专辑
                    LinearLayout.LayoutParams themeParams = new LinearLayout.LayoutParams(screenWidth, themeHeight);
                    orignHolder.recyclerView.setLayoutParams(themeParams);
                    // The theme adapter also receives the row title, which may be empty at this
                    // point.
                    orignHolder.recyclerView.setAdapter(new FindThemeAdapter(context, inflater, nameOfItem, findItemDics));
                } else if (type.equals("package")) {
                    //套系
                    orignHolder.linearChevrons.setVisibility(View.GONE);
                    // Package rows hide the chevrons that the title branch just showed, so their
                    // header keeps only the title.
                    LinearLayout.LayoutParams packageParams = new LinearLayout.LayoutParams(screenWidth, packageHeight);
                    orignHolder.recyclerView.setLayoutParams(packageParams);
                    orignHolder.recyclerView.setAdapter(new FindPackageAdapter(context, inflater, findItemDics));
                }
            } else {
                // MATCH_PARENT width, height 0 and weight 1 let the list take whatever space its
                // parent leaves; a null adapter drops any list a reused row still showed.
                orignHolder.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                orignHolder.recyclerView.setAdapter(null);
            }
        }

        return convertView;
    }

    /**
     * One page view of the banner: createView sizes an ImageView to screenWidth by bannerHeight,
     * and UpdateUI loads the page's URL into that view.
     */
    public class BannerImageHolder implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, bannerHeight);
            imageView.setLayoutParams(params);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // Uses the adapter's context for Glide rather than the one passed in; the image is
            // center-cropped and has no placeholder.
            Glide.with(DiscoverListAdapter.this.context)
                    .load(data)
                    .centerCrop()
                    .into(imageView);
        }
    }

    public class FindBannerViewHolder{
        @Bind(R.id.convenientbanner)
        ConvenientBanner convenientBanner;

        /**
         * Binds the banner view and sets the row's own size to screenWidth by bannerHeight, the
         * same size as each banner page.
         */
        FindBannerViewHolder(View view){
            ButterKnife.bind(this, view);
            //用AbsListView.LayoutParams设置ListView条目的宽高
            view.setLayoutParams(new AbsListView.LayoutParams(screenWidth, bannerHeight));
        }
    }

    public class FindRecommendViewHolder{
        @Bind(R.id.riv_feng)
        RecyclerImageView rivFeng;
        @Bind(R.id.recycler_find_item)
        RecyclerView recyclerView;

        /**
         * Sets a horizontal LinearLayoutManager once per holder; getView only swaps the adapter.
         */
        FindRecommendViewHolder(View view){
            ButterKnife.bind(this, view);
            LinearLayoutManager llmRecommend = new LinearLayoutManager(DiscoverListAdapter.this.context,
                    LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(llmRecommend);
        }
    }

    public class FindOrignViewHolder{
        @Bind(R.id.recycler_find_item)
        RecyclerView recyclerView;
        @Bind(R.id.tv_find_item)
        TextView tvFindItem;
        @Bind(R.id.linear_chevrons)
        LinearLayout linearChevrons;
        @Bind(R.id.relative_head)
        RelativeLayout relativeHead;

        /**
         * Only the layout manager is set here; the list's size and adapter are set on each bind in
         * getView, because they depend on the row type.
         */
        FindOrignViewHolder(View view){
            ButterKnife.bind(this, view);

            //设置为水平滚动
            LinearLayoutManager llm = new LinearLayoutManager(DiscoverListAdapter.this.context,
                    LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(llm);
        }
    }

    /** A section's header opens the theme the section stands for, under its title. */
    static class DiscoverChevronClickListener implements View.OnClickListener {
        private final DiscoverListAdapter adapter;

        DiscoverChevronClickListener(DiscoverListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // The tag is the FindNew set in getView for a titled row; a null tag does nothing.
            FindNew tag = (FindNew) v.getTag();
            if (tag == null)
                return;
            Intent intent = new Intent(adapter.context, ThemeActivity.class);
            intent.putExtra("template_id", tag.getTemplate_id());
            intent.putExtra("title", tag.getTitle());
            adapter.context.startActivity(intent);
        }
    }

    /** The recommended people's cover opens the users of their theme. */
    static class DiscoverPersonClickListener implements View.OnClickListener {
        private final DiscoverListAdapter adapter;

        DiscoverPersonClickListener(DiscoverListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // The cover tag is cast to String, so the template id stored under cover_tag in
            // getView must be a String.
            String tag = (String) v.getTag(R.id.cover_tag);
            if (tag == null)
                return;
            Intent intent = new Intent(adapter.context, ThemeUserActivity.class);
            intent.putExtra("template_id", tag);
            adapter.context.startActivity(intent);
        }
    }

    /** The recommended articles' cover opens their theme. */
    static class DiscoverArticleClickListener implements View.OnClickListener {
        private final DiscoverListAdapter adapter;

        DiscoverArticleClickListener(DiscoverListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag(R.id.cover_tag);
            if (tag == null)
                return;
            Intent intent = new Intent(adapter.context, ThemeActivity.class);
            intent.putExtra("template_id", tag);
            adapter.context.startActivity(intent);
        }
    }

    /** Makes a BannerImageHolder for each banner page. */
    static class DiscoverBannerHolderCreator implements CBViewHolderCreator<BannerImageHolder> {
        private final DiscoverListAdapter adapter;

        DiscoverBannerHolderCreator(DiscoverListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public BannerImageHolder createHolder() {
            // BannerImageHolder is an inner class, so it is created through the adapter instance,
            // which gives it screenWidth and bannerHeight.
            return adapter.new BannerImageHolder();
        }
    }

    /** A banner page opens the article of its item. */
    static class DiscoverBannerItemClickListener implements OnItemClickListener {
        private final DiscoverListAdapter adapter;
        /**
         * The items of the banner row this listener was made for; a new listener is attached on
         * each bind.
         */
        private final List<FindItemDic> items;

        DiscoverBannerItemClickListener(DiscoverListAdapter adapter, List<FindItemDic> items) {
            this.adapter = adapter;
            this.items = items;
        }

        @Override
        public void onItemClick(int position) {
            // Ignores positions outside the item list, e.g. position 3 when there are three items.
            if (items == null || position < 0 || position >= items.size())
                return;
            Intent intent = new Intent(adapter.context, MainArticleActivity.class);
            // A page's position matches its item's index, since bannerUrls was filled in the same
            // order as the items.
            intent.putExtra("lesson_id", items.get(position).getId());
            adapter.context.startActivity(intent);
        }
    }
}

/*
 * Package detail screen that pages through a package's posters over a background image, with one
 * dot per page and a consult entry on the last page. handleIntent reads the id, title and
 * background URL; initView computes sizes, sets up the pager and loads the background with Glide;
 * loadData requests the package, and PackageDetailCallback stores the answer and its config, then
 * builds PackagePagerAdapter and the dots. The adapter reads config from the enclosing activity,
 * so it can only be created after a successful answer. Taps on posters, avatars and the entry go
 * to TagClickListener subclasses and GoClickListener, which may route through login and back into
 * onActivityResult.
 */
package com.teldavio.xnsapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.Toast;
import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.PackageDetail;
import com.teldavio.xnsapp.bean.XnsDynamicConfig;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.utils.TitleBarHelper;
import com.teldavio.xnsapp.widget.RecyclerImageView;

import java.util.ArrayList;
import java.util.List;

public class PackageDetailActivity extends BaseActivity {
    @Bind({R.id.app_bar})
    RelativeLayout appBar;
    @Bind({R.id.iv_imgbackground})
    RecyclerImageView ivBackground;
    @Bind({R.id.viewpager})
    ViewPager mViewpager;
    @Bind({R.id.radio_indicators})
    RadioGroup groupIndicators;
    @Bind({R.id.relative_content})
    RelativeLayout relativeContent;
    /**
     * avatarSize is 60 dp in pixels and serves as the avatar's width and height when config gives
     * no avatar_radius.
     */
    private int avatarSize;
    List<PackageDetail.PackageEntity> entities;
    int paddingMedium;
    int paddingSmall;
    private String title;
    PackageDetailActivity.PackagePagerAdapter pagerAdapter;
    /**
     * packageDetail and config stay null until PackageDetailCallback succeeds; the adapter
     * constructor and onActivityResult both read them.
     */
    PackageDetail packageDetail;
    PackageDetail.ConfigEntity config;
    private String packageId;
    private String backgroundUrl;

    @Override
    protected void handleIntent(Intent intent) {
        this.title = intent.getStringExtra("title");
        this.packageId = intent.getStringExtra("id");
        // Any of the three extras may be null; initView checks the id and the background URL.
        this.backgroundUrl = intent.getStringExtra("package_background");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_package_detail;
    }

    @Override
    public void initView() {
        com.jaeger.library.StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        // finish() does not stop this method: the lines below still run, and
        // PackageDetailCallback's isFinishing() check keeps a late answer from filling the pager.
        if (TextUtils.isEmpty(this.packageId) || TextUtils.isEmpty(this.backgroundUrl)) {
            finish();
        }
        this.avatarSize = DensityUtils.dp2px(this, 60.0f);
        this.paddingMedium = DensityUtils.dp2px(this, 12.0f);
        this.paddingSmall = DensityUtils.dp2px(this, 8.0f);

        TitleBarHelper.initTitleBar(this, this.appBar, false, R.mipmap.back_icon, R.mipmap.more_icon, null, null, this.title, 14, this);

        // Keeping three pages alive on each side, with a 20 dp margin between pages, leaves
        // neighbouring posters inflated beside the current one.
        this.mViewpager.setOffscreenPageLimit(3);
        this.mViewpager.setPageMargin(DensityUtils.dp2px(this, 20.0f));
        this.relativeContent.setOnTouchListener(new PackageDetailTouchListener(this));

        // entities must exist before the answer arrives, since the callback clears and refills
        // this same list and hands it to the adapter.
        this.entities = new ArrayList<>();
        // Priority IMMEDIATE puts the background ahead of the LOW-priority avatar loads on the
        // pages.
        Glide.with(this).load(this.backgroundUrl).centerCrop().priority(Priority.IMMEDIATE).into(this.ivBackground);
    }

    @Override
    protected void loadData() {
        JSONObject paramsData = ApiParams.baseParams();
        paramsData.put("package_id", this.packageId);
        HttpClient.request(ApiParams.build(ApiUrls.packageUrl(), paramsData), new PackageDetailCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                return;
            case R.id.tv_right:
                Intent shareIntent = new Intent(this, ShareActivity.class);
                shareIntent.putExtra("type", "package");
                shareIntent.putExtra("type_id", this.packageId);
                startActivity(shareIntent);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Open the customer service chat once the user is logged in
        if (requestCode == 0x10) {
            // An empty token, as when the user comes back without signing in, leaves the screen as
            // it is.
            String token = AppContext.userPrefs.getString(PrefKeys.key("user_token"), "");
            if (!TextUtils.isEmpty(token)) {
                // The service account's name and avatar come from the dynamic config cached on
                // disk under its URL, and the package's button_message is passed on as
                // schedule_text.
                XnsDynamicConfig.ListBean serviceBean = (XnsDynamicConfig.ListBean) AppContext.diskCache.getObject(ApiUrls.dynamicConfigUrl());
                Intent intent1 = new Intent(this.context, ChatActivity.class);
                intent1.putExtra("userId", "service");
                intent1.putExtra("nick_name", serviceBean.getService_name());
                intent1.putExtra("friend_avatar", serviceBean.getService_avartar());
                intent1.putExtra("friend_id", "");
                intent1.putExtra("schedule_text", this.packageDetail.getButton_message());
                startActivity(intent1);
            }
        }
    }

    /**
     * PackagePagerAdapter is an inner class because it reads avatarSize and config from the
     * enclosing activity.
     */
    class PackagePagerAdapter extends android.support.v4.view.PagerAdapter {
        Context context;
        /**
         * Avatar size and margins are fixed per adapter from config: blank values fall back to
         * avatarSize and 0, and other values are dp numbers converted to pixels.
         */
        private int avatarLeftMargin;
        private int avatarRadius;
        private int avatarTopMargin;
        private List<PackageDetail.PackageEntity> entities;
        private LayoutInflater inflater;
        private View.OnClickListener articleClickListener;
        private View.OnClickListener userClickListener;

        public PackagePagerAdapter(Context context, List<PackageDetail.PackageEntity> entities) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.entities = entities;
            if (TextUtils.isEmpty(PackageDetailActivity.this.config.getAvatar_radius())) {
                this.avatarRadius = PackageDetailActivity.this.avatarSize;
            } else {
                // avatar_radius is used as the full width and height, so "40" gives a 40 dp square
                // image view that is cropped to a circle below; a non-numeric string throws
                // NumberFormatException.
                this.avatarRadius = DensityUtils.dp2px(context, Integer.parseInt(PackageDetailActivity.this.config.getAvatar_radius()));
            }
            // The top and left values are halved in integer dp before conversion, so "30" gives 15
            // dp and "31" also gives 15 dp.
            this.avatarTopMargin = TextUtils.isEmpty(PackageDetailActivity.this.config.getAvatar_top()) ? 0 : DensityUtils.dp2px(context, Integer.parseInt(PackageDetailActivity.this.config.getAvatar_top()) / 2);
            this.avatarLeftMargin = TextUtils.isEmpty(PackageDetailActivity.this.config.getAvatar_left()) ? 0 : DensityUtils.dp2px(context, Integer.parseInt(PackageDetailActivity.this.config.getAvatar_left()) / 2);
            initListeners();
        }

        private void initListeners() {
            this.articleClickListener = new ArticleClickListener(this);
            this.userClickListener = new UserClickListener(this);
        }

        @Override
        public int getCount() {
            // There is one page per entity in the activity's shared entities list.
            return this.entities.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated layout itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated with attachToRoot false and added by hand below, because the
            // pager expects the page to be in the container when this method returns.
            RelativeLayout layout = (RelativeLayout) this.inflater.inflate(R.layout.layout_package_detail1, container, false);
            ImageView iv_poster = (ImageView) layout.findViewById(R.id.iv_poster);
            ImageView iv_user = (ImageView) layout.findViewById(R.id.iv_user);
            View viewGo = layout.findViewById(R.id.view_go);
            PackageDetail.PackageEntity entity = this.entities.get(position);
            if (TextUtils.isEmpty(entity.getAvatar())) {
                // An entity without an avatar leaves no avatar space.
                iv_user.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams paramsAvatar = new RelativeLayout.LayoutParams(this.avatarRadius, this.avatarRadius);
                paramsAvatar.topMargin = this.avatarTopMargin;
                paramsAvatar.leftMargin = this.avatarLeftMargin;
                iv_user.setLayoutParams(paramsAvatar);
                Glide.with(this.context).load(entity.getAvatar()).centerCrop().priority(Priority.LOW).crossFade()
                        .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(this.context)}).into(iv_user);
                // The user id rides in the tag; UserClickListener reads it back and ignores empty
                // ids.
                iv_user.setTag(entity.getUser_id());
                iv_user.setOnClickListener(this.userClickListener);
            }
            // Only the last page shows the "go" entry
            if (position == this.entities.size() - 1) {
                // With a single entity, page 0 is also the last page and shows the entry.
                viewGo.setVisibility(View.VISIBLE);
                viewGo.setOnClickListener(new GoClickListener(this));
            } else {
                viewGo.setVisibility(View.GONE);
            }
            // Every page shows its poster, with default_load on error, and the article id in the
            // tag feeds ArticleClickListener.
            Glide.with(this.context).load(entity.getImage_url()).priority(Priority.IMMEDIATE).error(R.mipmap.default_load).into(iv_poster);
            iv_poster.setTag(entity.getArticle_id());
            iv_poster.setOnClickListener(this.articleClickListener);
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing exactly the view added in instantiateItem keeps the container's children in
            // step with the pages that are alive.
            container.removeView((RelativeLayout) object);
        }
    }

    /** Touches beside the pager's page (the neighbours' edges) turn the pager too. */
    static class PackageDetailTouchListener implements View.OnTouchListener {
        private final PackageDetailActivity activity;

        PackageDetailTouchListener(PackageDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning the pager's result reports the touch as handled only when the pager
            // consumed it.
            return activity.mViewpager.dispatchTouchEvent(event);
        }
    }

    /** Shows the package's posters, one page each, with a dot per page. */
    static class PackageDetailCallback extends ResponseCallback<PackageDetail> {
        private final PackageDetailActivity activity;

        PackageDetailCallback(PackageDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, PackageDetail data) {
            // An answer without config changes nothing, since the adapter constructor needs
            // config.
            if (activity.isFinishing() || data == null || data.getConfig() == null)
                return;
            activity.packageDetail = data;
            activity.config = data.getConfig();
            activity.entities.clear();
            if (data.getPackage_list() != null)
                activity.entities.addAll(data.getPackage_list());
            // A fresh adapter is built on each answer because its sizes come from the config just
            // stored.
            activity.pagerAdapter = activity.new PackagePagerAdapter(activity, activity.entities);
            activity.mViewpager.setAdapter(activity.pagerAdapter);
            activity.groupIndicators.removeAllViews();
            for (int i = 0; i < activity.entities.size(); i++) {
                RadioButton dot = new RadioButton(activity);
                // Dot ids are the page index plus one, so page 0 has id 1 and onPageSelected(2)
                // checks id 3.
                dot.setId(i + 1);
                // The dots are not clickable, so they only follow the pager.
                dot.setClickable(false);
                activity.groupIndicators.addView(dot);
            }
            // With no entities there are no dots and nothing is checked.
            if (!activity.entities.isEmpty())
                activity.groupIndicators.check(1);
            activity.mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // This keeps the checked dot at position + 1 as the user pages.
                    activity.groupIndicators.check(position + 1);
                }
            });
        }

        @Override
        public void onFailure(String message) {
            if (!activity.isFinishing())
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** A poster or an avatar opens its page: the screen target with the view's tag under key. */
    class TagClickListener implements View.OnClickListener {
        private final PackagePagerAdapter adapter;
        private final Class<?> target;
        private final String key;

        TagClickListener(PackagePagerAdapter adapter, Class<?> target, String key) {
            this.adapter = adapter;
            this.target = target;
            this.key = key;
        }

        @Override
        public void onClick(View v) {
            // The tag is cast to String; a null or empty tag means there is no target id, and the
            // tap is ignored.
            if (TextUtils.isEmpty((String) v.getTag()))
                return;
            // adapter.context is the activity that PackageDetailCallback passed into the adapter.
            Intent intent = new Intent(adapter.context, target);
            intent.putExtra(key, (String) v.getTag());
            adapter.context.startActivity(intent);
        }
    }

    /** A poster opens its article. */
    class ArticleClickListener extends TagClickListener {
        ArticleClickListener(PackagePagerAdapter adapter) {
            super(adapter, MainArticleActivity.class, "lesson_id");
        }
    }

    /** An avatar opens the user's home page. */
    class UserClickListener extends TagClickListener {
        UserClickListener(PackagePagerAdapter adapter) {
            super(adapter, UserHomeActivity.class, "user_id");
        }
    }

    /**
     * The last page's entry consults the service account: signed in, the chat opens at once (as on
     * coming back from signing in, request 0x10); otherwise the login page opens first.
     */
    class GoClickListener implements View.OnClickListener {
        private final PackagePagerAdapter adapter;

        GoClickListener(PackagePagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // Calling onActivityResult directly reuses its 0x10 branch, which checks the token
            // again before opening the chat.
            String token = AppContext.userPrefs.getString(PrefKeys.key("user_token"), "");
            if (TextUtils.isEmpty(token))
                startActivityForResult(new Intent(adapter.context, LoginActivity.class), 0x10);
            else
                onActivityResult(0x10, RESULT_OK, null);
        }
    }
}

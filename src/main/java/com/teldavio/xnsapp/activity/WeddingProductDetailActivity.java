/*
 * Shows one wedding product: a header pager of its cover pictures, with its name and price, above
 * a list of detail pictures, plus a bar for customer service, collecting and adding to the cart.
 * The intent gives the product id and, when the screen is opened from a thumbnail, that
 * thumbnail's screen rectangle, picture URL and pager position. initView then either shows the
 * page at once or lays a square preview over it that grows from that rectangle and fades the page
 * in. loadData asks the server for the product, and ProductDetailCallback fills the pager and list
 * from the reply. Leaving fades the page out only when a grow-in was prepared, and the cart,
 * service and collection actions first send users without a token to the login screen.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.GoodsAdapter;
import com.teldavio.xnsapp.adapter.WeddingProductFragmentAdapter;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.WeddingGoods;
import com.teldavio.xnsapp.bean.WeddingGoodsHead;
import com.teldavio.xnsapp.bean.XnsDynamicConfig;
import com.teldavio.xnsapp.fragment.WeddingProductHeadFragment;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.utils.ViewUtils;
import com.teldavio.xnsapp.widget.GoodsTitleView;
import com.teldavio.xnsapp.widget.SquaredFrameLayout;
import com.teldavio.xnsapp.widget.indicator.CirclePagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class WeddingProductDetailActivity extends BaseActivity {

    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.iv_dot)
    ImageView ivDot;
    @Bind(R.id.app_bar)
    RelativeLayout appBar;
    @Bind(R.id.lv_wedding_goods)
    ListView lvWeddingGoods;
    @Bind(R.id.tv_kefu)
    TextView tvKefu;
    @Bind(R.id.tv_collection)
    TextView tvCollection;
    @Bind(R.id.tv_cart)
    TextView tvCart;
    @Bind(R.id.relative_operate)
    RelativeLayout relativeOperate;
    @Bind(R.id.relative_root)
    RelativeLayout relativeRoot;
    /**
     * These header views live in the inflated list header, not in the activity layout, so initView
     * looks them up by hand.
     */
    ViewPager viewPager;
    CirclePagerIndicator pagerIndicator;
    GoodsTitleView goodsTitleView;
    TextView goodsPriceView;
    private String productId;
    private String url;
    /**
     * Set by ProductDetailCallback. It stays null until the detail arrives, and the collection and
     * cart actions do nothing while it is null.
     */
    WeddingGoods goods;
    List<WeddingGoods.WeddingGoodsItem> goodsItems;
    GoodsAdapter goodsAdapter;
    WeddingProductFragmentAdapter pagerAdapter;
    /**
     * Shared with pagerAdapter, so adding fragments here and notifying the adapter fills the
     * pager. releaseResources sets it to null, which makes a late detail reply do nothing.
     */
    List<WeddingProductHeadFragment> headFragments;
    private boolean fromSharedElement = false;
    /**
     * Screen rectangle of the tapped thumbnail, from the intent. The preview square starts scaled
     * and moved onto it.
     */
    int x, y, width, height;

    /**
     * Pager page to show first once the covers arrive, used only when it is within the number of
     * covers.
     */
    int pos;
    /**
     * One length shared by the grow-in, the fade-in and the fade-out.
     */
    long animDuration = 320;
    /**
     * Screen rectangle of the laid-out preview square, filled by SquareLayoutListener.
     */
    int pageWidth, pageHeight, pageX, pageY;

    /**
     * Created only once the preview square has been laid out; exitWithAnimation fades out only
     * when it is not null.
     */
    Animation showAnimation;

    SquaredFrameLayout squareLayout;
    ImageView squareImage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weddingproduct_detail;
    }

    @Override
    protected void initIntentData(Intent intent) {
        // A missing or empty id closes the screen. finish only schedules that, so the rest of this
        // method still runs.
        productId = intent.getStringExtra("product_id");
        if (TextUtils.isEmpty(productId)) {
            finish();
        }

        pos = intent.getIntExtra("pos", 0);
        x = intent.getIntExtra("x", 0);
        y = intent.getIntExtra("y", 0);
        width = intent.getIntExtra("width", 0);
        height = intent.getIntExtra("height", 0);
        url = intent.getStringExtra("url");
        // Both sizes must be non-zero to animate from a thumbnail, e.g. width 360 and height 360.
        // A caller that sends no rectangle gets the defaults of 0 and a plain opening.
        if (width != 0 && height != 0) {
            fromSharedElement = true;
        }
    }

    @Override
    public void initView() {
        com.jaeger.library.StatusBarUtil.setColor(this, Color.parseColor("#894eee"));

        ViewUtils.styleIcon(this, ivLeft, Color.WHITE, 52.0F);
        ViewUtils.styleIcon(this, ivRight, Color.WHITE, 52.0F);
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        tvCart.setOnClickListener(this);
        tvKefu.setOnClickListener(this);
        tvCollection.setOnClickListener(this);
        // Inflated without a parent and added as the list's header, so the pictures, name and
        // price scroll together with the detail list.
        LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.head_wedinggoods, null);
        viewPager = (ViewPager) headView.findViewById(R.id.view_pager);
        pagerIndicator = (CirclePagerIndicator) headView.findViewById(R.id.indicator);
        goodsTitleView = (GoodsTitleView) headView.findViewById(R.id.tv_goods_name);
        goodsPriceView = (TextView) headView.findViewById(R.id.tv_goods_price);
        lvWeddingGoods.addHeaderView(headView);
        goodsItems = new ArrayList<>();
        headFragments = new ArrayList<>();
        // The adapter gets the same list object that ProductDetailCallback later fills.
        pagerAdapter = new WeddingProductFragmentAdapter(getSupportFragmentManager(), headFragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive instead of rebuilding them
        // while swiping.
        viewPager.setOffscreenPageLimit(3);
        pagerIndicator.setViewPager(viewPager);
        if (fromSharedElement) {
            showSharedElementImage();
        } else {
            // Without a thumbnail the page is made fully opaque at once. In the other branch this
            // waits until the preview has finished growing.
            relativeRoot.setAlpha(1);
        }
    }

    private void showSharedElementImage() {
        // The square goes into the window's content frame, on top of the page rather than inside
        // the list.
        FrameLayout rootView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        squareLayout = (SquaredFrameLayout) LayoutInflater.from(this).inflate(R.layout.layout_square_img, null);
        rootView.addView(squareLayout);

        // Place the image just below the top bar and the status bar
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) squareLayout.getLayoutParams();
        // The params object is the one the view already holds, so changing it in place after
        // addView takes effect at the first layout.
        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.topbar_height) + AppContext.getStatusBarHeight(this);

        squareImage = (ImageView) squareLayout.findViewById(R.id.iv_target);

        // The thumbnail's URL is loaded into the square, so it shows the same picture while it
        // grows.
        Glide.with(this).load(url).into(squareImage);

        // Position and size are known only after layout, so the animation is set up in the
        // listener.
        squareLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SquareLayoutListener(this));
    }

    @Override
    protected void loadData() {
        JSONObject paramObject = ApiParams.newParams();
        paramObject.put("product_id", productId);
        HttpClient.enqueue(ApiParams.buildRequest(ApiUrls.productDetail(), paramObject),
                new ProductDetailCallback(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The cart is kept as a string in the user preferences, and the dot shows only if that
        // string contains "buy_count"; an empty or missing cart hides it. Checking in onResume
        // updates the dot after returning from another screen.
        String str = AppContext.userPrefs.getString("cart", "");
        if (TextUtils.isEmpty(str) || !str.contains("buy_count")) {
            ivDot.setVisibility(View.GONE);
        } else {
            ivDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Read once per click. An empty token sends every action except going back to the login
        // screen instead.
        String token = AppContext.userPrefs.getString(PrefKeys.getKey("user_token"), "");
        switch (v.getId()) {
            case R.id.iv_left:
                exitWithAnimation();
                break;
            case R.id.iv_right:
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, GoodsCartActivity.class));
                }
                break;
            case R.id.tv_kefu:
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // The service account's name and avatar come from the configuration cached on
                    // disk under the dynamic-config URL.
                    XnsDynamicConfig.ListBean serviceConfig = (XnsDynamicConfig.ListBean) AppContext.diskCache.getObject(ApiUrls.dynamicConfig());
                    Intent intent = new Intent(WeddingProductDetailActivity.this, ChatActivity.class);
                    intent.putExtra("userId", "service");
                    intent.putExtra("nick_name", serviceConfig.getService_name());
                    intent.putExtra("friend_avatar", serviceConfig.getService_avartar());
                    intent.putExtra("friend_id", "");
                    startActivity(intent);
                }
                break;
            case R.id.tv_collection:
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    addToCollection();
                }
                break;
            case R.id.tv_cart:
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // Before the detail has loaded there is nothing to pass to the spec screen, so
                    // the tap is ignored.
                    if (goods == null) {
                        return;
                    }
                    Intent intent = new Intent(this, SpecChoseActivity.class);
                    int[] location = new int[2];
                    // Puts the cart icon's top-left corner, in screen pixels, into location[0] and
                    // location[1].
                    ivRight.getLocationOnScreen(location);
                    intent.putExtra("cart_location", location);
                    intent.putExtra("wedding_goods", goods);
                    // Request code 0x10 is matched in onActivityResult, where a RESULT_OK reply
                    // turns on the cart dot.
                    startActivityForResult(intent, 0x10);
                }
                break;
        }
    }

    private void addToCollection() {
        if (goods == null) {
            return;
        }
        // Collects the product by sending type "product" and the goods id. CollectionCallback
        // shows the server's message whether the request succeeds or fails.
        JSONObject paramObject = ApiParams.newParams();
        paramObject.put("type", "product");
        paramObject.put("type_id", goods.getId());
        HttpClient.enqueue(ApiParams.buildRequest(ApiUrls.addCollection(), paramObject),
                new CollectionCallback(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0x10 && resultCode == RESULT_OK) {
            ivDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        exitWithAnimation();
    }

    private void exitWithAnimation() {
        // showAnimation exists only after the preview square was laid out, so only a screen that
        // grew in fades out. Otherwise the screen closes at once with no window transition.
        if (showAnimation != null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(animDuration);
            // The listener finishes the activity when the fade ends, so closing waits the full
            // animDuration.
            alphaAnimation.setAnimationListener(new AnimationEndListener(this));
            relativeRoot.startAnimation(alphaAnimation);
        } else {
            finish();
            WeddingProductDetailActivity.this.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        // Nulling the list is how ProductDetailCallback recognises that the screen is gone and
        // skips a late reply.
        headFragments.clear();
        headFragments = null;
        System.gc();
    }


    /**
     * Once the preview square has its place, it grows there from the picture's place in the list;
     * then the screen fades in under it and the square goes.
     */
    static class SquareLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final WeddingProductDetailActivity activity;

        SquareLayoutListener(WeddingProductDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGlobalLayout() {
            final SquaredFrameLayout square = activity.squareLayout;
            // Removed first so the grow-in runs once, not on every later layout pass.
            square.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            int[] location = new int[2];
            square.getLocationOnScreen(location);
            activity.pageX = location[0];
            activity.pageY = location[1];
            activity.pageWidth = square.getWidth();
            activity.pageHeight = square.getHeight();
            // Created even when the square has no size, so exitWithAnimation still fades out in
            // that case.
            activity.showAnimation = new AlphaAnimation(0.0f, 1.0f);
            activity.showAnimation.setDuration(activity.animDuration);
            // A square with zero width or height cannot be scaled from, because the scale would
            // divide by zero. It is removed and the page shown at once.
            if (activity.pageWidth == 0 || activity.pageHeight == 0) {
                ((ViewGroup) square.getParent()).removeView(square);
                activity.relativeRoot.setAlpha(1);
                return;
            }
            // With the pivot at the top-left corner, scale and translation together put the square
            // exactly on the thumbnail. Example: a 360x360 thumbnail at (40, 800) and a 1080x1080
            // square at (0, 200) give a scale of 1/3 and a translation of (40, 600).
            square.setPivotX(0);
            square.setPivotY(0);
            square.setScaleX(activity.width / (float) activity.pageWidth);
            square.setScaleY(activity.height / (float) activity.pageHeight);
            square.setTranslationX(activity.x - activity.pageX);
            square.setTranslationY(activity.y - activity.pageY);
            // Animating back to scale 1 and translation 0 grows the square into its own place over
            // animDuration.
            square.animate().scaleX(1).scaleY(1).translationX(0).translationY(0)
                    .setDuration(activity.animDuration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // The page becomes visible only now and fades in under the square. The square
                    // is then removed so it no longer covers the page.
                    activity.relativeRoot.setAlpha(1);
                    activity.relativeRoot.startAnimation(activity.showAnimation);
                    ((ViewGroup) square.getParent()).removeView(square);
                }
            }).start();
        }
    }

    /**
     * Shows the product: its pictures in the head pager (at the one it was opened from), name,
     * price and the detail pictures.
     */
    static class ProductDetailCallback extends ResponseCallback<WeddingGoods> {
        private final WeddingProductDetailActivity activity;

        ProductDetailCallback(WeddingProductDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, WeddingGoods goods) {
            // The list is null once releaseResources has run, so a reply that arrives after the
            // screen is gone changes nothing.
            if (activity.headFragments == null)
                return;
            activity.goods = goods;
            activity.goodsTitleView.setText(goods.getName());
            activity.goodsPriceView.setText(goods.getPrice_range());
            // A copy of the cover list, empty when the reply has none, so a missing list gives an
            // empty pager.
            ArrayList<WeddingGoodsHead> heads = new ArrayList<>();
            if (goods.getCover_list() != null)
                heads.addAll(goods.getCover_list());
            for (WeddingGoodsHead head : heads) {
                WeddingProductHeadFragment fragment = new WeddingProductHeadFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("wedding_goods_head", head);
                // Each page gets its own picture plus the whole list, and all pages get the same
                // list object.
                bundle.putSerializable("wedding_goods_heads", heads);
                fragment.setArguments(bundle);
                activity.headFragments.add(fragment);
            }
            // The adapter holds the same list, so notifying it shows the new pages. The indicator
            // is redrawn for the new page count.
            activity.pagerAdapter.notifyDataSetChanged();
            activity.pagerIndicator.invalidate();
            // Only a position the covers reach is used; with pos 3 and two covers, the pager stays
            // where it is.
            if (activity.pos < heads.size())
                activity.viewPager.setCurrentItem(activity.pos);
            if (goods.getDetail_list() != null)
                activity.goodsItems.addAll(goods.getDetail_list());
            // A new adapter is made over goodsItems, which now holds the detail pictures.
            activity.goodsAdapter = new GoodsAdapter(activity, activity.goodsItems);
            activity.lvWeddingGoods.setAdapter(activity.goodsAdapter);
        }

        @Override
        public void onFailure(String message) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the server's answer to collecting the product. */
    static class CollectionCallback extends ResponseCallback<Object> {
        private final WeddingProductDetailActivity activity;

        CollectionCallback(WeddingProductDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, Object data) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(String message) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** The screen has faded out: it closes without a window animation. */
    static class AnimationEndListener implements Animation.AnimationListener {
        private final WeddingProductDetailActivity activity;

        AnimationEndListener(WeddingProductDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // An alpha animation without fill-after stops applying when it ends, so the alpha is
            // set to 0 to keep the page hidden until the window goes.
            activity.relativeRoot.setAlpha(0);
            activity.finish();
            // Zero for both resources turns off the window transition, since the page has already
            // faded itself out.
            activity.overridePendingTransition(0, 0);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}

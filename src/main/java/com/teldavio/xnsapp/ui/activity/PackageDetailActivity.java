/*
 * Shows a package's pages as cards in a ViewPager over a background image. onCreate reads the
 * title, id and background URL from the intent and finishes when id or background is empty.
 * Otherwise initView sets up the top bar and pager, loads the background and posts a JSON request
 * carrying the package id and stored user token. The response is parsed with Gson on the OkHttp
 * callback thread into packageEntities and config, and a Handler message then builds the adapter
 * on the main thread. Each card links its poster to DestinationActivity and its avatar to
 * UserHomeActivity, and the last card opens the service chat, going through login first when no
 * token is stored.
 */
package com.teldavio.xnsapp.ui.activity;

import com.teldavio.xnsapp.activity.UserHomeActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.PackageDetail;
import com.teldavio.xnsapp.beans.XnsOfficial;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.transformations.CircleTransform;
import com.teldavio.xnsapp.widget.RecyclerImageView;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.relative_root)
    RelativeLayout relativeRoot;
    @Bind(R.id.iv_imgbackground)
    RecyclerImageView ivBackground;
    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.radio_indicators)
    RadioGroup groupIndicators;
    @Bind(R.id.relative_content)
    RelativeLayout relativeContent;

    /**
     * Read from the intent extras "title", "id" and "package_background"; title may be null and is
     * passed as is to the top bar.
     */
    private String title;

    private String packageId;
    private String backgroundUrl;

    /**
     * Replaced wholesale by the parsed list in the response callback; the empty list set in
     * initView is only a placeholder until then.
     */
    List<PackageDetail.PackageEntity> packageEntities;
    PackageAdapter adapter;
    Context context;
    PackageDetail packageDetail;
    /**
     * Must be set before PackageAdapter is constructed, since its constructor reads the avatar
     * settings from it; the callback assigns it before sending the handler message.
     */
    PackageDetail.ConfigEntity config;

    /**
     * Pixel sizes converted once from dp in onCreate: avatarSize is the 60 dp fallback avatar
     * size, and imageWidth by imageHeight is the 270 by 430 dp size every poster is resized to.
     */
    private int avatarSize;
    private int imageWidth;
    private int imageHeight;
    int margin;
    int padding;

    /**
     * Built on the main thread, so handleMessage runs there; the response callback sends it
     * message 1, and the message code is not checked, so any message rebuilds the adapter from the
     * current packageEntities.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter = new PackageAdapter(context, packageEntities);
            mViewpager.setAdapter(adapter);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_detail);

        title = getIntent().getStringExtra("title");
        packageId = getIntent().getStringExtra("id");
        backgroundUrl = getIntent().getStringExtra("package_background");
        // Returns before ButterKnife.bind, so none of the view fields or sizes are set when either
        // extra is missing or empty.
        if (TextUtils.isEmpty(packageId) || TextUtils.isEmpty(backgroundUrl)) {
            finish();
            return;
        }
        context = this;
        ButterKnife.bind(this);
        imageWidth = DensityUtils.dpToPx(this, 270.0F);
        imageHeight = DensityUtils.dpToPx(this, 430.0F);
        avatarSize = DensityUtils.dpToPx(this, 60.0F);
        margin = DensityUtils.dpToPx(this, 12.0F);
        padding = DensityUtils.dpToPx(this, 8.0F);

        initView();
    }


    private void initView() {
        TopBarUtils.initTopBar(this, relativeRoot, false, R.mipmap.back_icon, 0,
                null, null, title, 14, this);
        // Keeps three pages on each side of the current one attached, so nearby cards are not
        // re-inflated and reloaded while swiping.
        mViewpager.setOffscreenPageLimit(3);
        mViewpager.setPageMargin(DensityUtils.dpToPx(this, 20.0F));

        relativeContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Logs the pager's horizontal scroll on release; returning false leaves the touch
                // to be handled normally.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.i("packagemessage", mViewpager.getScrollX() + "");
                }
                return false;
            }
        });
        packageEntities = new ArrayList<>();
        // RGB_565 uses 2 bytes per pixel instead of 4, and fit defers the load until ivBackground
        // has been measured so the image is scaled to its size.
        Picasso.with(this)
                .load(backgroundUrl)
                .config(Bitmap.Config.RGB_565)
                .fit()
                .priority(Picasso.Priority.HIGH)
                .into(ivBackground);
        requestPackageDetail();
    }


    /**
     * Sends {"package_id": id, "user_token": token} as JSON, with an empty token when none is
     * stored. Network failures are ignored and an unsuccessful status just closes the body, so in
     * both cases the pager stays empty.
     */
    private void requestPackageDetail() {
        try {
            JSONObject json = new JSONObject();
            json.put("package_id", packageId);
            json.put("user_token", BaseApplication.userPrefs.getString("user_token", ""));
            RequestBody requestBody = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, json.toString());
            Request request = new Request.Builder()
                    .url(ApiConfig.getPackageDetailUrl())
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(requestBody)
                    .build();
            // enqueue runs the callback on OkHttp's background thread, which is why the results
            // are stored in fields and handed to the UI through the handler.
            BaseApplication.httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // string() reads the whole body and closes it, so only the unsuccessful
                        // branch needs an explicit close.
                        String result = response.body().string();
                        packageDetail = new Gson().fromJson(result, PackageDetail.class);
                        packageEntities = packageDetail.getPackage_entity();
                        config = packageDetail.getConfig();
                        handler.sendEmptyMessage(1);
                    } else {
                        // Closes the unread body so its connection is released.
                        response.body().close();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one card per PackageEntity from layout_package_detail1, sizing and placing the avatar
     * from the config read once in the constructor.
     */
    class PackageAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private List<PackageDetail.PackageEntity> items;
        Context context;
        private int avatarSize;
        private int avatarLeftMargin;
        private int avatarTopMargin;

        public PackageAdapter(Context context, List<PackageDetail.PackageEntity> items) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
            // avatar_radius is parsed as a dp count and used as the avatar's full width and
            // height, e.g. "40" gives a 40 dp square; Integer.parseInt throws on a non-numeric
            // value, and an empty value falls back to the 60 dp size.
            if (TextUtils.isEmpty(config.getAvatar_radius())) {
                avatarSize = PackageDetailActivity.this.avatarSize;
            } else {
                this.avatarSize = DensityUtils.dpToPx(context, Integer.parseInt(config.getAvatar_radius()));
            }
            // An empty avatar_top or avatar_left gives no margin. They are halved with integer
            // division before conversion, so "25" becomes 12 dp.
            this.avatarTopMargin = TextUtils.isEmpty(config.getAvatar_top()) ? 0 : DensityUtils.dpToPx(context, Integer.parseInt(config.getAvatar_top()) / 2);
            this.avatarLeftMargin = TextUtils.isEmpty(config.getAvatar_left()) ? 0 : DensityUtils.dpToPx(context, Integer.parseInt(config.getAvatar_left()) / 2);
            // Both listeners are created once and shared by every card; each reads the id to open
            // from the clicked view's tag, set in instantiateItem.
            initListeners();
        }

        private void initListeners() {
            posterClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DestinationActivity.class);
                    intent.putExtra("id", (String) v.getTag());
                    startActivity(intent);
                }
            };

            avatarClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserHomeActivity.class);
                    intent.putExtra("user_id", (String) v.getTag());
                    startActivity(intent);
                }
            };
        }

        private View.OnClickListener posterClickListener;
        private View.OnClickListener avatarClickListener;

        @Override
        public int getCount() {
            // Reads the list given at construction, which is the list parsed from the response.
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is its inflated layout itself, as returned by
            // instantiateItem.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false because the layout is added to the container
            // explicitly below.
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.layout_package_detail1, container, false);
            ImageView ivPoster = (ImageView) layout.findViewById(R.id.iv_poster);
            ImageView ivUser = (ImageView) layout.findViewById(R.id.iv_user);
            View viewGo = layout.findViewById(R.id.view_go);
            PackageDetail.PackageEntity packageEntity = items.get(position);
            if (!TextUtils.isEmpty(packageEntity.getAvatar())) {
                // Fresh params carry no rules from the layout file, so the avatar is placed only
                // by the config margins from the card's top-left corner.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
                layoutParams.topMargin = avatarTopMargin;
                layoutParams.leftMargin = avatarLeftMargin;
                ivUser.setLayoutParams(layoutParams);
                Picasso.with(context)
                        .load(packageEntity.getAvatar())
                        .resize(avatarSize, avatarSize)
                        .centerCrop()
                        .config(Bitmap.Config.RGB_565)
                        .priority(Picasso.Priority.LOW)
                        .transform(new CircleTransform())
                        .into(ivUser);
                // Tag holds the user id that avatarClickListener puts in the "user_id" extra.
                ivUser.setTag(packageEntity.getUser_id());
                ivUser.setOnClickListener(avatarClickListener);
            } else {
                ivUser.setVisibility(View.GONE);
            }
            // Only the last page shows the button leading to the service chat
            if (position == items.size() - 1) {
                viewGo.setVisibility(View.VISIBLE);
                viewGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty stored token means not logged in; request code 16 is the one
                        // onActivityResult checks to continue into the chat after login.
                        if (!TextUtils.isEmpty(BaseApplication.userPrefs.getString("user_token", ""))) {
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("userId", "service");
                            intent.putExtra("nick_name", XnsOfficial.Xns.service_name);
                            intent.putExtra("friend_avatar", XnsOfficial.Xns.service_avartar);
                            intent.putExtra("friend_id", "");
                            // packageDetail is non-null here because the adapter is only created
                            // after a successful response.
                            intent.putExtra("schedule_text", packageDetail.getButton_message());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivityForResult(intent, 16);
                        }
                    }
                });
            } else {
                viewGo.setVisibility(View.GONE);
            }
            // Posters are resized to the fixed pixel size from onCreate, with default_load shown
            // when loading fails.
            Picasso.with(context)
                    .load(packageEntity.getImage_url())
                    .config(Bitmap.Config.RGB_565)
                    .resize(imageWidth, imageHeight)
                    .priority(Picasso.Priority.NORMAL)
                    .error(R.mipmap.default_load)
                    .into(ivPoster);
            // Tag holds the article id that posterClickListener puts in the "id" extra for
            // DestinationActivity.
            ivPoster.setTag(packageEntity.getArticle_id());
            ivPoster.setOnClickListener(posterClickListener);
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the layout added in instantiateItem once the pager drops the page beyond its
            // offscreen limit.
            container.removeView((RelativeLayout) object);
        }
    }


    @Override
    public void onClick(View v) {
        // Handles the top bar's left button, registered with this listener in initView, by closing
        // the screen.
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from login: open the service chat once a token is present
        if (requestCode == 16) {
            // resultCode is not checked; the token is read again, so the chat opens only if login
            // actually stored one.
            if (!TextUtils.isEmpty(BaseApplication.userPrefs.getString("user_token", ""))) {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("userId", "service");
                intent.putExtra("nick_name", XnsOfficial.Xns.service_name);
                intent.putExtra("friend_avatar", XnsOfficial.Xns.service_avartar);
                intent.putExtra("friend_id", "");
                intent.putExtra("schedule_text", packageDetail.getButton_message());
                startActivity(intent);
            }
        }
    }
}

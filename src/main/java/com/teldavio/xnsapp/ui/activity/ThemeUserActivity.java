/*
 * Displays the lecturers of a theme: a header image followed by one row per user, and a tapped row
 * opens UserHomeActivity for that user. It reuses the activity_theme layout and the theme url and
 * posts template_id from the intent, but reads the reply's theme_user object instead of theme.
 * loadThemeUsers runs the request on an OkHttp worker thread and reports to handler with either a
 * loadsuccess key or a toast text. handler then sets the title, header image and list on the main
 * thread.
 */
package com.teldavio.xnsapp.ui.activity;

import com.teldavio.xnsapp.activity.UserHomeActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.SearchResultAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.ThemeUser;
import com.teldavio.xnsapp.beans.UserInfo;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.IconUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeUserActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.linear_theme) LinearLayout linearTheme;
    @Bind(R.id.iv_top_back) ImageView ivTopBack;
    @Bind(R.id.tv_top_title) TextView tvTopTitle;
    @Bind(R.id.list_view) ListView lvUser;

    /**
     * Set on the worker thread in loadThemeUsers, and always non-null when handler receives
     * loadsuccess.
     */
    ThemeUser themeUser;
    ImageView headerImage;
    /**
     * Initialized empty in onCreate before initViews, so the row-click bounds check has a list to
     * use before loading.
     */
    List<UserInfo> users;
    private String templateId;

    SearchResultAdapter adapter;

    private String themeUrl = ApiConfig.getThemeUrl();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        ButterKnife.bind(this);

        templateId = getIntent().getStringExtra("template_id");

        users = new ArrayList<>();
        initViews();
       loadThemeUsers();

        // Records the same findTheme event that ThemeActivity sends, with templateId as the label.
        MobclickAgent.onEvent(this,"findTheme",templateId);
    }

    public void initViews(){
        ivTopBack.setOnClickListener(this);
        IconUtils.tintIcon(this, ivTopBack, Color.parseColor("#894eee"), 52.0F);

        headerImage = new ImageView(this);
        AbsListView.LayoutParams layoutParams =
                new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils
                        .dp2px(this, 220.0F));
        headerImage.setLayoutParams(layoutParams);
        // The header takes list position 0, so user rows start at position 1.
        lvUser.addHeaderView(headerImage);
        lvUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with two users, positions 1 and 2 map to users[0] and users[1]. The
                // header at 0 is rejected, and so is the empty-list footer at 1.
                if (themeUser != null && position >= 1 && position <= users.size()) {
                    UserInfo userInfo = users.get(position - 1);
                    startActivity(new Intent(ThemeUserActivity.this, UserHomeActivity.class).
                            putExtra("user_id", userInfo.getUser_id()));
                }
            }
        });
    }

    public void loadThemeUsers() {
        // The template id is quoted and escaped by JSONObject.quote, so the body stays valid JSON.
        String requestBody = "{\"template_id\":" + JSONObject.quote(templateId) + "}";
        RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, requestBody);
        Request request = new Request.Builder().url(themeUrl).header("User-Agent", "Android/2" +
                ".4.0_release").post(body).build();
        BaseApplication.httpClient.newCall(request).enqueue(new Callback() {
            @SuppressWarnings("deprecation")
            @Override
            public void onFailure(Request arg0, IOException e) {
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("text", "找不到服务器");
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-successful HTTP status posts a load failure message.
                if (response.isSuccessful()) {
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    try {
                        JSONObject obj = new JSONObject(response.body().string());
                        String errorCode = obj.getString("errorcode");
                        if (errorCode.equals("0")) {
                            Gson gson = new Gson();
                            // A null result becomes the failure text instead of a success, so
                            // handler can use themeUser without a null check.
                            themeUser = gson.fromJson(obj.getString("theme_user"), ThemeUser.class);
                            if (themeUser != null) {
                                bundle.putInt("loadsuccess", 999);
                            } else {
                                bundle.putString("text", "加载数据失败");
                            }
                        } else {
                            bundle.putString("text", "加载数据失败");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bundle.putString("text", "加载数据失败");
                    }
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    // Closes the unread body so the connection is released.
                    response.body().close();
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putString("text", "加载数据失败");
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.getData().containsKey("loadsuccess")) {
                // Safe to dereference, because loadsuccess is only set after the callback's null
                // check on themeUser.
                tvTopTitle.setText(themeUser.getName());
                users = themeUser.getUser_list();
                // This cache stores and returns nothing, so the header image is requested through
                // the shared queue on every load.
                ImageLoader imageLoader = new ImageLoader(BaseApplication.requestQueue, new ImageLoader.ImageCache() {
                    @Override
                    public Bitmap getBitmap(String url) {
                        return null;
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {

                    }
                });
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(headerImage, R.mipmap.icon, R
                        .mipmap.icon);
                // The memo value is used as the header image url; R.mipmap.icon is shown while it
                // loads and if it fails.
                imageLoader.get(themeUser.getMemo(), listener);
                // A null user list becomes empty, so the adapter and the size check always get a
                // list.
                if (users == null) {
                    users = new ArrayList<>();
                }
                adapter = new SearchResultAdapter(ThemeUserActivity.this, users);
                lvUser.setAdapter(adapter);

                // When the theme has no lecturers, adds a centered message with 20 dp padding as a
                // footer.
                if (users.size() == 0){
                    TextView notOwnUser = new TextView(ThemeUserActivity.this);
                    notOwnUser.setGravity(Gravity.CENTER);
                    notOwnUser.setText("专辑中暂时没有讲师");
                    int padding = DensityUtils.dp2px(ThemeUserActivity.this, 20);
                    notOwnUser.setPadding(padding, padding, padding, padding);
                    lvUser.addFooterView(notOwnUser);
                }

            } else {
                // Every message without loadsuccess carries a text, so this toast always has
                // content.
                Toast.makeText(ThemeUserActivity.this, msg.getData().getString("text"), Toast.LENGTH_SHORT).show();
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_top_back:
                this.finish();
                break;
        }
    }
}

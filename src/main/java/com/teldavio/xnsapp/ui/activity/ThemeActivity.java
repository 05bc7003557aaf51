/*
 * Displays a theme's lessons: a header image followed by one row per lesson. The title comes from
 * the intent at first and from the loaded theme afterwards. onCreate reads template_id and title,
 * initViews prepares the list, and loadTheme posts template_id to the theme url on an OkHttp
 * worker thread. The callback parses the reply into the theme field and sends handler a bundle
 * holding either a loadsuccess key or a toast text. handler then fills the adapter, loads the
 * header image and adds an empty-list footer on the main thread; tapping a row opens LookActivity
 * for that lesson's id.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.teldavio.xnsapp.adapter.ThemeLessonAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.Theme;
import com.teldavio.xnsapp.beans.Theme.LessonListEntity;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.IconUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.linear_theme) LinearLayout linearTheme;
    @Bind(R.id.iv_top_back) ImageView ivTopBack;
    @Bind(R.id.tv_top_title) TextView tvTopTitle;
    @Bind(R.id.list_view) ListView lvArticle;
    /**
     * Same endpoint as ThemeUserActivity; the two activities read different keys of the reply.
     */
    private String themeUrl = ApiConfig.getThemeUrl();

    ImageView headerImage; // ListView 中的头部展示图
    Theme theme;
    /**
     * Starts as an empty list so the row-click bounds check works before loading. handler later
     * replaces it with the theme's list.
     */
    List<LessonListEntity> lessons;
    private String templateId;
    private String title;

    ThemeLessonAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        ButterKnife.bind(this);

        templateId = getIntent().getStringExtra("template_id");
        title = getIntent().getStringExtra("title");

        initViews();
        loadTheme();

        // Records the findTheme analytics event with templateId as its label.
        MobclickAgent.onEvent(this,"findTheme",templateId);
    }

    public void initViews() {
        lessons = new ArrayList<>();
        ivTopBack.setOnClickListener(this);
        IconUtils.tintIcon(this, ivTopBack, Color.parseColor("#894eee"), 52.0F);
        if (!TextUtils.isEmpty(title)) {
            tvTopTitle.setText(title);
        }
        headerImage = new ImageView(this);
        // The header is 220 dp tall, converted to pixels for this screen's density.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, DensityUtils.dp2px(this, 220.0F));
        headerImage.setLayoutParams(layoutParams);
        // The header becomes list position 0, which shifts every lesson row down by one position.
        lvArticle.addHeaderView(headerImage);
        lvArticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with three lessons, positions 1 to 3 map to lessons[0] to lessons[2].
                // The header at 0, an empty-list footer, and any click before the theme loads all
                // fail this check.
                if (theme != null && position >= 1 && position <= lessons.size()) {
                    LessonListEntity lesson = lessons.get(position - 1);
                    String lessonId = lesson.getLesson_id();
                    Intent intent = new Intent(ThemeActivity.this, LookActivity.class);
                    intent.putExtra("id", lessonId);
                    startActivity(intent);
                }
            }
        });

    }

    private void loadTheme() {
        // JSONObject.quote escapes the id and wraps it in quotes, so the hand-built body stays
        // valid JSON.
        String requestBody = "{\"template_id\":" + JSONObject.quote(templateId) + "}";
        RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, requestBody);
        Request request = new Request.Builder().url(themeUrl).header("User-Agent", "Android/2" +
                ".4.0_release").post(body).build();
        BaseApplication.httpClient.newCall(request).enqueue(new Callback() {
            @SuppressWarnings("deprecation")
            @Override
            public void onFailure(Request arg0, IOException e) {
                // A network failure posts a server-not-found text in place of a load result.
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
                        // errorcode must be present. Without it getString throws JSONException,
                        // which takes the failure-text path below.
                        String errorCode = obj.getString("errorcode");
                        if (errorCode.equals("0")) {
                            Gson gson = new Gson();
                            // theme is written on this worker thread and read in handler
                            // afterwards; sendMessage passes control to the main thread.
                            theme = gson.fromJson(obj.getString("theme"), Theme.class);
                            // handler only checks whether the loadsuccess key is present; the
                            // value 999 is never read.
                            bundle.putInt("loadsuccess", 999);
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
                    // The unread body is closed so the connection is released.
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
                // A zero errorcode posts loadsuccess without checking theme, so every use of theme
                // here is guarded against null.
                if (theme != null) {
                    tvTopTitle.setText(theme.getName());
                    lessons = theme.getLesson_list();
                }
                // This cache never returns or stores a bitmap, so the loader fetches the header
                // image through the shared request queue each time.
                ImageLoader imageLoader = new ImageLoader(BaseApplication.requestQueue, new ImageLoader.ImageCache() {
                    @Override
                    public Bitmap getBitmap(String url) {
                        return null;
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {

                    }
                });
                if (theme != null) {
                    if (theme.getMemo() != null){
                        // R.mipmap.icon is shown both while the image loads and when loading
                        // fails.
                        ImageLoader.ImageListener listener = ImageLoader.getImageListener(headerImage, R.mipmap.icon,
                                R.mipmap.icon);
                        imageLoader.get(theme.getMemo(), listener);
                    }
                }
                // A null lesson list is replaced by an empty one, so neither the adapter nor the
                // size check below ever sees null.
                if (lessons == null) {
                    lessons = new ArrayList<>();
                }
                adapter = new ThemeLessonAdapter(ThemeActivity.this, lessons);
                lvArticle.setAdapter(adapter);

                // When the theme has no lessons, adds a centered message with 20 dp padding as a
                // footer.
                if (lessons.size() == 0){
                    TextView notOwnLesson = new TextView(ThemeActivity.this);
                    notOwnLesson.setGravity(Gravity.CENTER);
                    notOwnLesson.setText("专辑中暂时没有课程");
                    int padding = DensityUtils.dp2px(ThemeActivity.this, 20);
                    notOwnLesson.setPadding(padding, padding, padding, padding);
                    lvArticle.addFooterView(notOwnLesson);
                }
            } else {
                // Every message without loadsuccess carries a text, so this toast always has
                // content.
                Toast.makeText(ThemeActivity.this, msg.getData().getString("text"), Toast.LENGTH_SHORT).show();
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

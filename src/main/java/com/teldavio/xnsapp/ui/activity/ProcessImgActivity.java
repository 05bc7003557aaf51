/*
 * Shows a chosen photo, lets the user pick a GPU filter or a watermark, and saves the result in
 * the background. onCreate reads the image path from the intent and, only when it is non-empty,
 * sets up the views and requests the watermark list over HTTP; the callbacks and listener objects
 * each get a reference to this activity and work on its fields. Watermark tabs come from a
 * two-level plist config on internal storage: parseWaterMarkConfig fills waterMarks and
 * waterMarkMap, and showWaterMarkTabs turns them into radio buttons. The next button runs a save
 * task on its own thread while a progress dialog blocks the screen.
 */
package com.teldavio.xnsapp.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.SupLvJingAdapter;
import com.teldavio.xnsapp.adapter.SupWaterMarkAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.Plist;
import com.teldavio.xnsapp.beans.UpdataWaterMark;
import com.teldavio.xnsapp.beans.WaterMakerParent;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.config.FilterType;
import com.teldavio.xnsapp.ui.dialog.ConfirmDiscardDialog;
import com.teldavio.dialogs.InputDialog;
import com.teldavio.xnsapp.widget.LinearIndicator;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.FileUtils;
import com.teldavio.xnsapp.utils.IconUtils;
import com.teldavio.xnsapp.utils.LogUtils;
import com.teldavio.xnsapp.utils.XmlConfigHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

import org.xml.sax.SAXException;

public class ProcessImgActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.giv_photo) GPUImageView givPhoto;
    @Bind(R.id.wv_photo_normal) WebView wvPhotoNormal;
    private SupLvJingAdapter lvjingAdapter;
    UpdataWaterMark waterMark;
    @Bind(R.id.recyclerview_lvjing) RecyclerView recyclerLvjing;
    @Bind(R.id.relative_lvjing) RelativeLayout relativeLvjing;
    @Bind(R.id.rg_watertag) RadioGroup rgWatertag;
    @Bind(R.id.recyclerview_water) RecyclerView recyclerWater;
    @Bind(R.id.relative_water) RelativeLayout relativeWater;
    @Bind(R.id.iv_back) ImageView ivBack;
    @Bind(R.id.indicator_water) LinearIndicator indicatorWater;
    @Bind(R.id.indicator_lvjing) LinearIndicator indicatorLvjing;
    @Bind(R.id.tv_next) TextView tvNext;
    private List<Plist> filterList;
    SupWaterMarkAdapter waterMarkAdapter;
    ProgressDialog progressDialog;

    /**
     * Read from the "image_path" intent extra; the rest of the screen is set up only when this is
     * non-empty.
     */
    String imagePath;
    /**
     * Screen density in dpi, taken from the application object when the screen starts.
     */
    private int mode;
    /**
     * The same file name is read at both levels of the watermark config, the top directory and
     * each category subdirectory.
     */
    private String configFileName = "config.plist";
    private String waterMarkListUrl = ApiConfig.getWaterMarkListUrl();
    /**
     * One entry per watermark category, pairing a display name with a directory name; cleared and
     * refilled on each parse.
     */
    List<WaterMakerParent> waterMarks = new ArrayList<>();
    /**
     * Watermark items per category, keyed by directory name. It is never cleared, so each parse
     * only replaces entries under the same key.
     */
    HashMap<String, List<Plist>> waterMarkMap = new HashMap<>();

    ConfirmDiscardDialog updateDialog;
    InputDialog moodDialog;
    InputDialog titleDialog;
    InputDialog locationDialog;
    /**
     * Empty until the matching input dialog's listener sets them.
     */
    String moodText = "";
    String titleText = "";
    String locationText = "";

    Handler handler = new ProcessImgHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_img);
        ButterKnife.bind(this);
        imagePath = getIntent().getStringExtra("image_path");
        // With an empty path, initViews never runs, so no click listeners are attached and the
        // dialogs stay null.
        if (!TextUtils.isEmpty(imagePath)) {
            LogUtils.info("图片地址", imagePath);
            mode = BaseApplication.getInstance().getDensityDpi();
            initViews();
            requestWaterMarkList();
        }
    }

    /**
     * 初始化界面
     */
    public void initViews() {
        // Cannot be dismissed by the user; it stays up while the save task runs after the next
        // button.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("请稍等...");
        progressDialog.setCanceledOnTouchOutside(false);

        // Asks whether to download new watermarks; confirming goes to UpdateConfirmListener, which
        // holds this activity.
        updateDialog = new ConfirmDiscardDialog(this, "有新水印更新，是否现在更新？");
        updateDialog.setOnConfirmListener(new UpdateConfirmListener(this));

        moodDialog = new InputDialog(this, "输入心情或映像");
        titleDialog = new InputDialog(this, "输入说说的标题");
        locationDialog = new InputDialog(this, "输入地点");
        moodDialog.setOnInputListener(new MoodInputListener(this));
        titleDialog.setOnInputListener(new TitleInputListener(this));
        locationDialog.setOnInputListener(new LocationInputListener(this));

        IconUtils.tintIcon(this, ivBack, Color.parseColor("#894eee"), 48);

        // The GPU view gets the file directly; filters chosen later are applied on top of this
        // image.
        givPhoto.setImage(new File(imagePath));
        //开启绘图缓存
        givPhoto.setDrawingCacheEnabled(true);
        indicatorWater.setTextColor(Color.WHITE);
        indicatorLvjing.setTextColor(Color.WHITE);
        indicatorLvjing.setText("滤镜");
        indicatorWater.setText("水印");
        indicatorLvjing.setOnClickListener(this);
        indicatorWater.setOnClickListener(this);
        indicatorLvjing.setTextSize(14);
        indicatorWater.setTextSize(14);
        // Both tab labels share one height of 45dp, converted to pixels for this screen's density.
        int height = DensityUtils.dp2px(this, 45);
        indicatorLvjing.setTextViewHeight(height);
        indicatorWater.setTextViewHeight(height);

        // The watermark panel is shown first and the filter panel is hidden.
        switchTab(0);

        wvPhotoNormal.setOverScrollMode(View.OVER_SCROLL_NEVER);
        wvPhotoNormal.setBackgroundColor(Color.TRANSPARENT);
        wvPhotoNormal.setDrawingCacheEnabled(true);
        WebSettings settings = wvPhotoNormal.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Images load automatically only on API 19 and up; older versions turn it off.
        if (Build.VERSION.SDK_INT >= 19) { // for kitkat
            //可以加载图片信息
            settings.setLoadsImagesAutomatically(true);
        } else { // lower
            settings.setLoadsImagesAutomatically(false);
        }
        // 关闭网络图片
        settings.setBlockNetworkImage(true);
        settings.setSupportZoom(true);
        // The WebView may run scripts and read local files, and it scales wide pages down to fit
        // the view.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        wvPhotoNormal.setWebViewClient(new ProcessWebViewClient(this));

        tvNext.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        // Both lists scroll horizontally, each with its own layout manager, since a manager can
        // serve only one RecyclerView.
        LinearLayoutManager waterManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerWater.setLayoutManager(waterManager);
        filterList = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerLvjing.setLayoutManager(manager);
        // The filter adapter gets the image path, and item clicks go to LvjingSelectListener.
        lvjingAdapter = new SupLvJingAdapter(this, imagePath);
        recyclerLvjing.setAdapter(lvjingAdapter);
        lvjingAdapter.setOnItemClickListener(new LvjingSelectListener(this));
    }

    /**
     * 请求水印列表
     */
    public void requestWaterMarkList() {
        // Builds a GET request with a fixed User-Agent header to the list URL from ApiConfig.
        // enqueue returns at once, and OkHttp runs WaterMarkListCallback later on a background
        // thread.
        Request request = new Request.Builder()
                .header("User-Agent", "Android/2.4.0_release")
                .url(waterMarkListUrl)
                .get()
                .build();
        BaseApplication.httpClient.newCall(request).enqueue(new WaterMarkListCallback(this));
    }

    /**
     * 下载水印
     */
    public void downloadWaterMark(String url) {
        // Same User-Agent as the list request; the response is handled by
        // WaterMarkDownloadCallback.
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", "Android/2.4.0_release")
                .build();
        BaseApplication.httpClient.newCall(request).enqueue(new WaterMarkDownloadCallback(this));
    }

    /**
     * 拷贝文件并删除源文件
     *
     * @param file 文件名
     * @param dir  文件目标路径
     * @throws IOException 抛出IO异常
     */
    private void copyFileToDir(String file, String dir) throws IOException {
        // The source name is relative to the app's internal files directory. If it does not exist
        // nothing happens and no exception is thrown; otherwise it is copied into dir, created if
        // needed, and then deleted.
        File srcFile = new File(getFilesDir().getAbsolutePath() + File.separator + file);
        if (srcFile.exists()) {
            File destDir = new File(dir);
            if (!destDir.exists())
                destDir.mkdirs();
            FileUtils.copyToDir(srcFile, dir);
            srcFile.delete();
        }
    }

    /**
     * 显示水印分类标签
     */
    final void showWaterMarkTabs() {
        // The top-level watermark directory name comes from preferences. With the default "", the
        // config path is just the files directory plus a separator.
        String dirName = BaseApplication.configPrefs.getString("watermark_name", "");
        parseWaterMarkConfig(dirName, getFilesDir().getAbsolutePath() + File.separator + dirName);

        int leftMargin = DensityUtils.dp2px(this, 25);

        // Old tabs are removed first, so calling this again after new watermarks arrive does not
        // duplicate buttons.
        rgWatertag.removeAllViews();
        LogUtils.debug("水印", waterMarks.toString());
        for (int i = 0; i < waterMarks.size(); i++) {
            String name = waterMarks.get(i).getName();

            RadioButton rb = new RadioButton(this);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // Each tab sits 25dp to the right of the previous one.
            params.leftMargin = leftMargin;
            rb.setFocusable(false);
            rb.setFocusableInTouchMode(false);
            rb.setLayoutParams(params);
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            rb.setTextColor(getResources().getColorStateList(R.color.selector_watermark_tab));
            rb.setText(name);
            // A transparent drawable hides the radio circle, so only the text shows, coloured by
            // the selector.
            rb.setButtonDrawable(new ColorDrawable(0));
            rgWatertag.addView(rb);
            // The listener keeps the tab's index i, which matches the index of the category in
            // waterMarks.
            rb.setOnClickListener(new WaterMarkClickListener(this, i));

            // The first tab is checked and clicked so its items load at once. If waterMarks is
            // empty, no tab is created and nothing is selected.
            if (0 == i) {
                rb.setChecked(true);
                rb.performClick();
            }
        }
    }

    /**
     * 解析水印配置文件
     *
     * @param dirName       水印名字
     * @param configDirPath 水印路径
     */
    final void parseWaterMarkConfig(String dirName, String configDirPath) {
        // Reads configDirPath/config.plist. One parser and one handler are reused for the top file
        // and every child file, and the handler's result is read right after each parse.
        File configFile = new File(configDirPath + File.separator + configFileName);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        try {
            SAXParser saxParser = factory.newSAXParser();
            FileInputStream fis = new FileInputStream(configFile);
            XmlConfigHandler xmlConfigHandler = new XmlConfigHandler();
            try {
                saxParser.parse(fis, xmlConfigHandler);
            } finally {
                fis.close();
            }
            ArrayList<Map<String, String>> configList = (ArrayList<Map<String, String>>) xmlConfigHandler.getResult().get("data");
            List<String> storeDirNameList = new ArrayList<>();
            List<String> directoryNameList = new ArrayList<>();
            // In each "data" item, the "name" value goes to the name list and any other key's
            // value goes to the directory list. The two lists are later paired by index, so each
            // item should hold exactly one name and one other key: {name: "A", dir: "a"} gives
            // names [A] and dirs [a].
            for (int i = 0; i < configList.size(); i++) {
                Map<String, String> configItem = configList.get(i);
                Set<Map.Entry<String, String>> entries = configItem.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key.equals("name")) {
                        storeDirNameList.add(value);
                    } else {
                        directoryNameList.add(value);
                    }
                }
            }

            // Cleared before refilling, so a parse that fails after this point leaves waterMarks
            // partly built.
            waterMarks.clear();
            for (int i = 0; i < storeDirNameList.size(); i++) {
                // Needs at least as many directory values as names; the i-th name is paired with
                // the i-th directory.
                waterMarks.add(new WaterMakerParent(storeDirNameList.get(i), directoryNameList.get(i)));
            }

            for (int i = 0; i < directoryNameList.size(); i++) {
                List<String> idList = new ArrayList<>();
                List<String> iconList = new ArrayList<>();
                List<String> htmlList = new ArrayList<>();
                List<Plist> _waterMarks = new ArrayList<>();
                String dir = directoryNameList.get(i);
                // The child path is built from the files directory and dirName, not from
                // configDirPath; showWaterMarkTabs passes the same directory for both.
                File childFile = new File(getFilesDir().getAbsolutePath() + File.separator + dirName + File.separator + dir + File.separator + configFileName);
                FileInputStream childFis = new FileInputStream(childFile);
                try {
                    saxParser.parse(childFis, xmlConfigHandler);
                } finally {
                    childFis.close();
                }
                ArrayList<Map<String, String>> subConfigList = (ArrayList<Map<String, String>>) xmlConfigHandler.getResult().get("data");
                // Only the "id", "icon" and "html" keys are kept; other keys in an item are
                // ignored.
                for (int j = 0; j < subConfigList.size(); j++) {
                    Map<String, String> configItem = subConfigList.get(j);
                    Set<Map.Entry<String, String>> entries = configItem.entrySet();
                    for (Map.Entry<String, String> entry : entries) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (key.equals("id")) {
                            idList.add(value);
                        } else if (key.equals("icon")) {
                            iconList.add(value);
                        } else if (key.equals("html")) {
                            htmlList.add(value);
                        }
                    }
                }

                // The id count sets how many items are built, and the icon and html lists must be
                // at least as long. For example, ids [1,2], icons [a,b] and htmls [x,y] give
                // Plist(1,a,x) and Plist(2,b,y).
                for (int j = 0; j < idList.size(); j++) {
                    _waterMarks.add(new Plist(idList.get(j), iconList.get(j), htmlList.get(j)));
                }
                // A category whose directory name repeats replaces the earlier list under that
                // key.
                waterMarkMap.put(dir, _waterMarks);
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException i) {
            i.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, and the two indicators switch panels. Next shows the progress
        // dialog and runs SaveImageTask on a new single-thread executor. shutdown lets the queued
        // task finish and then ends the thread.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.indicator_water:
                switchTab(0);
                break;
            case R.id.indicator_lvjing:
                switchTab(1);
                break;
            case R.id.tv_next:
                progressDialog.show();

                ExecutorService saveExecutor = Executors.newSingleThreadExecutor();
                saveExecutor.execute(new SaveImageTask(this));
                saveExecutor.shutdown();
                break;
        }
    }

    /**
     * The first bitmap sets the output size. The second is drawn over it at the left edge, 20dp
     * down, and any part outside the first bitmap's bounds is clipped. A null first bitmap returns
     * null.
     */
    private Bitmap mergeBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        Bitmap newBMP = null;
        if (bitmap1 != null) {
            int width = bitmap1.getWidth();
            int height = bitmap1.getHeight();
            newBMP = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas cvs = new Canvas(newBMP);
            cvs.drawBitmap(bitmap1, 0, 0, null);  //制定图片左上角绘制第一张图片
            float x = 0;
            float y = DensityUtils.dp2px(this, 20);
            cvs.drawBitmap(bitmap2, x, y, null);  //指定绘制第二张图片（重叠）
            cvs.save(Canvas.ALL_SAVE_FLAG);
            cvs.restore();
        }
        return newBMP;
    }

    /**
     * Tag 0 selects the watermark panel and 1 the filter panel. Any other value changes nothing.
     */
    private void switchTab(int tag) {
        if (tag == 0) {
            indicatorWater.setIndicatorSelected(true, Color.parseColor("#894eee"), Color.WHITE);
            indicatorLvjing.setIndicatorSelected(false, Color.parseColor("#894eee"), Color.WHITE);
            relativeLvjing.setVisibility(View.GONE);
            relativeWater.setVisibility(View.VISIBLE);
        } else if (tag == 1) {
            indicatorLvjing.setIndicatorSelected(true, Color.parseColor("#894eee"), Color.WHITE);
            indicatorWater.setIndicatorSelected(false, Color.parseColor("#894eee"), Color.WHITE);
            relativeLvjing.setVisibility(View.VISIBLE);
            relativeWater.setVisibility(View.GONE);
        }
    }

    /**
     * Gets a filter based on the given type and context.
     *
     * @param context The context.
     * @param type    The type of filter.
     * @return A filter.
     */
    private GPUImageFilter createGpuFilter(final Context context, final FilterType type) {
        // Maps each FilterType to a new filter with fixed settings, for example contrast 2.0 or
        // the vignette centred at (0.5, 0.5). The context is used only to decode the lookup bitmap
        // for AMATORKA, which is decoded again on every call. A type with no case throws, so a new
        // FilterType needs a case here.
        GPUImageFilter filter = null;
        switch (type) {
            case CONTRAST:
                filter = new GPUImageContrastFilter(2.0f);
                break;
            case GAMMA:
                filter = new GPUImageGammaFilter(2.0f);
                break;
            case HUE:
                filter = new GPUImageHueFilter(90.0f);
                break;
            case GRAYSCALE:
                filter = new GPUImageGrayscaleFilter();
                break;
            case SEPIA:
                filter = new GPUImageSepiaFilter();
                break;
            case SHARPEN:
                filter = new GPUImageSharpenFilter();
                ((GPUImageSharpenFilter) filter).setSharpness(2.0f);
                break;
            case EMBOSS:
                filter = new GPUImageEmbossFilter();
                break;
            case POSTERIZE:
                filter = new GPUImagePosterizeFilter();
                break;
            case BALANCE:
                filter=new GPUImageWhiteBalanceFilter(5000.0f,0.0f);
                break;
            case VIGNETTE:
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                filter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
                break;
            case AMATORKA:
                filter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) filter).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lookup_amatorka));
                break;
            case BLUR:
                filter = new GPUImageGaussianBlurFilter();
                break;
            case DILATION:
                filter = new GPUImageDilationFilter();
                break;
            case RGB_DILATION:
                filter = new GPUImageRGBDilationFilter();
                break;
            case SKETCH:
                filter = new GPUImageSketchFilter();
                break;
            case SMOOTH_TOON:
                filter = new GPUImageSmoothToonFilter();
                break;
            case HAZE:
                filter = new GPUImageHazeFilter();
                break;
            case LEVELS_FILTER:
                filter = new GPUImageLevelsFilter();
                ((GPUImageLevelsFilter) filter).setMin(0.0f,3.0f,1.0f);
                break;
            default:
                throw new IllegalStateException("No filter of that type!");
        }

        return filter;
    }
}

/*
 * Lets the user filter a photo and lay a watermark page over it. loadData asks the server for the
 * newest watermark package; either way loadWatermarks parses the package folder named in
 * preferences into waterMarkParents and plistMap and builds one radio tab per entry, and a
 * different version offers a download that DownloadCallback unpacks before the handler reloads the
 * tabs. A tapped watermark loads its HTML into the WebView, whose texts the three dialogs fill
 * through JavaScript, while the filter strip repaints ivPhoto. Next merges both views in the
 * background, saves a JPEG, and the handler posts its path through EventBus and closes the screen.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.applog.core.Logger;
import com.teldavio.dialogs.InputDialog;
import com.teldavio.dialogs.MessageDialog;
import com.teldavio.dialogs.svprogresshud.SVProgressHUD;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.SupLvJingAdapter;
import com.teldavio.xnsapp.adapter.SupWaterMarkAdapter;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.bean.Plist;
import com.teldavio.xnsapp.bean.ThumbnailItem;
import com.teldavio.xnsapp.bean.UpdataWaterMark;
import com.teldavio.xnsapp.bean.WaterMakerParent;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.FileUtils;
import com.teldavio.xnsapp.utils.ImageFileUtils;
import com.teldavio.xnsapp.utils.ViewUtils;
import com.teldavio.xnsapp.utils.XmlParseHandler;
import com.teldavio.xnsapp.widget.LinearIndicator;
import com.teldavio.xnsapp.widget.SquaredFrameLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * 处理图片，添加水印和滤镜
 */
public class ProcessImgActivity extends BaseActivity {
	@Bind(R.id.iv_photo)
	ImageView ivPhoto;
	@Bind(R.id.wv_photo_normal)
	WebView wvPhotoNormal;
	@Bind(R.id.frame_square)
	SquaredFrameLayout frameSquare;
	@Bind(R.id.recyclerview_lvjing)
	RecyclerView recyclerLvjing;
	@Bind(R.id.relative_lvjing)
	RelativeLayout relativeLvjing;
	@Bind(R.id.rg_watertag)
	RadioGroup rgWatertag;
	@Bind(R.id.recyclerview_water)
	RecyclerView recyclerWater;
	@Bind(R.id.relative_water)
	RelativeLayout relativeWater;
	@Bind(R.id.linear_quanbu)
	LinearLayout linearQuanbu;
	@Bind(R.id.iv_back)
	ImageView ivBack;
	@Bind(R.id.indicator_water)
	LinearIndicator indicatorWater;
	@Bind(R.id.indicator_lvjing)
	LinearIndicator indicatorLvjing;
	@Bind(R.id.linear_tab)
	LinearLayout linearTab;
	@Bind(R.id.tv_next)
	TextView tvNext;
	@Bind(R.id.relative_step)
	RelativeLayout relativeStep;
	/**
	 * Read from "image_path"; decoded again for every filter and given to both strip adapters.
	 */
	String imagePath;
	SVProgressHUD progressHud;
	MessageDialog updateDialog;
	InputDialog moodDialog, titleDialog, locationDialog;
	private SupLvJingAdapter lvjingAdapter;
	/**
	 * Name of both the package index in the package folder and the item list inside each watermark
	 * folder.
	 */
	private String configFileName = "config.plist";
	/**
	 * One entry per watermark tab, in tab order; each tab's listener looks its entry up by
	 * position.
	 */
	List<WaterMakerParent> waterMarkParents = new ArrayList<WaterMakerParent>();
	/**
	 * Maps a folder name to the watermarks in that folder; put replaces a folder's list on each
	 * parse, but the map is not cleared.
	 */
	HashMap<String, List<Plist>> plistMap = new HashMap<String, List<Plist>>();
	String currentWaterMark = "";
	String currentFilter = "";
	/**
	 * Stays empty until a watermark is tapped; ProcessImageTask captures the WebView only once it
	 * is set.
	 */
	String currentHtml = "";
	/**
	 * Latest server answer, read later by the update dialog and DownloadCallback for the url, file
	 * name and version.
	 */
	UpdataWaterMark updataWaterMark;
	SupWaterMarkAdapter waterMarkAdapter;
	/**
	 * Built with the activity on the main thread, so background callbacks hand their results to
	 * the UI through it.
	 */
	Handler handler = new ProcessImgHandler(this);

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_process_img;
	}

	@Override
	protected void handleIntent(Intent intent) {
		imagePath = intent.getStringExtra("image_path");
		if (TextUtils.isEmpty(imagePath)) {
			finish();
		}
	}

	@Override
	public void setupViews() {
		initDialogs();
		ViewUtils.applyColor(this, ivBack, Color.parseColor("#894eee"), 48);
		indicatorWater.setTextColor(0xFFFFFFFF);
		indicatorLvjing.setTextColor(0xFFFFFFFF);
		indicatorLvjing.setText("滤镜");
		indicatorWater.setText("水印");
		indicatorLvjing.setOnClickListener(this);
		indicatorWater.setOnClickListener(this);
		indicatorLvjing.setTextSize(14);
		indicatorWater.setTextSize(14);
		// 45 dp in pixels, so the tab bars keep the same physical height; at a density of 2 that
		// is about 90 px.
		int height = DensityUtils.dip2px(this, 45);
		indicatorLvjing.setTextViewHeight(height);
		indicatorWater.setTextViewHeight(height);
		switchTab(0);
		wvPhotoNormal.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// A transparent background keeps the areas the page leaves empty clear in its drawing
		// cache, so the merged photo shows through there.
		wvPhotoNormal.setBackgroundColor(0);
		// ProcessImageTask reads the watermark as this view's drawing cache.
		wvPhotoNormal.setDrawingCacheEnabled(true);
		WebSettings ws = wvPhotoNormal.getSettings();
		ws.setDefaultTextEncodingName("UTF-8");
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// 设置正常加载图片
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ws.setLoadsImagesAutomatically(true);
		} else {
			ws.setLoadsImagesAutomatically(false);
		}
		// Images named by network URLs stay blocked; images from file URLs are unaffected.
		ws.setBlockNetworkImage(true);
		ws.setSupportZoom(true);
		// Needed for the setText calls WatermarkTextListener sends into the page.
		ws.setJavaScriptEnabled(true);
		ws.setUseWideViewPort(true);
		ws.setAllowFileAccess(true); // 允许访问文件
		ws.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		wvPhotoNormal.setWebViewClient(new ProcessWebViewClient(this));
		int width = AppContext.getInstance().getScreenWidth();
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		// An unreadable image closes the screen before any view uses it.
		if (bitmap == null) {
			finish();
			return;
		}
		// Squashes the photo into a screen-width square without filtering, whatever its shape: a
		// 4000x3000 photo on a 1080-px-wide screen becomes 1080x1080. LvjingItemListener scales
		// the same way, so filtered views match this first one.
		bitmap = Bitmap.createScaledBitmap(bitmap, width, width, false);
		ivPhoto.setImageBitmap(bitmap);
		tvNext.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		// 水印
		LinearLayoutManager waterlinearLayoutManager =
				new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		recyclerWater.setLayoutManager(waterlinearLayoutManager);
		// 滤镜
		LinearLayoutManager lvjinglinearLayoutManager =
				new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		recyclerLvjing.setLayoutManager(lvjinglinearLayoutManager);
		lvjingAdapter = new SupLvJingAdapter(this, imagePath);
		recyclerLvjing.setAdapter(lvjingAdapter);
		lvjingAdapter.setItemSelectListener(new LvjingItemListener(this, width));
	}

	/**
	 * 初始化对话框
	 */
	private void initDialogs() {
		progressHud = new SVProgressHUD(this);
		updateDialog = new MessageDialog(this, "有新水印更新，是否现在更新？");
		updateDialog.setListener(new UpdateDialogListener(this));
		moodDialog = new InputDialog(this, "输入心情或映像");
		titleDialog = new InputDialog(this, "输入说说的标题");
		locationDialog = new InputDialog(this, "输入地点");
		// Each input dialog gets a listener that writes its text into one element of the watermark
		// page.
		moodDialog.setListener(new MoodDialogListener(this));
		titleDialog.setListener(new TitleDialogListener(this));
		locationDialog.setListener(new LocationDialogListener(this));
	}

	@Override
	protected void loadData() {
		// Success and failure both end in loadWatermarks, so the packages already on disk appear
		// even without a network.
		ApiClient.request(ApiParams.build(ApiUrls.getWatermarkUrl()), new LoadDataCallback(this));
	}

	public void download(String url) {
		okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
		// OkHttp calls DownloadCallback on its own thread, which is why that callback reports
		// through the handler.
		ApiClient.client.newCall(request).enqueue(new DownloadCallback(this));
	}

	/**
	 * 将应用文件目录下的文件移动到指定目录
	 */
	private void moveFileTo(String file, String fileDir) throws IOException {
		// file is a name relative to the files directory; when it doesn't exist nothing happens.
		File oldFile = new File(getFilesDir().getAbsolutePath() + File.separator + file);
		if (oldFile.exists()) {
			File destDir = new File(fileDir);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			// If copyToDir throws, the delete below is skipped and the exception reaches the
			// caller, DownloadCallback.
			FileUtils.copyToDir(oldFile, fileDir);
			// 移动完成后，删除旧文件
			oldFile.delete();
		}
	}

	/**
	 * 解析水印配置文件
	 *
	 * @param type         水印文件夹名
	 * @param moveFilePath 水印配置文件所在目录
	 */
	final void parseWatermarkConfig(String type, String moveFilePath) {
		// Top-level index in the package folder; each of its data entries names one tab.
		File config = new File(moveFilePath + File.separator + configFileName);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser saxParser;
		try {
			saxParser = factory.newSAXParser();
			FileInputStream fis = new FileInputStream(config);
			XmlParseHandler xmlParseHandler = new XmlParseHandler();
			try {
				saxParser.parse(fis, xmlParseHandler);
			} finally {
				fis.close();
			}
			ArrayList<HashMap<String, String>> datas = (ArrayList) xmlParseHandler.getResult().get("data");
			List<String> names = new ArrayList<>();
			List<String> plists = new ArrayList<>();
			// Every entry's "name" value goes to names and any other key's value to plists, in
			// entry order; pairing them by position later needs each entry to carry one name and
			// one folder key.
			for (int i = 0; i < datas.size(); i++) {
				Map<String, String> map = datas.get(i);
				Set<Map.Entry<String, String>> entrySet = map.entrySet();
				for (Map.Entry<String, String> entry : entrySet) {
					String key = entry.getKey();
					String value = entry.getValue();
					if (key.equals("name")) {
						names.add(value);
					} else {
						plists.add(value);
					}
				}
			}
			// 水印名
			waterMarkParents.clear();
			// A failure before the clear above leaves the previous list in place.
			for (int i = 0; i < names.size(); i++) {
				waterMarkParents.add(new WaterMakerParent(names.get(i), plists.get(i)));
			}
			// 水印
			for (int i = 0; i < plists.size(); i++) {
				// 每个水印中的id
				List<String> ids = new ArrayList<>();
				// 每个水印中的icon
				List<String> icons = new ArrayList<>();
				// 每个水印中的html
				List<String> htmls = new ArrayList<>();
				List<Plist> list2 = new ArrayList<>();
				String pl = plists.get(i);
				// Each folder's own list sits at files/type/folder/config.plist, the same base
				// moveFilePath has when loadWatermarks calls this.
				File f = new File(getFilesDir().getAbsolutePath() + File.separator + type + File.separator + pl + File.separator + configFileName);
				FileInputStream pfis = new FileInputStream(f);
				try {
					// The same parser and handler are reused; the result is read straight after
					// each parse.
					saxParser.parse(pfis, xmlParseHandler);
				} finally {
					pfis.close();
				}
				ArrayList<HashMap<String, String>> plistValue = (ArrayList) xmlParseHandler.getResult().get("data");
				for (int d = 0; d < plistValue.size(); d++) {
					Map<String, String> map = plistValue.get(d);
					Set<Map.Entry<String, String>> entrySet = map.entrySet();
					for (Map.Entry<String, String> entry : entrySet) {
						String key = entry.getKey();
						String value = entry.getValue();
						if (key.equals("id")) {
							ids.add(value);
						} else if (key.equals("icon")) {
							icons.add(value);
						} else if (key.equals("html")) {
							htmls.add(value);
						}
					}
				}
				// Pairs the three lists by position into Plist(id, icon, html); each item needs
				// all three keys.
				for (int j = 0; j < ids.size(); j++) {
					list2.add(new Plist(ids.get(j), icons.get(j), htmls.get(j)));
				}
				plistMap.put(pl, list2);
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载水印
	 */
	final void loadWatermarks() {
		// The folder name DownloadCallback saved after its last successful unpack.
		String old = AppContext.configPrefs.getString("watermark_name", "");
		String watermarkName = old;
		String fileMovePath = getFilesDir().getAbsolutePath() + File.separator + watermarkName;
		parseWatermarkConfig(watermarkName, fileMovePath);
		int leftMargin = DensityUtils.dip2px(this, 25f);
		// This runs after every server answer and again after each download, so old tabs are
		// removed first.
		rgWatertag.removeAllViews();
		Logger.log("水印", new Object[]{waterMarkParents.toString()});
		for (int i = 0; i < waterMarkParents.size(); i++) {
			String name = waterMarkParents.get(i).getName();
			RadioButton rb = new RadioButton(this);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			params.leftMargin = leftMargin;
			rb.setFocusable(false);
			rb.setFocusableInTouchMode(false);
			rb.setLayoutParams(params);
			rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			rb.setTextColor(getResources().getColorStateList(R.color.selector_watermark_tab));
			rb.setText(name);
			// A transparent drawable hides the radio circle, leaving the text, whose colour
			// follows the selector.
			rb.setButtonDrawable(new ColorDrawable(0));
			rgWatertag.addView(rb);
			// 监听切换事件
			rb.setOnClickListener(new WatermarkTabClickListener(this, i));
			// performClick calls the listener set just above, filling the watermark strip for the
			// first tab without a tap; the listener must be in place first.
			if (i == 0) {
				// 默认选择第一个
				rb.setChecked(true);
				rb.performClick();
			}
		}
	}

	@Override
	public void onClick(View v) {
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
			// The task is built here on the main thread, where it reads the views; the merge and
			// save then run on ApiClient.executor, and the handler dismisses the HUD when the save
			// reports.
			case R.id.tv_next:
				progressHud.showLoading("请稍等");
				ApiClient.executor.execute(new ProcessImageTask(this));
				break;
		}
	}

	/**
	 * 合成两张图片，第二张图片向下偏移20dp绘制在第一张之上
	 */
	private Bitmap mergeBitmaps(Bitmap bitmap_one, Bitmap bitmap_two) {
		// Returns null when there is no first bitmap. The result has the first bitmap's size, so
		// whatever of the second is pushed past the bottom is cut: at density 3 it starts 60 px
		// down. ProcessImageTask calls this only with a watermark.
		Bitmap bitmap = null;
		if (bitmap_one != null) {
			bitmap = Bitmap.createBitmap(bitmap_one.getWidth(), bitmap_one.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(bitmap_one, 0, 0, null);
			canvas.drawBitmap(bitmap_two, 0, DensityUtils.dip2px(this, 20), null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}
		return bitmap;
	}

	/**
	 * 切换tab页
	 *
	 * @param index 0-水印;1-滤镜
	 */
	private void switchTab(int index) {
		// Any other index leaves both tabs as they are.
		if (index == 0) {
			indicatorWater.setIndicatorState(true, Color.parseColor("#894eee"), 0xFFFFFFFF);
			indicatorLvjing.setIndicatorState(false, Color.parseColor("#894eee"), 0xFFFFFFFF);
			relativeLvjing.setVisibility(View.GONE);
			relativeWater.setVisibility(View.VISIBLE);
		} else if (index == 1) {
			indicatorLvjing.setIndicatorState(true, Color.parseColor("#894eee"), 0xFFFFFFFF);
			indicatorWater.setIndicatorState(false, Color.parseColor("#894eee"), 0xFFFFFFFF);
			relativeLvjing.setVisibility(View.VISIBLE);
			relativeWater.setVisibility(View.GONE);
		}
	}

	/**
	 * Message codes for ProcessImgHandler: MSG_WATERMARKS after a download attempt, MSG_SAVED
	 * after a save attempt.
	 */
	static final int MSG_WATERMARKS = 1;
	static final int MSG_SAVED = 2;

	/**
	 * On the main thread: MSG_WATERMARKS shows the watermarks on disk; MSG_SAVED hands the saved
	 * image's path (obj) to the screen that wants it and closes this one.
	 */
	static class ProcessImgHandler extends Handler {
		private final WeakReference<ProcessImgActivity> ref;

		ProcessImgHandler(ProcessImgActivity activity) {
			ref = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The weak reference lets a closed activity go while messages wait; a gone or
			// finishing one ignores them.
			ProcessImgActivity activity = ref.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			// Both messages end a wait shown with the HUD, so it is dismissed first.
			activity.progressHud.dismiss();
			if (msg.what == MSG_WATERMARKS) {
				activity.loadWatermarks();
			} else if (msg.what == MSG_SAVED && msg.obj != null) {
				// Subscribers receive the saved path as a plain String event.
				EventBus.getDefault().post(msg.obj.toString());
				activity.finish();
			}
		}
	}

	/**
	 * The newest watermark package the server offers. The watermarks on disk show; a version other
	 * than theirs asks whether to update.
	 */
	static class LoadDataCallback extends ResponseCallback<UpdataWaterMark> {
		private final ProcessImgActivity activity;

		LoadDataCallback(ProcessImgActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onStart(String message) {
		}

		@Override
		public void onSuccess(String message, UpdataWaterMark data) {
			// The request may finish after the screen has closed.
			if (activity.isFinishing()) {
				return;
			}
			// Stored before the dialog can appear, so confirming downloads this answer's url.
			activity.updataWaterMark = data;
			activity.loadWatermarks();
			String version = AppContext.configPrefs.getString("watermark_version", "");
			// Versions compare as strings for equality only: stored "3" and server "4" show the
			// dialog, as would "4" and "3"; a matching version or an answer without a url shows
			// nothing.
			if (data != null && !TextUtils.isEmpty(data.getUrl()) && !version.equals(data.getVersion())) {
				activity.updateDialog.show();
			}
		}

		@Override
		public void onFailure(String message) {
			if (!activity.isFinishing()) {
				activity.loadWatermarks();
			}
		}
	}

	/** 确定更新: downloads the package. */
	static class UpdateDialogListener implements MessageDialog.OnConfirmListener {
		private final ProcessImgActivity activity;

		UpdateDialogListener(ProcessImgActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onConfirm() {
			// The HUD stays until the handler gets MSG_WATERMARKS, which DownloadCallback sends
			// both on failure and from its finally block.
			activity.progressHud.showLoading("请稍等");
			activity.download(activity.updataWaterMark.getUrl());
		}
	}

	/**
	 * Writes the downloaded package (a zip) to the files directory, moves it into the folder named
	 * after it, unpacks it there and remembers that folder and the version. The watermarks on disk
	 * show afterwards, whether or not the download worked.
	 */
	static class DownloadCallback implements Callback {
		private final ProcessImgActivity activity;

		DownloadCallback(ProcessImgActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFailure(Call call, IOException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(MSG_WATERMARKS);
		}

		@Override
		public void onResponse(Call call, Response response) throws IOException {
			try {
				// A non-success status saves nothing; the finally block still closes the response
				// and reloads the tabs.
				if (!response.isSuccessful()) {
					return;
				}
				UpdataWaterMark update = activity.updataWaterMark;
				String fileName = update.getFilename();
				// The folder name is the file name without its last extension: "marks.zip" gives
				// "marks", and a name without a dot is used whole.
				String name = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;
				File file = new File(activity.getFilesDir(), fileName);
				InputStream in = response.body().byteStream();
				OutputStream out = new FileOutputStream(file);
				try {
					copy(in, out);
				} finally {
					out.close();
				}
				// With "marks.zip": written to files/marks.zip, moved to files/marks/marks.zip,
				// unpacked into files/marks, then deleted.
				String dir = activity.getFilesDir().getAbsolutePath() + File.separator + name;
				activity.moveFileTo(fileName, dir);
				File zip = new File(dir, fileName);
				unzip(zip, dir);
				zip.delete();
				// Reached only when every step above succeeded; an exception skips it, so the old
				// folder and version stay and the next loadData offers the update again.
				AppContext.configPrefs.edit().putString("watermark_name", name)
						.putString("watermark_version", update.getVersion()).commit();
			} finally {
				// Releases the connection, then lets the main thread reload the tabs whatever
				// happened above.
				response.close();
				activity.handler.sendEmptyMessage(MSG_WATERMARKS);
			}
		}

		private static void unzip(File zip, String dir) throws IOException {
			ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
			try {
				ZipEntry entry;
				while ((entry = in.getNextEntry()) != null) {
					File f = new File(dir, entry.getName());
					// Entries whose path resolves outside dir are skipped: with dir files/marks,
					// "../other.txt" resolves to files/other.txt and fails the check. The added
					// separator stops a sibling such as files/marks2 from passing as a prefix.
					if (!f.getCanonicalPath().startsWith(new File(dir).getCanonicalPath() + File.separator)) {
						continue;
					}
					if (entry.isDirectory()) {
						f.mkdirs();
						continue;
					}
					// Files may come before entries for their folders, so parents are made here.
					f.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(f);
					try {
						// ZipInputStream's read returns -1 at the end of the current entry, so
						// copy writes just this file.
						copy(in, out);
					} finally {
						out.close();
					}
				}
			} finally {
				in.close();
			}
		}

		private static void copy(InputStream in, OutputStream out) throws IOException {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		}
	}

	/**
	 * A watermark tab: shows that package's watermarks under it. A watermark tapped there shows
	 * over the photo.
	 */
	static class WatermarkTabClickListener implements View.OnClickListener, SupWaterMarkAdapter.OnItemClickListener {
		private final ProcessImgActivity activity;
		private final int index;

		WatermarkTabClickListener(ProcessImgActivity activity, int index) {
			this.activity = activity;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// The tab's position picks its parent; the parent's plist value is the folder name,
			// used as the key into plistMap and kept as currentWaterMark.
			String folder = activity.waterMarkParents.get(index).getPlist();
			activity.currentWaterMark = folder;
			// A new adapter per tap on a tab shows that folder's items; this listener also
			// receives their taps.
			activity.waterMarkAdapter = new SupWaterMarkAdapter(activity, activity.imagePath,
					activity.plistMap.get(folder), folder);
			activity.waterMarkAdapter.setListener(this);
			activity.recyclerWater.setAdapter(activity.waterMarkAdapter);
		}

		@Override
		public void onItemClick(String htmlPath, int postion) {
			activity.currentHtml = htmlPath;
			activity.wvPhotoNormal.loadUrl("file://" + htmlPath);
		}
	}

	/**
	 * A watermark page asks for its texts by links to watermark://mood, watermark://title and
	 * watermark://location; each opens its input dialog.
	 */
	static class ProcessWebViewClient extends WebViewClient {
		private final ProcessImgActivity activity;

		ProcessWebViewClient(ProcessImgActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.equals("watermark://mood")) {
				activity.moodDialog.show();
			} else if (url.equals("watermark://title")) {
				activity.titleDialog.show();
			} else if (url.equals("watermark://location")) {
				activity.locationDialog.show();
			} else {
				// Other URLs return false and load in the WebView as usual.
				return false;
			}
			return true;
		}
	}

	/** Puts the text confirmed in a dialog into the watermark page's element of the given id. */
	static class WatermarkTextListener implements InputDialog.OnClickConfirmListener {
		private final ProcessImgActivity activity;
		private final String id;

		WatermarkTextListener(ProcessImgActivity activity, String id) {
			this.activity = activity;
			this.id = id;
		}

		@Override
		public void onClickConfirm(String text) {
			// JSONObject.quote turns the text into a quoted, escaped string literal: id "mood" and
			// text Sunny "day" give javascript:setText('mood',"Sunny \"day\""). The page must
			// define setText.
			activity.wvPhotoNormal.loadUrl("javascript:setText('" + id + "'," + JSONObject.quote(text) + ")");
		}
	}

	static class MoodDialogListener extends WatermarkTextListener {
		MoodDialogListener(ProcessImgActivity activity) {
			super(activity, "mood");
		}
	}

	static class TitleDialogListener extends WatermarkTextListener {
		TitleDialogListener(ProcessImgActivity activity) {
			super(activity, "title");
		}
	}

	static class LocationDialogListener extends WatermarkTextListener {
		LocationDialogListener(ProcessImgActivity activity) {
			super(activity, "location");
		}
	}

	/**
	 * A filter picked in the strip: the photo, as a width x width square, shown through it.
	 */
	static class LvjingItemListener implements SupLvJingAdapter.OnItemSelectListener {
		private final ProcessImgActivity activity;
		private final int width;

		LvjingItemListener(ProcessImgActivity activity, int width) {
			this.activity = activity;
			this.width = width;
		}

		@Override
		public void onItemSelected(ThumbnailItem thumbnailItem) {
			// Decodes from the file each time, so a filter starts from the original photo rather
			// than from the last filtered one.
			Bitmap bitmap = BitmapFactory.decodeFile(activity.imagePath);
			bitmap = Bitmap.createScaledBitmap(bitmap, width, width, false);
			activity.ivPhoto.setImageBitmap(thumbnailItem.filter.processFilter(bitmap));
		}
	}

	/**
	 * 下一步: the filtered photo with the chosen watermark drawn over it, saved as a JPEG. The
	 * views are read when the task is made, on the main thread; the work runs in the background.
	 */
	static class ProcessImageTask implements Runnable {
		private final ProcessImgActivity activity;
		private final Bitmap photo;
		private final Bitmap watermark;

		ProcessImageTask(ProcessImgActivity activity) {
			this.activity = activity;
			// setImageBitmap wraps the bitmap in a BitmapDrawable, so the photo last shown,
			// filtered or not, comes back here.
			this.photo = ((BitmapDrawable) activity.ivPhoto.getDrawable()).getBitmap();
			// Taken only once a watermark was tapped; the copy gives the background thread its own
			// bitmap rather than the view's cache, and a null cache means no watermark.
			Bitmap cache = TextUtils.isEmpty(activity.currentHtml) ? null : activity.wvPhotoNormal.getDrawingCache();
			this.watermark = cache == null ? null : cache.copy(Bitmap.Config.ARGB_8888, false);
		}

		@Override
		public void run() {
			// Without a watermark the photo is saved as shown.
			Bitmap bitmap = watermark == null ? photo : activity.mergeBitmaps(photo, watermark);
			File file = ImageFileUtils.createImageFile(activity);
			Message msg = Message.obtain();
			msg.what = MSG_SAVED;
			try {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				// Set only after the write, so on an IOException obj stays null and the handler
				// keeps the screen open.
				msg.obj = file.getAbsolutePath();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Sent after an IOException too, so the HUD is dismissed either way.
			activity.handler.sendMessage(msg);
		}
	}
}

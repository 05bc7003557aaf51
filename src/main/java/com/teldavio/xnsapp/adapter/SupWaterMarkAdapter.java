/*
 * Lists watermark choices over the user's photo. Each row draws the same scaled-down photo under a
 * transparent WebView that renders a watermark HTML page, and lifting a finger on the page picks
 * that row. Row 0 is a blank page from the app's assets. Row n loads plists[n-1]'s HTML from a
 * folder under the app's files directory, named by the watermark_name preference and folderName.
 * The chosen position is kept in checkedPositions, and WaterMarkTouchListener reports its page
 * path and position to an OnItemClickListener.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.Plist;
import com.teldavio.xnsapp.utils.BitmapUtils;
import com.teldavio.xnsapp.utils.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SupWaterMarkAdapter extends RecyclerView.Adapter {

    private int itemWidth;
    private int itemSize;
    private int maxWidth;
    private String imagePath;
    private String watermarkName;
    private Bitmap watermarkBitmap;
    private LayoutInflater inflater;
    private String folderName;

    OnItemClickListener listener;

    private List<Plist> plists;
    List<Integer> checkedPositions;
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createWaterMarkHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder)holder, position);
    }

    public SupWaterMarkAdapter(Context context, String imagePath,
                               List<Plist> plists,String folderName) {
        this.context=context;
        this.imagePath=imagePath;
        this.plists=plists;
        this.folderName=folderName;
        this.maxWidth= AppContext.getInstance().getDensityDpi();

        watermarkName=AppContext.configPrefs.getString("watermark_name", "");

        inflater=LayoutInflater.from(context);
        checkedPositions=new ArrayList<>();

        itemWidth=DensityUtil.dip2px(context, 125);
        itemSize=DensityUtil.dip2px(context, 122);
        // Decoded once here and shared by every row's ImageView.
        watermarkBitmap=BitmapUtils.decodeSampledBitmap(imagePath, itemSize, itemSize);
    }

    public interface OnItemClickListener {
        public void onItemClick(String htmlPath, int postion);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ViewHolder createWaterMarkHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.list_watermark_item, null);
        ViewHolder viewHolder=new ViewHolder(view);
            viewHolder.container = (RelativeLayout) view
                    .findViewById(R.id.relative_background);
            viewHolder.webView = (WebView) view.findViewById(R.id.wv_water);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.iv_bmp);
            viewHolder.checkBox = (CheckBox) view
                    .findViewById(R.id.cb_bg);

            viewHolder.webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            viewHolder.webView.setBackgroundColor(Color.TRANSPARENT);
            WebSettings webSettings = viewHolder.webView.getSettings();
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setSupportZoom(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webSettings.setJavaScriptEnabled(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setAllowFileAccess(true);
            //缩小显示
            webSettings.setLoadWithOverviewMode(true);
            // The page starts at 5% scale and, with overview mode, is shrunk to fit the small
            // cell.
            viewHolder.webView.setInitialScale(5);

        viewHolder.imageView.setImageBitmap(watermarkBitmap);
        return viewHolder;
    }

    public void bindViewHolder(ViewHolder holder, final int position) {

        String htmlPath="";
        // With 3 plists, row 0 is the blank asset page and row 2 loads plists[1]'s HTML.
        if(0==position){
            htmlPath="/android_asset/watermark_empty/watermark_empty.html";
        }else{
            Plist plist=plists.get(position - 1);
            htmlPath=context.getFilesDir().getAbsolutePath()+ File.separator+
                    watermarkName+File.separator+folderName+File.separator+plist.getHtml();
        }
        // Paths under /android_asset/ load from the app's assets; the others load from the files
        // directory.
        holder.webView.loadUrl("file://"+htmlPath);

        holder.checkBox.setTag(new Integer(position));
        if(null!=checkedPositions){
            // A position is checked only if it is in checkedPositions, so rebinding clears the
            // check from every other row.
            if(checkedPositions.contains(new Integer(position))){
                holder.checkBox.setChecked(true);
            }else{
                holder.checkBox.setChecked(false);
            }
        }else{
            holder.checkBox.setChecked(false);
        }

        holder.webView.setOnTouchListener(new WaterMarkTouchListener(this, holder, position, htmlPath));
    }

    @Override
    public int getItemCount() {
        // 3 plists give 4 rows, counting the blank one; an empty list gives no rows at all, not
        // even the blank one.
        return plists.size()==0?0:plists.size() + 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public WebView webView;
        public ImageView imageView;
        public CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);

        }

    }

    /**
     * The row's page takes the touches; lifting the finger on it picks that watermark alone and
     * tells the listener.
     */
    static class WaterMarkTouchListener implements View.OnTouchListener {
        private final SupWaterMarkAdapter adapter;
        private final ViewHolder holder;
        private final int position;
        private final String htmlPath;

        WaterMarkTouchListener(SupWaterMarkAdapter adapter, ViewHolder holder, int position, String htmlPath) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
            this.htmlPath = htmlPath;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP selects. Returning true for every event keeps the WebView from
            // handling touches itself, so it does not scroll or zoom.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                adapter.checkedPositions.clear();
                adapter.checkedPositions.add(position);
                holder.checkBox.setChecked(true);
                // Rebinding every row unchecks the row that was picked before.
                adapter.notifyDataSetChanged();
                if (adapter.listener != null) {
                    adapter.listener.onItemClick(htmlPath, position);
                }
            }
            return true;
        }
    }
}

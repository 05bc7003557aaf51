/*
 * Lays out a list of photo paths three to a ListView row, so adapter position i covers paths 3i,
 * 3i+1 and 3i+2. Cell size comes from the app-wide screen width less the margins, and getView
 * applies fresh layout params to all three images on every call. Missing cells in the last row are
 * made invisible so the filled ones keep their spacing. Each shown cell is tagged with its path,
 * and a shared click listener opens PreviewActivity with the tapped path and a copy of the whole
 * list.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.PreviewActivity;
import com.teldavio.xnsapp.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class LinearPhotoAdapter extends BaseAdapter {

    private Context context;
    private List<String> paths;
    private LayoutInflater inflater;
    private int itemSize;
    private View.OnClickListener clickListener;
    private int margin;

    public LinearPhotoAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
        inflater = LayoutInflater.from(context);
        margin = DensityUtils.dipToPx(context, 8.0F);
        // Each cell is a third of the screen less two margins. For example, a 1080-pixel screen
        // with an 8 dp margin of 24 pixels gives 1080 / 3 - 48 = 312 pixels.
        int screenWidth = AppContext.getInstance().getScreenWidth();
        itemSize = screenWidth / 3 - margin * 2;
        clickListener = new PhotoClickListener2(this, context, paths);
    }

    // three photos per row
    @Override
    public int getCount() {
        // Rounds up. Seven paths give 7 / 3 + 1 = 3 rows, six give 2, and an empty list gives 0
        // rows.
        return paths.size() % 3 != 0 ? paths.size() / 3 + 1 : paths.size() / 3;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PhotoViewHolder viewHolder=null;
        if (view == null) {
            view = inflater.inflate(R.layout.list_linea_photo, viewGroup, false);
            viewHolder = new PhotoViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder= (PhotoViewHolder) view.getTag();
        }
        LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(itemSize,itemSize);
        LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(itemSize,itemSize);
        LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams(itemSize,itemSize);
        // The outer cells drop their outside margin: the first has none on the left and the third
        // none on the right, while the middle one has margins on every side.
        params1.setMargins(0,margin,margin,margin);
        params2.setMargins(margin,margin,margin,margin);
        params3.setMargins(margin,margin,0,margin);
        viewHolder.ivPhoto1.setLayoutParams(params1);
        viewHolder.ivPhoto2.setLayoutParams(params2);
        viewHolder.ivPhoto3.setLayoutParams(params3);

        // The first cell of a row always exists, because getCount counts only rows that start
        // inside the list.
        String path1 = paths.get(i * 3);
        Glide.with(context).load(path1).centerCrop().placeholder(R.mipmap.default_load_icon).into(viewHolder.ivPhoto1);
        viewHolder.ivPhoto1.setTag(path1);
        viewHolder.ivPhoto1.setOnClickListener(clickListener);
        // Cells past the end are set INVISIBLE rather than GONE so the row keeps three equal
        // slots. VISIBLE is set again in the other branch because a recycled row may have hidden
        // the cell before.
        if (i * 3 + 1 < paths.size()) {
            String path2 = paths.get(i * 3 + 1);
            Glide.with(context).load(path2).centerCrop().placeholder(R.mipmap.default_load_icon).into(viewHolder.ivPhoto2);
            viewHolder.ivPhoto2.setTag(path2);
            viewHolder.ivPhoto2.setOnClickListener(clickListener);
            viewHolder.ivPhoto2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivPhoto2.setVisibility(View.INVISIBLE);
        }
        if (i * 3 + 2 < paths.size()) {
            String path3 = paths.get(i * 3 + 2);
            Glide.with(context).load(path3).centerCrop().placeholder(R.mipmap.default_load_icon).into(viewHolder.ivPhoto3);
            viewHolder.ivPhoto3.setTag(path3);
            viewHolder.ivPhoto3.setOnClickListener(clickListener);
            viewHolder.ivPhoto3.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivPhoto3.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    public class PhotoViewHolder {
        @Bind(R.id.iv_photo1)
        ImageView ivPhoto1;
        @Bind(R.id.iv_photo2)
        ImageView ivPhoto2;
        @Bind(R.id.iv_photo3)
        ImageView ivPhoto3;

        PhotoViewHolder(View view) {
            // Butter Knife fills the three @Bind fields from the row view through the generated
            // binder.
            ButterKnife.bind(this, view);
        }
    }

    /** A photo tapped opens the full-screen preview of all the photos, at that one. */
    static class PhotoClickListener2 implements View.OnClickListener {
        private final Context context;
        private final List<String> paths;

        PhotoClickListener2(LinearPhotoAdapter adapter, Context context, List<String> paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, PreviewActivity.class);
            intent.putExtra("url", (String) v.getTag());
            // The list is copied into an ArrayList because putStringArrayListExtra accepts only
            // that type. The "url" extra carries the tapped path alongside the full list.
            intent.putStringArrayListExtra("urls", new ArrayList<>(paths));
            context.startActivity(intent);
        }
    }
}

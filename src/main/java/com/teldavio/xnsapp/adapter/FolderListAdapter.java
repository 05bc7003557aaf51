/*
 * Lists the folders of a map from folder name to image paths, in the map's insertion order,
 * showing each folder's first image, name and image count, and marking one selected row. Row names
 * are copied from the keys once in the constructor, so folders put in the map later get no row.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The image folders of the picker's popup: each row shows the folder's first image, its name and
 * how many images it holds. The selected row is marked.
 */
public class FolderListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private LinkedHashMap<String, List<String>> folders;
    private List<String> names;
    /**
     * Starts at 0, so the first folder is marked before any choice; setSelectedIndex moves the
     * mark and redraws.
     */
    private int selectedIndex = 0;

    public FolderListAdapter(Context context, LinkedHashMap<String, List<String>> folders) {
        this.context = context;
        this.folders = folders;
        // LinkedHashMap keeps insertion order, so row i is the i-th folder added and lookups by
        // position are stable.
        this.names = new ArrayList<>(folders.keySet());
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_folder, parent, false);
        }
        String name = names.get(position);
        // Paths are fetched by name on each bind, so the count shows the map's current list for
        // that folder.
        List<String> paths = folders.get(name);
        ImageView cover = (ImageView) view.findViewById(R.id.cover);
        ((TextView) view.findViewById(R.id.name)).setText(name);
        ((TextView) view.findViewById(R.id.size)).setText(String.valueOf(paths.size()));
        view.findViewById(R.id.indicator).setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
        // An empty folder has no first image, so no cover load is started.
        if (!paths.isEmpty()) {
            Glide.with(context).load(new File(paths.get(0))).centerCrop().into(cover);
        }
        return view;
    }
}

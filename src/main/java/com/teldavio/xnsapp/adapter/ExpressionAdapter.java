/*
 * Maps each item string to a drawable of the app package by name at bind time and shows it in a
 * bare ImageView, reusing the recycled view when it is one.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * One page of the emoji grid: each item is the name of a drawable.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        // Looked up on every bind; a name with no matching drawable gives 0.
        int resId = getContext().getResources().getIdentifier(getItem(position), "drawable", getContext().getPackageName());
        imageView.setImageResource(resId);
        return imageView;
    }
}

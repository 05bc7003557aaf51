package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldavio.xnsapp.R;

import java.util.List;

/**
 * Rows of a saved history (places, search keywords), each with a delete button that hands the
 * row's position to the listener. The list is the caller's; it removes the entry and refreshes.
 */
public class HistoryAdapter extends BaseAdapter {
    private final List<String> history;
    private final HistoryListener listener;
    private final LayoutInflater inflater;

    /** The screen that keeps the history; each overrides the method it deletes by. */
    public interface HistoryListener {
        /** A place of the history is to be deleted. */
        default void deleteLocation(int index) {
        }

        /** A keyword of the search history is to be deleted. */
        default void removeHistoryItem(int position) {
        }
    }

    public HistoryAdapter(Context context, List<String> history, HistoryListener listener) {
        this.history = history;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return history.size();
    }

    @Override
    public Object getItem(int position) {
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_history, parent, false);
        ((TextView) convertView.findViewById(R.id.tv_history)).setText(history.get(position));
        ImageView delete = (ImageView) convertView.findViewById(R.id.iv_delete);
        // the list view's item click still reaches the row; only the button deletes
        delete.setFocusable(false);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deleteLocation(position);
                listener.removeHistoryItem(position);
            }
        });
        return convertView;
    }
}

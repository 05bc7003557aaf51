/*
 * Checks the three find-list adapters against one list of two FindItemDic items: each puts an
 * item's summary into tv_content, and the no-corner adapter adds a trailing "更多" row. The text
 * helper creates and binds a single view holder through the adapter's public createViewHolder and
 * bindViewHolder, reading the text without laying out a list.
 */
package com.teldavio.xnsapp.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.FindItemDic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The find lists' recycler adapters, each built on its items. */
@RunWith(RobolectricTestRunner.class)
public class FindRecyclerAdaptersTest {

    @Test
    public void eachAdapterBindsItsItemsAndTheNoCornerOneEndsWithMore() {
        // The adapters take a context and its inflater; a set-up Activity supplies a themed
        // context for their layouts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Only the summary is set, so the test covers tv_content and leaves the other fields at
        // their defaults.
        List<FindItemDic> items = new ArrayList<>();
        for (String summary : new String[]{"秋日婚礼", "手作"}) {
            FindItemDic item = new FindItemDic();
            item.setSummary(summary);
            items.add(item);
        }
        assertEquals("手作", text(activity, new FindRecyclerAdapter(activity, inflater, items), 1, R.id.tv_content));
        assertEquals("手作", text(activity, new FindRecyclerThemeAdapter(activity, inflater, items), 1, R.id.tv_content));
        FindRecyclerNoCornerAdapter noCorner = new FindRecyclerNoCornerAdapter(activity, inflater, items);
        // Two items give a count of 3 for the no-corner adapter; position 2 is the extra row,
        // whose tv_more reads "更多".
        assertEquals(3, noCorner.getItemCount());
        assertEquals("手作", text(activity, noCorner, 1, R.id.tv_content));
        assertEquals("更多", text(activity, noCorner, 2, R.id.tv_more));
    }

    /** Binds the adapter's row at the position in a list and reads the row's text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String text(Activity activity, RecyclerView.Adapter adapter, int position, int textId) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The holder is created for the view type of that position, so position 2 of the no-corner
        // adapter gets the more-row layout rather than an item layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(textId)).getText().toString();
    }
}

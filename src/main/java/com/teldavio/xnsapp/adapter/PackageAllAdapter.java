/*
 * Shows a screen's packages in a ListView, each row a square poster as wide as the screen, above
 * its summary and a read-more link. Rows are recycled through a holder kept in the view's tag. All
 * read-more links share one click listener, which finds the row's position by climbing the view
 * tree to the enclosing AdapterView. It then opens PackageDetailActivity with that package's
 * image, plus the title and id from the intent that started the hosting activity.
 */
package com.teldavio.xnsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.AdapterView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.PackageDetailActivity;
import com.teldavio.xnsapp.bean.PackageAll;

import java.util.List;

public class PackageAllAdapter extends BaseAdapter {

    private Context context;
    private List<PackageAll.PackageEntity> entities;
    private LayoutInflater inflater;
    private int imageSize;
    private View.OnClickListener clickListener;

    public PackageAllAdapter(Context context, List<PackageAll.PackageEntity> entities) {
        this.context = context;
        this.entities = entities;
        inflater = LayoutInflater.from(context);
        // The poster is square with the screen width as both sides, for example 1080 by 1080
        // pixels.
        imageSize = AppContext.getInstance().getScreenWidth();
        clickListener = new PackageClickListener2(this);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PackageAllViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_package_all, viewGroup, false);
            holder = new PackageAllViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (PackageAllViewHolder) view.getTag();
        }
        PackageAll.PackageEntity entity = entities.get(i);
        Glide.with(context).load(entity.getImage()).centerCrop().into(holder.ivPoster);
        holder.tvSummary.setText(entity.getSummary());
        // No position is stored on the link. The listener works it out from the view tree at click
        // time, so recycled rows need no retagging.
        holder.tvReadMore.setOnClickListener(clickListener);
        return view;
    }

    public class PackageAllViewHolder {
        @Bind(R.id.iv_poster)
        ImageView ivPoster;
        @Bind(R.id.tv_summary)
        TextView tvSummary;
        @Bind(R.id.tv_read_more)
        TextView tvReadMore;

        PackageAllViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The params are set once per holder, since the poster size never changes.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
            ivPoster.setLayoutParams(params);
        }
    }

    /**
     * A poster's 阅读更多 opens the package's detail over that poster: the title and id are the
     * ones the list screen was opened with.
     */
    static class PackageClickListener2 implements View.OnClickListener {
        private final PackageAllAdapter adapter;

        PackageClickListener2(PackageAllAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // The tapped link may sit deep inside the row. Climbing stops at the direct child of
            // the AdapterView, which is the view that getPositionForView expects.
            View row = v;
            while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView))
                row = (View) row.getParent();
            // If the climb ends without reaching an AdapterView, for example when the view has no
            // parent, the tap does nothing.
            if (!(row.getParent() instanceof AdapterView))
                return;
            int position = ((AdapterView<?>) row.getParent()).getPositionForView(row);
            // getPositionForView gives a negative value when it cannot place the view. That case
            // and any position past the list are ignored.
            if (position < 0 || position >= adapter.entities.size())
                return;
            Intent intent = new Intent(adapter.context, PackageDetailActivity.class);
            // The title and id are copied only when the context is an Activity; otherwise the
            // detail screen opens without them.
            if (adapter.context instanceof Activity) {
                Intent opened = ((Activity) adapter.context).getIntent();
                intent.putExtra("title", opened.getStringExtra("title"));
                intent.putExtra("id", opened.getStringExtra("id"));
            }
            intent.putExtra("package_background", adapter.entities.get(position).getImage());
            adapter.context.startActivity(intent);
        }
    }
}

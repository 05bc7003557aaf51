/*
 * Fills the article editor's RecyclerView. Position 0 is a header with a cover, a title field and
 * a place, and each later position p shows writings[p - 1] as text (type 1), image (type 2) or
 * video cover (type 3). getItemViewType picks the layout, createWritingViewHolder inflates it and
 * looks up only that layout's views, and bindWritingViewHolder fills them. Header taps start the
 * cover creator or the place picker for a result on the context, which must therefore be an
 * Activity, and every title edit is passed whole to the StringCallback. Body rows forward clicks
 * to an ItemClickListener only if one was set before they were bound.
 */
package com.teldavio.xnsapp.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.ChoiceLocationActivity;
import com.teldavio.xnsapp.activity.LessonCoverCreaterActivity;
import com.teldavio.xnsapp.bean.Writing;
import com.teldavio.xnsapp.utils.BitmapUtils;
import com.teldavio.xnsapp.utils.DensityUtils;

import java.io.File;
import java.util.List;

public class CreateArticleAdapter extends RecyclerView.Adapter<CreateArticleAdapter.WritingViewHolder> {

    Context context;
    private List<Writing> writings;
    private LayoutInflater inflater;

    private int sideMargin;
    private int verticalMargin;
    private int screenWidth;
    private File imageFile;


    public CreateArticleAdapter(Context context, StringCallback callback, List<Writing> writings) {
        this.context = context;
        this.callback = callback;
        this.writings = writings;
        inflater = LayoutInflater.from(context);
        // 16 dp for the sides and 4 dp for top and bottom are converted to pixels once, so each
        // image bind simply reuses them.
        sideMargin = DensityUtils.dpToPx(context, 16.0F);
        verticalMargin = DensityUtils.dpToPx(context, 4.0F);
        screenWidth = AppContext.getInstance().getScreenWidth();
    }

    public static class WritingViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;//头部-封面
        public EditText titleEdit;//头部-标题编辑框
        public RelativeLayout addressLayout;//头部-添加地址布局
        public TextView addAddressText;//头部-添加地址

        public TextView dragText;//拖拽-文字
        public ImageView dragImage;//拖拽-图片

        //视频
        public ImageView videoImage;//视频-图片

        /**
         * Only the views of the given viewType are looked up and the rest stay null, so binding
         * must touch only the fields that match the row's type.
         */
        public WritingViewHolder(View v, int viewType) {
            super(v);
            if (viewType == 0) {
                coverImage = (ImageView) v.findViewById(R.id.iv_fengmian);
                titleEdit = (EditText) v.findViewById(R.id.et_title);
                addressLayout = (RelativeLayout) v.findViewById(R.id.relative_address);
                addAddressText = (TextView) v.findViewById(R.id.tv_addAddress);
            } else if (viewType == 1) {
                dragText = (TextView) v.findViewById(R.id.tv_drag);
            } else if (viewType == 2) {
                dragImage = (ImageView) v.findViewById(R.id.iv_drag);
            } else if (viewType == 3) {
                videoImage = (ImageView) v.findViewById(R.id.iv_video);
            }

        }
    }

    @Override
    public CreateArticleAdapter.WritingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createWritingViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CreateArticleAdapter.WritingViewHolder holder, int position) {
        this.bindWritingViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // One more than writings to make room for the header, so an empty list still shows the
        // header at position 0.
        return writings.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always type 0, and position p returns the type of writings[p - 1]; for
        // example, position 2 returns the type of the second writing.
        return position != 0 ? writings.get(position - 1).getType() : 0;
    }

    public WritingViewHolder createWritingViewHolder(ViewGroup parent, int viewType) {
        WritingViewHolder holder = null;
        View view = null;
        // A type outside 0 to 3 leaves view null, which RecyclerView.ViewHolder rejects with an
        // exception.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.activity_create_article_header, parent, false);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.drag_item_edittext, parent, false);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.drag_item_image, parent, false);
        } else if (viewType == 3) {
            view = inflater.inflate(R.layout.play_video, parent, false);
        }
        //根据不同的viewType显示布局
        holder = new WritingViewHolder(view, viewType);
        return holder;
    }

    public void bindWritingViewHolder(WritingViewHolder holder, int position) {
        if (position == 0) {
            //封面
            holder.coverImage.setOnClickListener(new ArticleCoverClickListener(this));
            holder.addressLayout.setOnClickListener(new ArticleAddressClickListener(this));
            // addTextChangedListener adds a watcher rather than replacing one, so the watcher is
            // stored as a tag keyed by R.id.et_title and added only once. Without this, each
            // rebind of the header would add another watcher and every edit would be sent several
            // times.
            if (holder.titleEdit.getTag(R.id.et_title) == null) {
                ArticleTitleTextWatcher titleWatcher = new ArticleTitleTextWatcher(this);
                holder.titleEdit.addTextChangedListener(titleWatcher);
                holder.titleEdit.setTag(R.id.et_title, titleWatcher);
            }

        } else {
            final Writing writing = writings.get(position - 1);
            int viewType = writing.getType();
            if (viewType == 1) {
                holder.dragText.setText(writing.getText());
            } else if (viewType == 2) {
                //改变图片的排版
                String path = writing.getImgPath();
                // size[0] is used as the image width and size[1] as its height.
                int[] size = BitmapUtils.getImageSize(path);
                // An image wider than the screen, say 2000 px on a 1080 px screen, gets full width
                // and a square 1080 px high, cropped to fill.
                if (size[0] > screenWidth) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                            (FrameLayout.LayoutParams.MATCH_PARENT, screenWidth);
                    params.setMargins(sideMargin, verticalMargin, sideMargin, verticalMargin);
                    holder.dragImage.setLayoutParams(params);
                    holder.dragImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(new File(path)).into(holder.dragImage);
                } else if (size[0] < 300) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                            (FrameLayout.LayoutParams.WRAP_CONTENT, size[1]);
                    params.setMargins(sideMargin, verticalMargin, sideMargin, verticalMargin);
                    holder.dragImage.setMaxWidth(screenWidth);
                    holder.dragImage.setLayoutParams(params);
                    Glide.with(context).load(new File(path)).into(holder.dragImage);
                } else {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                            (FrameLayout.LayoutParams.MATCH_PARENT, screenWidth);
                    params.setMargins(sideMargin, verticalMargin, sideMargin, verticalMargin);
                    holder.dragImage.setLayoutParams(params);
                    holder.dragImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(new File(path)).into(holder.dragImage);
                }
            } else if (viewType == 3) {
                // The cover string goes to Glide unchanged.
                String cover = writing.getCover();
                Glide.with(context).load(cover).into(holder.videoImage);
            }
          
            // Checked at bind time, so a listener set later reaches only rows bound after it; the
            // header row never gets one.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new ArticleItemClickListener(this));
            }
        }
    }

    ItemClickListener itemClickListener;
    StringCallback callback;

    public interface StringCallback {
        void onTextChosen(String text);
    }

    //获取图片文件
    public File getImageFile() {
        return imageFile;
    }

    public interface ItemClickListener {
        void onRecyclerViewItemClickListener(View view);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * The cover opens the cover creator (camera or gallery), whose cover comes back as request
     * 0x13; without the camera permission it is asked for first (request 32, answered by the screen).
     */
    static class ArticleCoverClickListener implements View.OnClickListener {
        private final CreateArticleAdapter adapter;

        ArticleCoverClickListener(CreateArticleAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // Runtime permission checks apply only from API 23; on older versions the camera
            // permission is granted at install, so the creator opens directly.
            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(adapter.context,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Casting the context to Activity throws ClassCastException if the adapter was
                // built with any other kind of Context.
                ActivityCompat.requestPermissions((Activity) adapter.context, new String[]{Manifest.permission.CAMERA}, 32);
            } else {
                ((Activity) adapter.context).startActivityForResult(new Intent(adapter.context, LessonCoverCreaterActivity.class), 0x13);
            }
        }
    }

    /** The place opens the place picker; its answer comes back as request 0x14. */
    static class ArticleAddressClickListener implements View.OnClickListener {
        private final CreateArticleAdapter adapter;

        ArticleAddressClickListener(CreateArticleAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            ((Activity) adapter.context).startActivityForResult(new Intent(adapter.context, ChoiceLocationActivity.class), 0x14);
        }
    }

    /** The title as typed goes to the screen. */
    static class ArticleTitleTextWatcher implements TextWatcher {
        private final CreateArticleAdapter adapter;

        ArticleTitleTextWatcher(CreateArticleAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Sends the whole current title after every edit, including an empty string once the
            // field is cleared; callback is the one passed to the constructor.
            adapter.callback.onTextChosen(s.toString());
        }
    }

    static class ArticleItemClickListener implements View.OnClickListener {
        private final CreateArticleAdapter adapter;

        ArticleItemClickListener(CreateArticleAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // Reads the adapter's listener at click time, so a later setItemClickListener call
            // also redirects clicks from rows that are already bound.
            adapter.itemClickListener.onRecyclerViewItemClickListener(v);
        }
    }
}

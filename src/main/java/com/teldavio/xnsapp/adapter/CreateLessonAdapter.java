/*
 * Drives a RecyclerView for composing a lesson: position 0 is a header with cover, title, address
 * and four checkboxes, and each later position shows one Writing as text, an image or a video
 * cover. getItemViewType maps position 0 to type 0 and every other position to its Writing's type,
 * which createWritingViewHolder uses to pick a layout and WritingViewHolder to look up only that
 * layout's views. Header actions start activities for result on the hosting Activity with request
 * codes 18, 19 and 20, keeping the camera's target file for getFile, and title edits go to the
 * OnTitleChangedListener.
 */
package com.teldavio.xnsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.ChoiceLocationActivity;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.bean.Writing;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.ImageUtils;
import com.teldavio.xnsapp.utils.StreamUtils;

import java.io.File;
import java.util.List;

/**
 * 创建课程-拖拽记录-Adapter
 */
public class CreateLessonAdapter extends RecyclerView.Adapter {
    /**
     * Must be an Activity: the header's click handlers cast it to start activities for result.
     */
    Context context;
    OnItemClickListener itemClickListener;
    OnTitleChangedListener titleChangedListener;
    private List<Writing> writings;
    private LayoutInflater inflater;
    /**
     * Screen width in pixels, used both as the cap on image width and as the fixed height of
     * scaled image frames.
     */
    private int maxImageWidth;
    /**
     * 16dp converted to pixels, the left and right margin of image frames; verticalMargin is 4dp
     * for top and bottom.
     */
    private int horizontalMargin;
    private int verticalMargin;
    /**
     * Destination of the most recent camera capture; null until the camera option is first chosen,
     * replaced on each later choice.
     */
    private File file;

    public CreateLessonAdapter(Context context, OnTitleChangedListener titleChangedListener, List<Writing> writings) {
        this.context = context;
        this.titleChangedListener = titleChangedListener;
        this.writings = writings;

        inflater = LayoutInflater.from(context);
        horizontalMargin = DensityUtils.dp2px(context, 16);
        verticalMargin = DensityUtils.dp2px(context, 4);
        BaseApplication application = BaseApplication.getInstance();
        maxImageWidth = application.getScreenWidth();//图片的最大宽度为屏幕的宽
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createWritingViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        bindWritingViewHolder((WritingViewHolder) h, position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra item for the header: with 3 writings there are 4 items, and positions 1 to 3
        // show writings 0 to 2.
        return writings.size() + 1;
    }

    /**
     * 判断itemView类型
     * @param position 位置
     * @return 0为标头, 1为拖拽文本, 2为拖拽图片, 3为拖拽视频
     */
    @Override
    public int getItemViewType(int position) {
        // The header has its own type 0; position 2, say, returns writings.get(1).getType(),
        // expected to be 1, 2 or 3.
        return position == 0 ? 0 : writings.get(position - 1).getType();
    }

    /**
     * Only types 0 to 3 get a layout; any other type leaves v null, which RecyclerView.ViewHolder
     * rejects.
     */
    public WritingViewHolder createWritingViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == 0) {
            v = inflater.inflate(R.layout.activity_create_lesson_header, parent, false);

        } else if (viewType == 1) {
            v = inflater.inflate(R.layout.drag_item_edittext, parent, false);
        } else if (viewType == 2) {
            v = inflater.inflate(R.layout.drag_item_image, parent, false);
        } else if (viewType == 3) {
            v = inflater.inflate(R.layout.play_video, parent, false);
        }
        return new WritingViewHolder(v, viewType);
    }

    public void bindWritingViewHolder(WritingViewHolder h, final int position) {
        if (position == 0) {
            //设置封面相关
            h.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拍照 shoots the cover into file (request 18), 从相册中选择 picks it (request 19).
                    new AlertView("选择封面", null, "取消", null, new String[]{"拍照", "从相册中选择"}, context,
                            AlertView.Style.ActionSheet, new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int which) {
                            // The camera branch runs only when some app can handle the capture
                            // intent; otherwise the user gets a toast.
                            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (which == 0 && capture.resolveActivity(context.getPackageManager()) != null) {
                                // The file is created and kept before launching, so it can be
                                // fetched through getFile when request 18 returns, and
                                // EXTRA_OUTPUT tells the camera to write the photo there.
                                file = StreamUtils.createImageFile(context);
                                capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                ((Activity) context).startActivityForResult(capture, 18);
                            } else if (which == 0) {
                                Toast.makeText(context, "没有找到相机", Toast.LENGTH_SHORT).show();
                            } else if (which == 1) {
                                ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 19);
                            }
                        }
                    }).setCancelable(true).show();
                }
            });

            //设置地址相关
            h.addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).startActivityForResult(new Intent(context, ChoiceLocationActivity.class), 20);
                }
            });

            // A header bound more than once would otherwise stack watchers on the same EditText
            // and report each keystroke several times; the watcher stored under the et_title key
            // marks it as done.
            if (h.titleEdit.getTag(R.id.et_title) == null) {
                TextWatcher titleWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (titleChangedListener != null) {
                            titleChangedListener.onTitleChanged(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                h.titleEdit.addTextChangedListener(titleWatcher);
                h.titleEdit.setTag(R.id.et_title, titleWatcher);
            }
        } else {
            Writing writing = writings.get(position - 1);
            int type = writing.getType();
            if (type == 1) {
                //Text Item
                h.dragText.setText(writing.getText());
            } else if (type == 2) {
                //Image Item
                String imagePath = writing.getImgPath();
                // Read here as width at index 0 and height at index 1.
                int[] imageSize = ImageUtils.getImageSize(imagePath);
                // Wider than the screen: the frame fills the width and is as tall as the screen is
                // wide, and CENTER_CROP fills it; on a 1080px screen a 2000x1500 image shows a
                // 1080px-tall crop.
                if (imageSize[0] > maxImageWidth) {//宽大于屏幕宽度
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, maxImageWidth);
                    params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
                    h.dragImage.setLayoutParams(params);
                    h.dragImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    Picasso.with(context)
                            .load(new File(imagePath))
                            .into(h.dragImage);

                } else if (imageSize[0] < 300) {//宽小于300px
                    // Narrower than 300px: width wraps the image and height is the image's own, so
                    // a 200x150 image gets a 150px-tall frame.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, imageSize[1]);
                    params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
                    h.dragImage.setMaxWidth(maxImageWidth);
                    h.dragImage.setLayoutParams(params);

                    Picasso.with(context)
                            .load(new File(imagePath))
                            .into(h.dragImage);

                } else {//宽不超过屏幕宽度且不小于300px
                    // Between 300px and screen width the frame is the same as for wide images, so
                    // an 800px image on a 1080px screen also gets a 1080px-tall, cropped frame.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, maxImageWidth);
                    params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
                    h.dragImage.setLayoutParams(params);
                    h.dragImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    Picasso.with(context)
                            .load(new File(imagePath))
                            .into(h.dragImage);

                }
            } else if (type == 3) {
                // Video rows show only a cover image, loaded from whatever getCover gives Picasso.
                Picasso.with(context)
                        .load(writing.getCover())
                        .into(h.videoImage);

            }
            // The listener is read at bind time, so rows bound before setOnItemClickListener get a
            // handler only when bound again.
            if (itemClickListener != null) {
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onRecyclerViewItemClickListener(v);
                    }
                });
            }
        }
    }

    /**
     * Returns the file the last camera capture was told to write, or null if the camera option has
     * not been chosen.
     */
    public File getFile() {
        return file;
    }

    /**
     * One holder class for all four view types; only the fields for its own type are filled, the
     * rest stay null.
     */
    public static class WritingViewHolder extends RecyclerView.ViewHolder {
        public ImageView dragImage;
        public ImageView coverImage;
        public EditText titleEdit;
        public RelativeLayout addressLayout;
        public TextView addAddressText;

        public CheckBox cbHighlight;
        public CheckBox cbComplaint;
        public CheckBox cbExperience;
        public CheckBox cbShare;
        public ImageView videoImage;

        public TextView dragText;

        public WritingViewHolder(View v, int viewType) {
            super(v);
            if (viewType == 0) {
                coverImage = (ImageView) v.findViewById(R.id.iv_fengmian);//封面
                titleEdit = (EditText) v.findViewById(R.id.et_title);//标题
                addressLayout = (RelativeLayout) v.findViewById(R.id.relative_address);//地址布局
                addAddressText = (TextView) v.findViewById(R.id.tv_addAddress);//点击添加地址

                cbHighlight = (CheckBox) v.findViewById(R.id.cb_tandian);
                cbComplaint = (CheckBox) v.findViewById(R.id.cb_tucao);
                cbExperience = (CheckBox) v.findViewById(R.id.cb_jingyan);
                cbShare = (CheckBox) v.findViewById(R.id.cb_shai);
            } else if (viewType == 1) {
                dragText = (TextView) v.findViewById(R.id.tv_drag);
            } else if (viewType == 2) {
                dragImage = (ImageView) v.findViewById(R.id.iv_drag);
            } else if (viewType == 3) {
                videoImage = (ImageView) v.findViewById(R.id.iv_video);
            }
        }

    }

    public interface OnTitleChangedListener {
        void onTitleChanged(String title);
    }

    /**
     * Receives the clicked row's view for every non-header row bound while a listener was set.
     */
    public interface OnItemClickListener {

        void onRecyclerViewItemClickListener(View view);

    }
}

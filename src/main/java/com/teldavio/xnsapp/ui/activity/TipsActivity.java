/*
 * Steps through six full-screen tip images, one per tap on the image, and closes after the last
 * one. initViews shows tipImages[0], and each tap loads tipImages[tipIndex] and then advances
 * tipIndex, bypassing Picasso's memory cache.
 */
package com.teldavio.xnsapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;

/**
 * 用户使用新功能提示
 */
public class TipsActivity extends BaseActivity{
    ImageView tipImage;
    // 定义各个界面的图片
    int[] tipImages = { R.mipmap.tips01,R.mipmap.tips02,R.mipmap.tips03,R.mipmap.tips04,
            R.mipmap.tips05,R.mipmap.tips06};
    /**
     * Starts at 1 because image 0 is already shown by initViews. Taps one to five show indices 1
     * to 5 and leave tipIndex at 6, equal to the array length, so the sixth tap finishes the
     * activity.
     */
    int tipIndex = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
        getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        initViews();
    }
    public void initViews() {
            tipImage = (ImageView)findViewById(R.id.iv_tip);
            Picasso.with(this).load(tipImages[0]).skipMemoryCache().into(tipImage);
        tipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipIndex >= tipImages.length){
                    finish();
                }else {
                    Picasso.with(TipsActivity.this).load
                            (tipImages[tipIndex++]).skipMemoryCache().into(tipImage);
                }
            }
        });
    }
}

package com.teldavio.xnsapp.bean;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.a_2;

public class ThumbnailItem {
    /**
     * image starts null. filter starts as a fresh instance, so it is non-null unless it is
     * reassigned.
     */
    public Bitmap image = null;
    public a_2 filter = new a_2();
}

/*
 * Pairs a Bitmap, null until assigned, with a Filter created fresh for each instance.
 */
package com.teldavio.xnsapp.bean;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image = null;
    public Filter filter = new Filter();
}

// Stand-in for the AndroidPhotoFilters library's com.zomato.photofilters.imageprocessors.SubFilter:
// one step of a Filter, changing a mutable bitmap's pixels.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    Bitmap process(Bitmap inputImage);
}

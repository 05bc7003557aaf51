// Stand-in for the AndroidPhotoFilters library's com.zomato.photofilters.imageprocessors.Filter: a
// chain of sub-filters run over a bitmap's pixels. processFilter works on a mutable copy when the
// bitmap given is immutable, and returns the filtered bitmap.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    public Bitmap processFilter(Bitmap inputImage) {
        Bitmap out = inputImage.isMutable() ? inputImage : inputImage.copy(Bitmap.Config.ARGB_8888, true);
        for (SubFilter subFilter : subFilters) {
            out = subFilter.process(out);
        }
        return out;
    }
}

// Stand-in for the AndroidPhotoFilters library's
// com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter: scales colour saturation
// (0 = grey, 1 = as it is).
package com.zomato.photofilters.imageprocessors.subfilters;

public class SaturationSubfilter extends ColorMatrixSubFilter {
    private final float level;

    public SaturationSubfilter(float level) {
        this.level = level;
    }

    @Override
    float[] matrix() {
        float r = 0.213f * (1 - level), g = 0.715f * (1 - level), b = 0.072f * (1 - level);
        return new float[]{r + level, g, b, 0, 0, r, g + level, b, 0, 0, r, g, b + level, 0, 0, 0, 0, 0, 1, 0};
    }
}

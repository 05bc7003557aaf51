// Stand-in for the AndroidPhotoFilters library's
// com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter: stretches each colour
// channel away from mid-grey by the factor contrast (1 leaves the image as it is).
package com.zomato.photofilters.imageprocessors.subfilters;

public class ContrastSubFilter extends ColorMatrixSubFilter {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    float[] matrix() {
        float shift = 128 * (1 - contrast);
        return new float[]{contrast, 0, 0, 0, shift, 0, contrast, 0, 0, shift, 0, 0, contrast, 0, shift, 0, 0, 0, 1, 0};
    }
}

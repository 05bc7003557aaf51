// Stand-in for the AndroidPhotoFilters library's
// com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter: adds brightness (-255..255)
// to each colour channel.
package com.zomato.photofilters.imageprocessors.subfilters;

public class BrightnessSubFilter extends ColorMatrixSubFilter {
    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    float[] matrix() {
        return new float[]{1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0};
    }
}

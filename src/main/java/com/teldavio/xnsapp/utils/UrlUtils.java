package com.teldavio.xnsapp.utils;

/**
 * The image address rule of {@link ImageUrlUtils}, under the name the event screen uses.
 */
public class UrlUtils {

    public static String toImageUrl(String src) {
        return ImageUrlUtils.toImageUrl(src);
    }
}

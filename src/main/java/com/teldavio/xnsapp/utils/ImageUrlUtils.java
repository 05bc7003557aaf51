package com.teldavio.xnsapp.utils;

import java.util.ArrayList;

/**
 * Image addresses and the text checks the account and feed screens call through this class.
 */
public class ImageUrlUtils {

    /**
     * The address to load for an image's src: trimmed, and a protocol-relative "//host/..." gets
     * "http:". Null stays null.
     */
    public static String toImageUrl(String src) {
        if (src == null) {
            return null;
        }
        String url = src.trim();
        if (url.startsWith("//")) {
            url = "http:" + url;
        }
        return url;
    }

    public static String convertImageUrl(String src) {
        return toImageUrl(src);
    }

    public static ArrayList<String> extractImageUrls(String text) {
        return RegexUtils.matchLinks(text);
    }

    public static ArrayList<String> extractUrls(String text) {
        return RegexUtils.matchLinks(text);
    }

    public static boolean isEmail(String text) {
        return ValidateUtils.isEmail(text);
    }

    public static boolean isValidEmail(String text) {
        return ValidateUtils.isEmail(text);
    }

    public static boolean isValidPhone(String text) {
        return ValidateUtils.isPhone(text);
    }
}

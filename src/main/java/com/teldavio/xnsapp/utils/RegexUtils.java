package com.teldavio.xnsapp.utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the web links in a text, so that a screen can make each one clickable.
 */
public class RegexUtils {

    /**
     * A link starts with http://, https:// or www. and runs to the first character that cannot
     * be part of a URL (a space, a line break, a Chinese character...). Punctuation that ends a
     * sentence after the link (".", ",", ")"...) is left out of it.
     */
    private static final Pattern LINK = Pattern.compile(
            "(?:https?://|www\\.)[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+", Pattern.CASE_INSENSITIVE);

    /**
     * The links in text in the order they appear, each as often as it appears; empty for null.
     */
    public static ArrayList<String> matchLinks(String text) {
        ArrayList<String> links = new ArrayList<>();
        if (text == null) {
            return links;
        }
        Matcher matcher = LINK.matcher(text);
        while (matcher.find()) {
            String link = matcher.group().replaceAll("[.,;:!?)']+$", "");
            links.add(link);
        }
        return links;
    }
}

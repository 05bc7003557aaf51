package com.teldavio.xnsapp.utils;

import java.util.ArrayList;

/**
 * The link search of {@link RegexUtils}, under the name the home feed uses.
 */
public class TextMatchUtils {

    public static ArrayList<String> findMatches(String text) {
        return RegexUtils.matchLinks(text);
    }
}

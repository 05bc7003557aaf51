package com.teldavio.xnsapp.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the emoticons of a chat text as pictures. The chat sends an emoticon as its drawable's
 * name, "f000" to "f099"; each such name becomes that drawable, and the rest stays text.
 */
public class SmileUtils {

    private static final Pattern EMOTICON = Pattern.compile("f0\\d\\d");

    public static Spannable getSiledTextUnread(Context context, CharSequence text) {
        Spannable spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = EMOTICON.matcher(spannable);
        while (matcher.find()) {
            int id = context.getResources().getIdentifier(matcher.group(), "drawable", context.getPackageName());
            if (id != 0) {
                spannable.setSpan(new ImageSpan(context, id, ImageSpan.ALIGN_BOTTOM),
                        matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}

/*
 * Checks that matchLinks returns each http, https or www link in text order, without trailing
 * sentence punctuation, and an empty list for text without links or for null.
 */
package com.teldavio.xnsapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class RegexUtilsTest {

    @Test
    public void findsEachLinkInOrderWithoutTheSentencePunctuation() {
        // The three links end at a full-width comma, at a period before the line break, and at a
        // closing parenthesis.
        String text = "婚纱在这里 http://127.0.0.1:8080/dress?id=7，场地看www.example.com/venue.\r\n"
                + "再看一次 HTTPS://example.com/a_b-c)";
        assertEquals(Arrays.asList("http://127.0.0.1:8080/dress?id=7", "www.example.com/venue",
                "HTTPS://example.com/a_b-c"), RegexUtils.matchLinks(text));
    }

    @Test
    public void textWithoutLinksGivesNone() {
        assertTrue(RegexUtils.matchLinks("只有文字 example 和 http 这个词").isEmpty());
        assertTrue(RegexUtils.matchLinks(null).isEmpty());
    }
}

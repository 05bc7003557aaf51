/*
 * Feeds two plist documents through one XmlParseHandler with the JDK's SAX parser and checks its
 * result map. Each key maps to its value as text, so an integer gives its digits and a true
 * element gives the string true. An array of dicts becomes a list of string maps. A second parse
 * with the same handler must replace the result, so a key only the first document had is gone.
 */
package com.teldavio.xnsapp.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class XmlParseHandlerTest {

    /**
     * A top-level dict with an integer, an array of two dicts, and an empty true element.
     */
    private static final String PACKAGE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<dict>\n"
            + "  <key>version</key><integer>2</integer>\n  <key>data</key>\n  <array>\n"
            + "    <dict><key>name</key><string>春</string><key>plist</key><string>spring</string></dict>\n"
            + "    <dict><key>name</key><string>夏</string><key>plist</key><string>summer</string></dict>\n"
            + "  </array>\n  <key>free</key><true/>\n</dict>\n</plist>\n";

    /**
     * Has no version key, unlike PACKAGE, which the final assert relies on.
     */
    private static final String MARKS = "<plist><dict><key>data</key><array>"
            + "<dict><key>id</key><string>1</string><key>icon</key><string>a.png</string>"
            + "<key>html</key><string>a.html</string></dict></array></dict></plist>";

    private static void parse(SAXParser parser, XmlParseHandler handler, String xml) throws Exception {
        // The bytes are UTF-8, the encoding PACKAGE declares, so the Chinese values come back
        // unchanged.
        parser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), handler);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void readsDictsArraysAndValuesAndStartsAfreshOnTheNextFile() throws Exception {
        SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
        XmlParseHandler handler = new XmlParseHandler();

        parse(parser, handler, PACKAGE);
        ArrayList<HashMap<String, String>> data = (ArrayList) handler.getResult().get("data");
        assertEquals(2, data.size());
        assertEquals("春", data.get(0).get("name"));
        assertEquals("summer", data.get(1).get("plist"));
        assertEquals("2", handler.getResult().get("version"));
        assertEquals("true", handler.getResult().get("free"));

        parse(parser, handler, MARKS);
        data = (ArrayList) handler.getResult().get("data");
        assertEquals(1, data.size());
        assertEquals("a.html", data.get(0).get("html"));
        // version came only from the first document, so null here shows the second parse started
        // from an empty result.
        assertEquals(null, handler.getResult().get("version"));
    }
}

package com.teldavio.xnsapp.utils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Reads a property list file (config.plist of a watermark package) with SAX: a dict becomes a
 * HashMap of its keys, an array an ArrayList, and every other value its text (true/false as
 * "true"/"false"). The result is the outermost dict. One handler may parse several files; each
 * parse starts afresh.
 */
public class XmlParseHandler extends DefaultHandler {

    private HashMap<String, Object> result;
    /** The dicts and arrays still open, innermost first. */
    private LinkedList<Object> open;
    /** The last key read in the innermost dict. */
    private LinkedList<String> keys;
    private StringBuilder text;

    public HashMap<String, Object> getResult() {
        return result;
    }

    @Override
    public void startDocument() {
        result = new HashMap<>();
        open = new LinkedList<>();
        keys = new LinkedList<>();
        text = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if ("dict".equals(qName)) {
            HashMap<String, Object> dict = open.isEmpty() && result.isEmpty() ? result : new HashMap<String, Object>();
            if (dict != result) {
                add(dict);
            }
            open.push(dict);
            keys.push("");
        } else if ("array".equals(qName)) {
            ArrayList<Object> array = new ArrayList<>();
            add(array);
            open.push(array);
            keys.push("");
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("dict".equals(qName) || "array".equals(qName)) {
            open.pop();
            keys.pop();
        } else if ("key".equals(qName)) {
            keys.set(0, text.toString());
        } else if ("true".equals(qName) || "false".equals(qName)) {
            add(qName);
        } else if (!"plist".equals(qName)) {
            add(text.toString());
        }
    }

    @SuppressWarnings("unchecked")
    private void add(Object value) {
        if (open.isEmpty()) {
            return;
        }
        Object container = open.peek();
        if (container instanceof HashMap) {
            ((HashMap<String, Object>) container).put(keys.peek(), value);
        } else {
            ((ArrayList<Object>) container).add(value);
        }
    }
}

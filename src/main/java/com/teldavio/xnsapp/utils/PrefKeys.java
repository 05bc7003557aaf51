package com.teldavio.xnsapp.utils;

/**
 * Names of the preference files and keys. The program reads them through here; they are the
 * plain names that the older screens use directly ("user", "config", "user_token", ...), so every
 * screen sees the same stored values.
 */
public class PrefKeys {

    public static String key(String name) {
        return name;
    }

    public static String getKey(String name) {
        return key(name);
    }

    public static String get(String name) {
        return key(name);
    }

    public static String keyFor(String name) {
        return key(name);
    }

    public static String toKey(String name) {
        return key(name);
    }
}

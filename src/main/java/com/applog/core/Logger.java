package com.applog.core;

/**
 * The application's log settings: whether logging is on, and the tag it writes under.
 */
public class Logger {
    public static boolean enabled;
    public static String tag = "app";

    public static void init(boolean enabled, String tag) {
        Logger.enabled = enabled;
        Logger.tag = tag;
    }
}

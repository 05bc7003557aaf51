package com.teldavio.xnsapp.utils;

import java.io.File;

/**
 * The older screens' name for the disk cache.
 */
public class FileCache extends DiskCache {

    private FileCache(File dir) {
        super(dir);
    }

    public static FileCache create(File dir) {
        return new FileCache(dir);
    }
}

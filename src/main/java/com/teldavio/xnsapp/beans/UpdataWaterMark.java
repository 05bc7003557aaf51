/*
 * Holds a version, a URL and a file name as strings, plus a boolean md5file flag, with a getter
 * and a setter for each.
 */
package com.teldavio.xnsapp.beans;

public class UpdataWaterMark {

    private String version;
    /**
     * md5file is a boolean, not a checksum string, and defaults to false; its getter is named
     * getMd5file rather than isMd5file.
     */
    private boolean md5file;
    private String url;
    private String filename;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMd5file(boolean md5file) {
        this.md5file = md5file;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getVersion() {
        return version;
    }

    public boolean getMd5file() {
        return md5file;
    }

    public String getUrl() {
        return url;
    }

    public String getFilename() {
        return filename;
    }
}

/*
 * Holds three strings and one boolean with plain accessors. The strings start null and md5file
 * starts false.
 */
package com.teldavio.xnsapp.bean;

public class UpdataWaterMark {

    private String version;

    /**
     * A primitive boolean, so an instance never given a value reports false from getMd5file rather
     * than null.
     */
    private boolean md5file;

    private String url;

    private String filename;

    public void setVersion(String version){
        this.version = version;
    }

    public void setMd5file(boolean md5file){
        this.md5file = md5file;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public void setFilename(String filename){
        this.filename = filename;
    }

    public String getVersion(){
        return this.version;
    }

    public boolean getMd5file(){
        return this.md5file;
    }

    public String getUrl(){
        return this.url;
    }

    public String getFilename(){
        return this.filename;
    }
}

/*
 * Serializable record of a current byte count, a content length and a done flag, all set by the
 * constructor and replaceable through setters.
 */
package com.teldavio.xnsapp.okhttpUtil;

import java.io.Serializable;

public class ProgressModel implements Serializable {
    private long currentBytes;
    /**
     * Both counts are plain longs with no checks, so currentBytes may exceed contentLength, and
     * either may be zero or negative.
     */
    private long contentLength;
    private boolean done;

    public ProgressModel(long currentBytes, long contentLength, boolean done) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    /**
     * Lists all three fields, for example ProgressModel{currentBytes=512, contentLength=2048,
     * done=false}.
     */
    @Override
    public String toString() {
        return "ProgressModel{" +
                "currentBytes=" + currentBytes +
                ", contentLength=" + contentLength +
                ", done=" + done +
                '}';
    }
}

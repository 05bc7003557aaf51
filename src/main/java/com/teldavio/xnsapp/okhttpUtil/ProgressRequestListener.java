package com.teldavio.xnsapp.okhttpUtil;

/**
 * Told how much of a request body has been written.
 */
public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength);
}

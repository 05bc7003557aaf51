/*
 * Wraps an OkHttp 2 request body so that writing it reports progress. writeTo sends the wrapped
 * body through a counting sink, and after each write passes the running total and the body's
 * length to the listener.
 */
package com.teldavio.xnsapp.okhttpUtil;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and reports to the listener, after each chunk written, the bytes written
 * so far and the body's length.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody body;
    private final ProgressRequestListener listener;

    public ProgressRequestBody(RequestBody body, ProgressRequestListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once before writing. It can be -1 when the wrapped body does not know
        // its size.
        final long length = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are counted only after the downstream write returns, so the total never
                // exceeds what was passed on.
                super.write(source, byteCount);
                written += byteCount;
                // The listener is called on the thread that writes the body, once per chunk.
                listener.onRequestProgress(written, length);
            }
        });
        body.writeTo(counting);
        // The Okio buffer keeps bytes until flushed. Without this, the tail of the body would not
        // reach the sink, and the final progress would not be reported.
        counting.flush();
    }
}

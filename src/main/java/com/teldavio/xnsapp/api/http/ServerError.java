package com.teldavio.xnsapp.api.http;

/**
 * A failed request: the envelope's code and msg, or code -1 and a short text when the server
 * could not be reached or answered something unreadable.
 */
public class ServerError {
    private final int code;
    private final String message;

    public ServerError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /** The text to show the user. */
    public String toast() {
        return message;
    }
}

// Part of the backend stand-in (see Server): a refused request.
package server;

/** A refused request: answered as the envelope with this code (0 unless given) and message. */
public class ApiError extends Exception {
    public final int code;

    public ApiError(String message) {
        this(0, message);
    }

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}

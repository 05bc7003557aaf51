// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.EMError: the error codes the
// stand-in reports (VoiceRecorder.stopRecoding returns FILE_INVALID, 401, for a missing recording).
package com.hyphenate;

public class EMError {
    public static final int GENERAL_ERROR = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
    public static final int FILE_NOT_FOUND = 400;
    public static final int FILE_INVALID = 401;
}

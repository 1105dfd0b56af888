// Stand-in for the Sigmob WindMill ad SDK (com.windmill.sdk): why an ad failed to load or play.
package com.windmill.sdk;

public class WindMillError {
    public static final int ERROR_NOT_STARTED = 600001;
    public static final int ERROR_UNKNOWN_PLACEMENT = 600002;
    public static final int ERROR_NOT_READY = 600003;

    private final int errorCode;
    private final String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}

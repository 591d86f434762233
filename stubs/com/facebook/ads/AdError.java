// Stand-in for Meta Audience Network's AdError (not served here): why a load failed.
package com.facebook.ads;

public class AdError {
    /** The stand-in's code for a request the network refuses (its placement id is malformed). */
    public static final int INVALID_REQUEST_ERROR_CODE = 1;

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}

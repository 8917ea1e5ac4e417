package com.anythink.core.api;

public final class ErrorCode {
    public static final String SERVER_ERROR = "2001";
    public static final String NOT_INIT = "2002";
    public static final String ADAPTER_NOT_FOUND = "2003";
    public static final String PLACEMENT_CAPPED = "2004";
    public static final String PLACEMENT_PACED = "2005";
    /** An adapter threw while loading. */
    public static final String ADAPTER_ERROR = "2006";
    public static final String NO_ACTIVITY = "2007";
    public static final String AD_NOT_READY = "3001";
    public static final String NO_FILL = "4001";

    /** The error with our code, and the network's own code (may be empty) and message as its description. */
    public static AdError getErrorCode(String code, String platformCode, String platformMsg) {
        String msg = String.valueOf(platformMsg);
        return new AdError(code, platformCode == null || platformCode.isEmpty() ? msg : platformCode + " " + msg);
    }

    private ErrorCode() {
    }
}

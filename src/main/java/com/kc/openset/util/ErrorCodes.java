package com.kc.openset.util;

/**
 * Starts the text of an error code or log line; each name is the one its callers use.
 */
public class ErrorCodes {
    public static StringBuilder builder(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder newBuilder(String prefix) {
        return builder(prefix);
    }

    public static StringBuilder describe(String prefix) {
        return builder(prefix);
    }

    public static StringBuilder messageBuilder(String prefix) {
        return builder(prefix);
    }
}

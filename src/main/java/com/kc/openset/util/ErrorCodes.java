package com.kc.openset.util;

/**
 * Starts the text of an error code or log line.
 */
public class ErrorCodes {
    public static StringBuilder builder(String prefix) {
        return new StringBuilder(prefix);
    }
}

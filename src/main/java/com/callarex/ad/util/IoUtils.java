package com.callarex.ad.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    /** Closes quietly; null is allowed. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** value, or defaultValue when value is null. */
    public static <T> T defaultIfNull(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }
}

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
    @SuppressWarnings("unchecked")
    public static <T> T defaultIfNull(T value, Object defaultValue) {
        return value != null ? value : (T) defaultValue;
    }
}

package com.cmcm.cmgame.utils;

import android.text.TextUtils;

public class ValidateUtils {
    /** A token is valid when it is not empty. */
    public static boolean isValid(String token) {
        return !TextUtils.isEmpty(token);
    }
}

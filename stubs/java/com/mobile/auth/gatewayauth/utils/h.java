// Stand-in for the number-auth (one-tap login) SDK's helper com.mobile.auth.gatewayauth.utils.h:
// a(Throwable) gives the throwable's stack trace as text.
package com.mobile.auth.gatewayauth.utils;

import android.util.Log;

public class h {
    public static String a(Throwable t) {
        return Log.getStackTraceString(t);
    }
}

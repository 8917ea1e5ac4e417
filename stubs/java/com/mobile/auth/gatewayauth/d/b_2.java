// Stand-in for the number-auth (one-tap login) SDK's logger, com.mobile.auth.gatewayauth.d.b_2:
// one shared instance; a(...) logs its parts as info, c(...) as an error, through android.util.Log.
package com.mobile.auth.gatewayauth.d;

import android.util.Log;

public class b_2 {
    private static final String TAG = "gatewayauth";
    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(String... parts) {
        Log.i(TAG, String.join("", parts));
    }

    public void c(String... parts) {
        Log.e(TAG, String.join("", parts));
    }
}

// Stand-in for the InMobi ad SDK's init: records the account id.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {
    public static String accountId;

    public static void init(Context context, String id) {
        accountId = id;
    }
}

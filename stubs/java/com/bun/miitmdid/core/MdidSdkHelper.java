// Stand-in for the MSA OAID SDK's (com.bun.miitmdid) entry point: the device's OAID is made once
// (a random UUID) and kept in SharedPreferences; InitSdk hands it to the listener and returns 0
// (success).
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("msa_mdid", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).apply();
        }
        final String id = oaid;
        if (logOn) {
            Log.i("MdidSdk", "OAID " + id);
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return id;
            }
        });
        return 0;
    }
}

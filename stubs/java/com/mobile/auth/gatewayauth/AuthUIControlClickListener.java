// Stand-in for the Aliyun number-auth SDK's AuthUIControlClickListener (com.mobile.auth.gatewayauth):
// told of each tap on the auth page's controls.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import com.alibaba.fastjson.JSONObject;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, JSONObject jsonObj);
}

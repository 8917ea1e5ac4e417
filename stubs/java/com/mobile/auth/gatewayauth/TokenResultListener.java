// Stand-in for the Aliyun number-auth SDK's TokenResultListener (com.mobile.auth.gatewayauth): gets
// the SDK's answers as JSON ({"code":..,"msg":..,"token":..}).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}

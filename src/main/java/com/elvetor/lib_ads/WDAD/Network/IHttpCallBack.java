package com.elvetor.lib_ads.WDAD.Network;

/**
 * Called on the HttpUtils worker thread (on the caller's thread for a malformed URL or an unknown
 * charset). cmd is the value given to HttpUtils, and code is the HTTP status, or 0 after an
 * exception.
 */
public interface IHttpCallBack {
    void OnHttpErr(int cmd, int code, String message);
    void OnHttpRespose( int cmd,int code, String response);
}

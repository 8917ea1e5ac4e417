/*
 * Callback contract that a native screen implements to receive requests raised by the web page.
 * JsBridge forwards each JavaScript call through the JsListener singleton to whichever
 * implementation is registered there.
 */
package com.pelrevan.cats.utils;

public interface IJsCallBack {
    public abstract void OnInitDone();

    public abstract void OnRequestInteraction();

    public abstract void OnRequestInteractionVideo();

    public abstract void OnAlipayAuth(String authInfo);

    public abstract void OnRequestPlay(String appId, String slotId, String extra);
    public abstract void OnRequestInteractionTuiA(String appId, String slotId, String extra);

    public abstract void OnRequestWxLogin();

    public abstract void OnRequestWxBind();

    /**
     * The OnPlay* callbacks are never raised by JsBridge. Native callers of JsListener raise them,
     * passing the key and platform they were given.
     */
    public abstract void OnPlayStart(String key, String platform);

    public abstract void OnPlayEnd(String key, String platform);

    public abstract void OnPlayClose(String key, String platform);

    public abstract void OnPlayCancel(String key, String platform);

    public abstract void OnClickAppBack();

    public abstract void OnRequestVisitorLogin();

    public abstract void OnOpenSchool(String url);

    public abstract void OnOpenOutUrl(String url);

    public abstract void OnFastLogin();

    /**
     * The boolean is passed back unchanged through JsListener to the JavaScript caller of
     * showFeedAd.
     */
    public abstract boolean OnShowFeedAd(String platform, String adType, String pageName, float ratio_width, float ratio_pos);

    public abstract void OnHideFeed();

    public abstract void OnResumeFeed();

    public abstract void OnCloseFeedAd();

    public abstract void OnOpenScoreWall(String platform, String appid, String appsecret, String uid, int gamelistType, String title, String exdata);

    /**
     * Receives only the share type. The data to share is read separately through
     * JsListener.GetBase64Data.
     */
    public abstract void OnRequestShare(int shareType);
}

/*
 * Process-wide relay between JsBridge, or any other native caller, and a single IJsCallBack.
 * GetInstance creates the instance lazily, and SetListener replaces the one receiver, so
 * registering a new screen drops the previous one. Passing null makes every Send* call a no-op.
 * Each Send* method checks for a listener and then calls the matching callback on the calling
 * thread, and SendShowFeedAd returns false when there is none. Besides the listener, the only data
 * held is mBase64Data, which SendShare sets before OnRequestShare so the listener can fetch it.
 */
package com.pelrevan.cats.utils;

public class JsListener {
    /**
     * Holds the one instance that GetInstance creates on its first call and returns afterwards.
     */
    public static JsListener _mInstance;
    /**
     * The only receiver of forwarded requests. While it is null, every request is dropped.
     */
    public IJsCallBack _mListener;
    /**
     * Payload from the last SendShare that had a listener. It is never cleared, so reads return
     * the previous share's data until it is replaced.
     */
    public String mBase64Data;

    public static JsListener GetInstance() {
        if (null == _mInstance) {
            _mInstance = new JsListener();
        }

        return _mInstance;
    }

    public void SetListener(IJsCallBack listener) {
        this._mListener = listener;
    }
    public void SetBase64Data(String data){
        this.mBase64Data = data;
    }

    public String GetBase64Data(){
        // Never returns null: an unset payload reads as an empty string.
        if(this.mBase64Data == null){
            return "";
        }
        return this.mBase64Data;
    }

    public void SendInitDone() {
        if (null != this._mListener) {
            this._mListener.OnInitDone();
        }
    }

    public void SendShowInteraction() {
        if (null != this._mListener) {
            this._mListener.OnRequestInteraction();
        }
    }

    public void SendShowInteractionVideo() {
        if (null != this._mListener) {
            this._mListener.OnRequestInteractionVideo();
        }
    }

    public void SendRequestPlay(String appId, String slotId, String extra) {
        if (null != this._mListener) {
            this._mListener.OnRequestPlay(appId, slotId, extra);
        }
    }
    public void SendShowTuiAInteraction(String appId, String slotId, String extra) {
        if (null != this._mListener) {
            this._mListener.OnRequestInteractionTuiA(appId, slotId,extra);
        }
    }
    public void SendWxLogin() {
        if (null != this._mListener) {
            this._mListener.OnRequestWxLogin();
        }

    }

    public void SendWxBind() {
        if (null != this._mListener) {
            this._mListener.OnRequestWxBind();
        }
    }

    public void SendClickAppBack() {
        if (null != this._mListener) {
            this._mListener.OnClickAppBack();
        }
    }

    public void SendVisitorLogin() {
        if (null != this._mListener) {
            this._mListener.OnRequestVisitorLogin();
        }
    }

    public void SendAlipayAuth(String authInfo) {
        if (null != this._mListener) {
            this._mListener.OnAlipayAuth(authInfo);
        }
    }

    public void SendOpenSchool(String url) {
        if (null != this._mListener) {
            this._mListener.OnOpenSchool(url);
        }
    }

    public void SendOpenOutUrl(String url) {

        if (null != this._mListener) {
            this._mListener.OnOpenOutUrl(url);
        }
    }

    public void SendFastLogin() {
        if (null != this._mListener) {
            this._mListener.OnFastLogin();
        }
    }

    public boolean SendShowFeedAd(String platform,String adType,String pageName,float ratio_width,float ratio_pos) {
        if (null != this._mListener) {
            return this._mListener.OnShowFeedAd(platform,adType,pageName,ratio_width,ratio_pos);
        }
        // The no-listener result tells the page that no feed ad was shown.
        return false;
    }

    public void SendHideFeed(){
        if (null != this._mListener) {
            this._mListener.OnHideFeed();
        }
    }

    public void SendResumeFeed(){
        if (null != this._mListener) {
            this._mListener.OnResumeFeed();
        }
    }

    public void SendCloseFeedAd(){
        if (null != this._mListener) {
            this._mListener.OnCloseFeedAd();
        }
    }

    public void SendOpenScoreWall(String platform,String appid,String appsecret,String uid,int gamelistType,String title,String exdata){
        if (null != this._mListener){
            this._mListener.OnOpenScoreWall(platform, appid, appsecret, uid, gamelistType, title, exdata);
        }
    }

    public void SendShare(String base64Data,int type){
        if (null != this._mListener){
            // Stored before the callback so OnRequestShare can read it at once through
            // GetBase64Data. With no listener registered, the data is not stored at all.
            this.mBase64Data = base64Data;
            this._mListener.OnRequestShare(type);
        }
    }

    /**
     * JsBridge calls none of the SendPlay* methods. They let native code report play start, end,
     * close or cancel for a key and platform.
     */
    public void SendPlayStart(String key,String platform){
        if (null != this._mListener){
            this._mListener.OnPlayStart(key, platform);
        }
    }

    public void SendPlayClose(String key,String platform){
        if (null != this._mListener){
            this._mListener.OnPlayClose(key, platform);
        }
    }

    public void SendPlayCancel(String key,String platform){
        if (null != this._mListener){
            this._mListener.OnPlayCancel(key, platform);
        }
    }

    public void SendPlayEnd(String key,String platform){
        if (null != this._mListener){
            this._mListener.OnPlayEnd(key, platform);
        }
    }

}

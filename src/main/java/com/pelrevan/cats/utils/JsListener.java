package com.pelrevan.cats.utils;

public class JsListener {
    public static JsListener _mInstance;
    public IJsCallBack _mListener;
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

    public void SendAlipayAuth(String str) {
        if (null != this._mListener) {
            this._mListener.OnAlipayAuth(str);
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

    public boolean SendShowFeedAd(String year,String id,String source,float width,float height) {
        if (null != this._mListener) {
            return this._mListener.OnShowFeedAd(year,id,source,width,height);
        }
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

    public void SendOpenScoreWall(String year,String id,String source,String type,int offerId,String openId,String name){
        if (null != this._mListener){
            this._mListener.OnOpenScoreWall(year, id, source, type, offerId, openId, name);
        }
    }

    public void SendShare(String base64Data,int type){
        if (null != this._mListener){
            this.mBase64Data = base64Data;
            this._mListener.OnRequestShare(type);
        }
    }

    public void SendPlayStart(String t,String p){
        if (null != this._mListener){
            this._mListener.OnPlayStart(t, p);
        }
    }

    public void SendPlayClose(String t,String p){
        if (null != this._mListener){
            this._mListener.OnPlayClose(t, p);
        }
    }

    public void SendPlayCancel(String t,String p){
        if (null != this._mListener){
            this._mListener.OnPlayCancel(t, p);
        }
    }

    public void SendPlayEnd(String t,String p){
        if (null != this._mListener){
            this._mListener.OnPlayEnd(t, p);
        }
    }

}

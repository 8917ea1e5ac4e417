/*
 * Exposes Java methods to JavaScript in a WebView; each @JavascriptInterface method can be called
 * from the page. Analytics go straight to Umeng and EventUtils or through UMengEvent, and login
 * data is saved through StoreInfo. Every other request goes to JsListener.GetInstance(), which
 * relays it to the registered IJsCallBack and does nothing if none is set. The only state kept
 * here is mPageName, the page being timed, so openPage and closePage calls must pair up for page
 * durations to be recorded.
 */
package com.pelrevan.cats.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ss.android.common.lib.EventUtils;
import com.umeng.analytics.MobclickAgent;

public final class JsBridge {
    public Context mContext;
    /**
     * Name of the page currently being timed. Null or empty means no page is open.
     */
    public String mPageName;
    /**
     * Passed as the packageName argument to the native encrypt and decrypt calls in a and b.
     */
    public String mAppVer;

    public JsBridge(Context context, String appVer) {
        this.mContext = context;
        this.mAppVer = appVer;
    }

    @JavascriptInterface
    public void storeLoginInfo(String token, String account, String passward, String loginType, String userId, int is_new_user) {
        // Analytics sign-in runs only with a non-empty token, but the login info below is stored
        // in every case. An empty token therefore replaces the saved one.
        if (!TextUtils.isEmpty(token)) {
            MobclickAgent.onProfileSignIn(loginType, userId);
            // A value of 1 marks a new account, so registration is reported before the login
            // events.
            if (is_new_user == 1) {

                UMengEvent.registerEvent(this.mContext, userId);
                EventUtils.setRegister(loginType, true);
            }
            EventUtils.setLogin(loginType, true);
            // loginEvent also stores userId in UMengEvent.userid, which later ad click events
            // report.
            UMengEvent.loginEvent(this.mContext, userId);
        }
        StoreInfo.SetLoginInfo(this.mContext, token, account, passward, loginType);
    }

    @JavascriptInterface
    public void openPage(String pageName, int reward_ad) {
        // Ends any page still open so Umeng never sees overlapping page sessions. For example,
        // openPage("b") while "a" is open ends "a" first.
        if (!TextUtils.isEmpty(this.mPageName)) {
            closePage(this.mPageName);
        }
        this.mPageName = pageName;
        if (reward_ad == 1) {
            UMengEvent.RewardAdPageShow(this.mContext, pageName, reward_ad);
        }

        UMengEvent.PageEvent(this.mContext, pageName);
        MobclickAgent.onPageStart(pageName);
    }

    @JavascriptInterface
    public void closePage(String pageName) {

        if (TextUtils.isEmpty(this.mPageName)) return;

        // Clearing the stored name makes a repeated closePage a no-op. The page ended is the name
        // passed in, which can differ from the one stored.
        this.mPageName = "";
        MobclickAgent.onPageEnd(pageName);
    }

    @JavascriptInterface
    public void eventLog(String eventId, String params) {
        // params uses the key,value|key,value format that UMengEvent.CustomLogEvent parses. A null
        // string throws there when split is called.
        UMengEvent.CustomLogEvent(this.mContext, eventId, params);
    }

    @JavascriptInterface
    public void InitDone() {
        JsListener.GetInstance().SendInitDone();
    }

    @JavascriptInterface
    public void showInteraction() {
        JsListener.GetInstance().SendShowInteraction();
    }

    @JavascriptInterface
    public void showVideo() {
        JsListener.GetInstance().SendShowInteractionVideo();
    }

    @JavascriptInterface
    public void showRewardVideo(String appId, String slotId, String extra) {
        JsListener.GetInstance().SendRequestPlay(appId, slotId, extra);
    }

    @JavascriptInterface
    public void wxLogin() {
        JsListener.GetInstance().SendWxLogin();
    }

    @JavascriptInterface
    public void wxBind() {
        JsListener.GetInstance().SendWxBind();
    }

    @JavascriptInterface
    public void back() {
        JsListener.GetInstance().SendClickAppBack();
    }

    @JavascriptInterface
    public void openOutUrl(String url) {
        JsListener.GetInstance().SendOpenOutUrl(url);
    }

    @JavascriptInterface
    public boolean showFeedAd(String platform,String adType,String pageName,float ratio_width,float ratio_pos){
        // Returns false when no IJsCallBack is registered; otherwise returns whatever the listener
        // returns.
        return JsListener.GetInstance().SendShowFeedAd(platform,adType,pageName,ratio_width,ratio_pos);
    }
    @JavascriptInterface
    public void hideFeed(){
        JsListener.GetInstance().SendHideFeed();
    }

    @JavascriptInterface
    public void resumeFeed(){
        JsListener.GetInstance().SendResumeFeed();
    }

    @JavascriptInterface
    public void closeFeedAd(){
        JsListener.GetInstance().SendCloseFeedAd();
    }

    /**
     * 加密（网页端按名称 a 调用）
     * @param data 需要加密的数据
     * @param source_one 混淆数据1
     * @param source_two 混淆数据2
     * @return 加密结果，出错时为空字符串
     */
    @JavascriptInterface
    public String a(String data, String source_one, String source_two) {
        // An exception from the native call is printed and the empty string is returned. The page
        // therefore sees the same result for a failure and for an empty encryption.
        String encryptData = "";

        try {
            encryptData = JniEncryptor.encrypt(data, mAppVer, source_one, source_two);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptData;
    }

    /**
     * 解密数据（网页端按名称 b 调用）
     * @param encryptedData 需要解密的数据
     * @param source_one 混淆数据1
     * @param source_two 混淆数据2
     * @return 解密结果，出错时为空字符串
     */
    @JavascriptInterface
    public String b(String encryptedData, String source_one, String source_two) {
        // Same error handling as a: any caught exception yields the empty string.
        String decryptData = "";

        try {
            decryptData = JniEncryptor.decrypt(encryptedData, mAppVer, source_one, source_two);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decryptData;
    }

    @JavascriptInterface
    public void onError(String error) {
        MobclickAgent.reportError(this.mContext, error);
    }

    @JavascriptInterface
    public void visitorLogin() {
        JsListener.GetInstance().SendVisitorLogin();
    }

    @JavascriptInterface
    public void openSchool(String url) {
        JsListener.GetInstance().SendOpenSchool(url);
    }

    @JavascriptInterface
    public void openScoreWall(String platform,String appid,String appsecret,String uid,int gamelistType,String title,String exdata){
        JsListener.GetInstance().SendOpenScoreWall(platform,appid,appsecret,uid,gamelistType,title,exdata);
    }

    @JavascriptInterface
    public void tuia(String appid, String slot_id,String extra) {
        JsListener.GetInstance().SendShowTuiAInteraction(appid, slot_id,extra);
    }

    @JavascriptInterface
    public void fastLogin() {
        JsListener.GetInstance().SendFastLogin();
    }

    @JavascriptInterface
    public void AlipayAuth(String authInfo) {
        JsListener.GetInstance().SendAlipayAuth(authInfo);
    }


    @JavascriptInterface
    public void share(String base64Data,int type){
        // The data is kept in JsListener only when a listener is registered. The listener then
        // reads it back through GetBase64Data.
        JsListener.GetInstance().SendShare(base64Data,type);
    }

}

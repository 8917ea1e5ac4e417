package com.pelrevan.cats.utils;

public interface IJsCallBack {
    public abstract void OnInitDone();

    public abstract void OnRequestInteraction();

    public abstract void OnRequestInteractionVideo();

    public abstract void OnAlipayAuth(String str);

    public abstract void OnRequestPlay(String appId, String slotId, String extra);
    public abstract void OnRequestInteractionTuiA(String appId, String slotId, String extra);

    public abstract void OnRequestWxLogin();

    public abstract void OnRequestWxBind();

    public abstract void OnPlayStart(String t, String p);

    public abstract void OnPlayEnd(String t, String p);

    public abstract void OnPlayClose(String t, String p);

    public abstract void OnPlayCancel(String t, String p);

    public abstract void OnClickAppBack();

    public abstract void OnRequestVisitorLogin();

    public abstract void OnOpenSchool(String url);

    public abstract void OnOpenOutUrl(String url);

    public abstract void OnFastLogin();

    public abstract boolean OnShowFeedAd(String year, String adid, String pageName, float width, float height);

    public abstract void OnHideFeed();

    public abstract void OnResumeFeed();

    public abstract void OnCloseFeedAd();

    public abstract void OnOpenScoreWall(String year, String id, String source, String type, int offerId, String openId, String name);

    public abstract void OnRequestShare(int share);
}

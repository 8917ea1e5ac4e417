package com.elvetor.lib_ads;

/** Events of a feed ad; key is the one given to closeFeedAd. */
public interface IFeedCallBack {
    void OnShow(String platForm);

    void OnShowFailed(String platForm);

    void OnClick(String platForm);

    void OnClose(String platForm, String key);
}

package com.elvetor.lib_ads;

/** Events of an interstitial or interaction video. */
public interface IInteractionCallBack {
    void OnShowFailed(String platForm);

    void OnShow(String platForm);

    void OnClick(String platForm);

    void OnClose(String platForm);
}

package com.elvetor.lib_ads;

/** Events of a rewarded video; onPlayEnd means the reward is earned. */
public interface IRewardVideoCallBack {
    void onClick(String platForm);

    void onClose(String platForm);

    void onError(String platForm, String msg);

    void onPlayStart(String platForm);

    void onPlayEnd(String platForm);

    void onPlayCancel(String platForm);

    void onLoadVideoDone(String platForm);
}

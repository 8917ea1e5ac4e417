package com.kc.openset;

import android.view.View;

import java.util.List;

/**
 * Events of feed ("information") ads, delivered on the main thread: the views come through
 * loadSuccess, later events name the view they concern.
 */
public interface OSETInformationListener {
    void loadSuccess(List<View> views);

    void onShow(View view);

    void onClick(View view);

    void onClose(View view);

    void onRenderFail(View view);

    void onRenderSuess(View view);

    void onVideoPlayError(View view, String code, String msg);

    void onError(String code, String msg);
}

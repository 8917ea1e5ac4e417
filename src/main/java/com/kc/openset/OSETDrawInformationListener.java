package com.kc.openset;

import android.view.View;

import java.util.List;

/**
 * Events of draw (full-screen video feed) ads, delivered on the main thread.
 */
public interface OSETDrawInformationListener {
    void loadSuccess(List<View> views);

    void onAdShow(View view);

    void onAdClicked(View view);

    void onClose(View view);

    void onRenderSuccess(View view);

    void onRenderFail(View view, String msg, int code);

    void onVideoLoad();

    void onVideoAdStartPlay();

    void onVideoAdPaused();

    void onVideoAdContinuePlay();

    void onProgressUpdate(long current, long duration);

    void onVideoAdComplete();
}

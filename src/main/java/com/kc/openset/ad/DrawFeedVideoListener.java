/*
 * Relays a draw-feed ad's video playback events to the app's OSETDrawInformationListener, each
 * through its own Runnable posted to the activity's UI thread. Progress carries the current
 * position and the total as the SDK gives them.
 */
package com.kc.openset.ad;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kc.openset.log.LogUtil;

public class DrawFeedVideoListener implements TTNativeExpressAd.ExpressVideoAdListener {
    public final DrawFeedLoadListener owner;

    public DrawFeedVideoListener(DrawFeedLoadListener drawFeedLoadListener) {
        owner = drawFeedLoadListener;
    }

    @Override
    public void onVideoAdStartPlay() {
        owner.activity.runOnUiThread(new VideoStartRunnable(this));
    }

    @Override
    public void onVideoAdPaused() {
        owner.activity.runOnUiThread(new VideoPausedRunnable(this));
    }

    @Override
    public void onVideoAdContinuePlay() {
        owner.activity.runOnUiThread(new VideoContinueRunnable(this));
    }

    @Override
    public void onProgressUpdate(final long current, final long total) {
        owner.activity.runOnUiThread(new VideoProgressRunnable(this,current,total));
    }

    @Override
    public void onVideoAdComplete() {
        owner.activity.runOnUiThread(new VideoCompleteRunnable(this));
    }

    @Override
    public void onClickRetry() {

    }

    @Override
    public void onVideoLoad() {
        owner.activity.runOnUiThread(new VideoLoadRunnable(this));
    }

    /**
     * A video error skips the app listener. It is logged with both codes and sent to errorListener
     * on the calling thread, with no post to the UI thread.
     */
    @Override
    public void onVideoError(final int errorCode, int extraCode) {
        LogUtil.error("showDrawFeed_onVideoError", "code:B" + errorCode + "--message:B" + extraCode);
        owner.errorListener.onerror();
    }
}

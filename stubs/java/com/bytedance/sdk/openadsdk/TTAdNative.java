// Stand-in for the Pangle ad SDK's loader: a request with a code id fills with one plain ad (as
// many as the slot's ad count for list requests), delivered on the main thread; an empty code id
// answers onError.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import standin.AdView;

public class TTAdNative {
    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface SplashAdListener extends ErrorListener {
        void onSplashAdLoad(TTSplashAd ad);

        void onTimeout();
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeAdListener extends ErrorListener {
        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    private final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    /** The stand-in always loads within the timeout, so onTimeout is never called. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        if (!noSlot(slot, listener)) {
            AdView.onMain(() -> listener.onSplashAdLoad(new TTSplashAd(context, slot.codeId)));
        }
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        if (!noSlot(slot, listener)) {
            List<TTNativeExpressAd> ads = fill(slot, () -> new TTNativeExpressAd(context, slot));
            AdView.onMain(() -> listener.onNativeExpressAdLoad(ads));
        }
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        if (!noSlot(slot, listener)) {
            List<TTFeedAd> ads = fill(slot, () -> new TTFeedAd(slot.codeId));
            AdView.onMain(() -> listener.onFeedAdLoad(ads));
        }
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        if (!noSlot(slot, listener)) {
            List<TTNativeAd> ads = fill(slot, () -> new TTNativeAd(slot.codeId));
            AdView.onMain(() -> listener.onNativeAdLoad(ads));
        }
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (!noSlot(slot, listener)) {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.codeId);
            AdView.onMain(() -> listener.onFullScreenVideoAdLoad(ad));
            // The cached callback is posted right after the load callback with nothing downloaded;
            // in the Pangle SDK it comes only once the video file is cached, so code that waits
            // for it never waits here.
            AdView.onMain(listener::onFullScreenVideoCached);
        }
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (!noSlot(slot, listener)) {
            TTRewardVideoAd ad = new TTRewardVideoAd(slot);
            AdView.onMain(() -> listener.onRewardVideoAdLoad(ad));
            AdView.onMain(listener::onRewardVideoCached);
        }
    }

    private static <T> List<T> fill(AdSlot slot, Supplier<T> ad) {
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.adCount); i++) {
            ads.add(ad.get());
        }
        return ads;
    }

    /**
     * Only an empty code id fails in this stub; any other id fills at once, whereas the Pangle SDK
     * fetches from its server and can answer onError for no fill or a network failure.
     */
    private static boolean noSlot(AdSlot slot, ErrorListener listener) {
        if (!AdView.isEmpty(slot.codeId)) {
            return false;
        }
        AdView.onMain(() -> listener.onError(AdView.EMPTY_SLOT, AdView.EMPTY_SLOT_MESSAGE));
        return true;
    }
}

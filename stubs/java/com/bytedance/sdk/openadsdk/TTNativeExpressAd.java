// Stand-in for the Pangle ad SDK's express (template) ad: its view is the plain placeholder ad.
// render() reports onRenderSuccess; onAdShow comes once the view is on screen; a tap is a click;
// its "X" opens the dislike dialog or reports the dislike callback (onAdDismiss for an interstitial
// shown with showInteractionExpressAd). With a video listener the view plays like a video.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.AdView;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    private final Context context;
    private final AdSlot slot;
    private final List<FilterWord> filterWords = Collections.singletonList(new FilterWord("Not interested"));
    private AdView view;
    private ExpressAdInteractionListener listener;
    private ExpressVideoAdListener videoListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTDislikeDialogAbstract dislikeDialog;
    private boolean interstitial;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public View getExpressAdView() {
        if (view == null) {
            view = new AdView(context, slot.codeId, videoListener == null ? 0 : AdView.SECONDS, new AdView.Events() {
                @Override
                public void shown() {
                    if (listener != null) listener.onAdShow(view, getInteractionType());
                    if (videoListener != null) videoListener.onVideoAdStartPlay();
                }

                @Override
                public void clicked() {
                    if (listener != null) listener.onAdClicked(view, getInteractionType());
                }

                @Override
                public void tick(long millisLeft) {
                    long duration = AdView.SECONDS * 1000L;
                    videoListener.onProgressUpdate(duration - millisLeft, duration);
                }

                @Override
                public void completed() {
                    videoListener.onVideoAdComplete();
                }

                @Override
                public void closed() {
                    if (interstitial) {
                        if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
                    } else if (dislikeDialog != null) {
                        dislikeDialog.show();
                    } else if (dislikeCallback != null) {
                        dislikeCallback.onSelected(0, filterWords.get(0).getName());
                    }
                }
            });
            view.closeAtEnd = false;
        }
        return view;
    }

    /**
     * This stub always answers onRenderSuccess with the slot's express size, posted to the main
     * thread, while the Pangle SDK renders the template itself and can answer onRenderFail.
     */
    public void render() {
        View adView = getExpressAdView();
        AdView.onMain(() -> {
            if (listener != null) listener.onRenderSuccess(adView, slot.expressWidth, slot.expressHeight);
            if (videoListener != null) videoListener.onVideoLoad();
        });
    }

    /** Shows the ad as an interstitial over the activity; its "X" closes it with onAdDismiss. */
    public void showInteractionExpressAd(Activity activity) {
        interstitial = true;
        View adView = getExpressAdView();
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        view.showIn(activity);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoListener = listener;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    /**
     * The activity is ignored; with no custom dialog set, the stub's close passes the first filter
     * word to onSelected, while the Pangle SDK shows its own dislike dialog in that activity.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        dislikeDialog = dialog;
    }

    /**
     * A fixed one-word list in this stub, while the Pangle SDK returns the dislike reasons that
     * came with the ad.
     */
    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    /**
     * Always the same constant here, while the Pangle SDK reports each ad's own interaction type.
     */
    public int getInteractionType() {
        return TTNativeAd.INTERACTION_TYPE;
    }

    public int getImageMode() {
        return TTNativeAd.IMAGE_MODE;
    }
}

// Stand-in for the Pangle ad SDK's native ad, which the app lays out itself: the plain ad's title
// is "AD" and its description the code id, with no image. registerViewForInteraction reports
// onAdShow once the container is on screen and a tap on the given views as a click.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.AdView;

public class TTNativeAd {
    /** The plain ad opens a page; it is not a download ad (type 4). */
    static final int INTERACTION_TYPE = 2;
    static final int IMAGE_MODE = 0;

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    private final String codeId;

    TTNativeAd(String codeId) {
        this.codeId = codeId;
    }

    public String getTitle() {
        return "AD";
    }

    public String getDescription() {
        return codeId;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(""));
    }

    public TTImage getIcon() {
        return new TTImage("");
    }

    /** The "AD" mark: one amber pixel, scaled by the app's logo view. */
    public Bitmap getAdLogo() {
        return Bitmap.createBitmap(new int[]{0xFFFFC107}, 1, 1, Bitmap.Config.ARGB_8888);
    }

    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    public int getImageMode() {
        return IMAGE_MODE;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        if (container.isAttachedToWindow()) {
            AdView.onMain(() -> listener.onAdShow(this));
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                AdView.onMain(() -> listener.onAdShow(TTNativeAd.this));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}

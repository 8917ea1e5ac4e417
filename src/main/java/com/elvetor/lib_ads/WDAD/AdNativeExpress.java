/*
 * Holds the text and link of one server ad and builds its view on Render, reporting render
 * success, first display and taps through one optional listener. The listener must be set before
 * Render, since render success is reported only inside that call.
 */
package com.elvetor.lib_ads.WDAD;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvetor.lib_ads.R;

/**
 * One ad from WDAD's server. Render builds its view (title and description) and reports
 * onRenderSuccess; onAdShow comes once the view is on screen, and a tap reports onAdClicked and
 * opens the ad's link.
 */
public class AdNativeExpress {
    public interface ExpressAdInteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg);
    }

    /** The interaction type that the listener gets: the ad opens a page. */
    public static final int TYPE_LINK = 2;

    private final Context mContext;
    private final AdSlot mSlot;
    private final String mTitle;
    private final String mDesc;
    private final String mLink;
    /**
     * May stay null; each report checks it first and is skipped when it is null.
     */
    private ExpressAdInteractionListener mListener;

    public AdNativeExpress(Context context, AdSlot slot, String title, String desc, String link) {
        mContext = context;
        mSlot = slot;
        mTitle = title;
        mDesc = desc;
        mLink = link;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void Render() {
        // Inflated with no parent, so the caller adds the view passed to onRenderSuccess to its
        // own container.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.native_ad_item_tmp, null);
        ((TextView) view.findViewById(R.id.native_ad_title)).setText(mTitle);
        ((TextView) view.findViewById(R.id.native_ad_desc)).setText(mDesc);
        view.setOnClickListener(v -> {
            if (mListener != null) mListener.onAdClicked(v, TYPE_LINK);
            // FLAG_ACTIVITY_NEW_TASK lets the start work when mContext is not an Activity.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mLink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // Kept per view, so onAdShow fires on the first attach only; detaching and
            // reattaching, as in a scrolling list, reports nothing more.
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && mListener != null) mListener.onAdShow(v, TYPE_LINK);
                shown = true;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // The size reported is the slot's requested dp size, not the view's measured size.
        if (mListener != null) mListener.onRenderSuccess(view, mSlot.expressWidth, mSlot.expressHeight);
    }
}

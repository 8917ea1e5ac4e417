// Stand-in for the GDT (Tencent) ad SDK's native express loader: loadAD(count) reports onADLoaded
// with that many plain ads (at least one); an empty position id answers onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.AdView;

public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }

    private final Context context;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Empty here; the GDT SDK applies these options to its video ads.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void loadAD(int count) {
        if (AdView.isEmpty(posId)) {
            AdView.onMain(() -> listener.onNoAD(new AdError(AdView.EMPTY_SLOT, AdView.EMPTY_SLOT_MESSAGE)));
            return;
        }
        // Builds the ads locally, at least one, where the GDT SDK requests them from its server.
        List<NativeExpressADView> views = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) {
            views.add(new NativeExpressADView(context, size, posId, listener));
        }
        AdView.onMain(() -> listener.onADLoaded(views));
    }
}

// Stand-in for the GDT (Tencent) ad SDK's native express ad view: render() fills it with the plain
// placeholder ad (sized by the ADSize) and reports onRenderSuccess; onADExposure comes once on
// screen, a tap is onADClicked, its "X" onADClosed. The plain ad is not a video (pattern type 1).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdView;

public class NativeExpressADView extends FrameLayout {
    public static class AdData {
        public int getAdPatternType() {
            return 1;
        }
    }

    private final ADSize size;
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    public AdData getBoundData() {
        return new AdData();
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public void render() {
        AdView.onMain(() -> {
            removeAllViews();
            addView(new AdView(getContext(), posId, 0, new AdView.Events() {
                @Override
                public void shown() {
                    listener.onADExposure(NativeExpressADView.this);
                }

                @Override
                public void clicked() {
                    listener.onADClicked(NativeExpressADView.this);
                }

                @Override
                public void closed() {
                    listener.onADClosed(NativeExpressADView.this);
                }
            }), new LayoutParams(size.width, size.height));
            listener.onRenderSuccess(this);
        });
    }
}

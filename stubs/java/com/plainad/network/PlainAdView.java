// Stand-in for an outside ad network's creative, used by the Plain*Adapter stand-ins that the
// mediation server's strategies name: a plain view showing the word AD and the unit id, and for
// full-screen ads a Close button.
package com.plainad.network;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.base.Const;

import java.util.Map;

public final class PlainAdView extends FrameLayout {
    /** onClick: a click on the ad (null: the ad takes no clicks itself); onClose: null for no Close button. */
    public PlainAdView(Context context, String unitId, Runnable onClick, Runnable onClose) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        TextView ad = new TextView(context);
        ad.setText("AD\n" + unitId);
        ad.setTextColor(Color.BLACK);
        ad.setGravity(Gravity.CENTER);
        if (onClick != null) {
            ad.setOnClickListener(v -> onClick.run());
        }
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText("Close");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.DKGRAY);
            close.setPadding(24, 12, 24, 12);
            close.setOnClickListener(v -> onClose.run());
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }

    /** The unit id of a load, or null (the caller fails the load) when it is empty. */
    static String unitId(Map<String, Object> serverExtra) {
        Object unitId = serverExtra.get(Const.UNIT_ID);
        return unitId == null || unitId.toString().isEmpty() ? null : unitId.toString();
    }

    static AdError noUnitId() {
        return ErrorCode.getErrorCode(ErrorCode.NO_FILL, "", "empty unit id");
    }
}

// Stand-in for the TuiA ad SDK's interstitial (com.lechuan.midunovel.nativead.Ad), an ad network that
// isn't here: loadAd with a slot id fills with one plain ad, a dialog (or the given container) showing
// "AD" and the slot id: onReceiveAd, then onActivityShow; closing it (its close line or back) answers
// onActivityClose. An empty slot id answers onFailedToReceiveAd.
package com.lechuan.midunovel.nativead;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Ad {
    private final String appKey;
    private final String slotId;
    private ViewGroup container;
    private AdCallBack callBack;
    private Dialog dialog;
    private LinearLayout adView;

    public Ad(String appKey, String slotId, String userId, String deviceId) {
        this.appKey = appKey;
        this.slotId = slotId;
    }

    public void init(Activity activity, ViewGroup container, int type, AdCallBack callBack) {
        this.container = container;
        this.callBack = callBack;
    }

    public void loadAd(Activity activity, boolean preload) {
        if (TextUtils.isEmpty(slotId)) {
            callBack.onFailedToReceiveAd();
            return;
        }
        callBack.onReceiveAd();
        adView = new LinearLayout(activity);
        adView.setOrientation(LinearLayout.VERTICAL);
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(Color.LTGRAY);
        TextView word = new TextView(activity);
        word.setText("AD");
        word.setTextSize(32);
        adView.addView(word);
        TextView slot = new TextView(activity);
        slot.setText(slotId);
        adView.addView(slot);
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextSize(24);
        close.setOnClickListener(v -> close());
        adView.addView(close);
        adView.setOnClickListener(v -> Log.i("TuiA", "click " + appKey + " " + slotId));
        if (container != null) {
            container.addView(adView);
        } else {
            dialog = new Dialog(activity);
            dialog.setContentView(adView);
            dialog.setOnCancelListener(d -> close());
            dialog.show();
        }
        callBack.onActivityShow();
    }

    /** Back closes a shown ad; otherwise the key is the screen's. */
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || adView == null) return false;
        close();
        return true;
    }

    public void destroy() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
        adView = null;
    }

    private void close() {
        if (adView == null) return;
        if (container != null) container.removeView(adView);
        destroy();
        callBack.onActivityClose();
    }
}

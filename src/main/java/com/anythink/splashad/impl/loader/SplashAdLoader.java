/*
 * Starts a network's splash load in a runnable posted through MainThreadRunner, so the call
 * returns before the adapter runs. Anything the adapter throws while starting becomes an
 * ADAPTER_ERROR with the exception's message. That error is reported through the same listener's
 * onSplashAdFailed that the adapter uses for its own failures.
 */
package com.anythink.splashad.impl.loader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.base.MainThreadRunner;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.anythink.splashad.unitgroup.api.CustomSplashListener;

import java.util.Map;

public final class SplashAdLoader {

    public static void loadSplashAd(final Activity activity, final ViewGroup container, final View skipView,
            final CustomSplashAdapter adapter, final Map<String, Object> serverExtra, final CustomSplashListener listener) {
        MainThreadRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    adapter.loadSplashAd(activity, container, skipView, serverExtra, listener);
                } catch (Throwable e) {
                    e.printStackTrace();
                    AdError adError = ErrorCode.getErrorCode(ErrorCode.ADAPTER_ERROR, "", e.getMessage());
                    listener.onSplashAdFailed(adapter, adError);
                }
            }
        });
    }
}

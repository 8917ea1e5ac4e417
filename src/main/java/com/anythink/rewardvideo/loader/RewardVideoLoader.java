/*
 * Runs an adapter's reward-video load on the main thread through MainThreadRunner, so callers may
 * start it from any thread. Any Throwable from the adapter's load call becomes an ADAPTER_ERROR
 * and goes to the same listener's failure callback, so callers handle a single error path.
 */
package com.anythink.rewardvideo.loader;

import android.app.Activity;

import com.anythink.core.api.ATMediationSetting;
import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.base.MainThreadRunner;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoListener;

import java.util.Map;

public final class RewardVideoLoader {

    public static void loadRewardVideoAd(final Activity activity, final CustomRewardVideoAdapter adapter,
            final Map<String, Object> serverExtra, final ATMediationSetting mediationSetting,
            final CustomRewardVideoListener listener) {
        MainThreadRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    adapter.loadRewardVideoAd(activity, serverExtra, mediationSetting, listener);
                } catch (Throwable e) {
                    e.printStackTrace();
                    // The exception message becomes the error detail and may be null when the
                    // Throwable carries none.
                    AdError adError = ErrorCode.getErrorCode(ErrorCode.ADAPTER_ERROR, "", e.getMessage());
                    listener.onRewardedVideoAdFailed(adapter, adError);
                }
            }
        });
    }

}

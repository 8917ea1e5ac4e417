/*
 * Tries to bring up a cellular data connection and tells a ForceResultListener whether it got one.
 * From API 21 it registers a NetworkCallback for a cellular network with internet capability and
 * starts a three-second ForceTimer. takeResult decides which of those two reports, and the timeout
 * path calls release. Below API 21 it runs checkMobileNet on a single-thread executor, using the
 * HIPRI mobile feature and a route to the resolved host, and reports a null Network. The singleton
 * holds one callback, timer and executor at a time, and the next forceMobileNet call replaces each
 * of them.
 */
package com.unicom.xiaowo.login.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.d.b_2;
import com.mobile.auth.gatewayauth.utils.h;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MobileNetForcer {
    /**
     * volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    public static volatile MobileNetForcer instance = null;
    public ConnectivityManager.NetworkCallback networkCallback = null;
    public ConnectivityManager connectivityManager = null;
    /**
     * Non-null while the current API 21+ request is still undecided; takeResult and release clear
     * it.
     */
    public volatile ForceTimer forceTimer = null;
    public ExecutorService executor = null;

    public static MobileNetForcer getInstance() {
        if (null == instance) {
            synchronized (MobileNetForcer.class) {
                if (null == instance) {
                    instance = new MobileNetForcer();
                }
            }
        }
        return instance;
    }

    /**
     * On the pre-21 path, shutdownNow interrupts a still-running earlier check. Its sleep loop
     * then ends early, but the check still finishes and reports to its own listener.
     */
    public void forceMobileNet(Context context, final String host, final ForceResultListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestMobileNetwork(context, listener);
        } else {
            if (null != executor) {
                executor.shutdownNow();
            }
            executor = Executors.newSingleThreadExecutor();
            // Here the listener is called on the executor thread, whereas the API 21+ path calls
            // it from the network callback or the timer.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    boolean connected = checkMobileNet(context, host);
                    b_2.a().a("forceMobileNet result:", String.valueOf(connected), "; ForceResultListener = ", String.valueOf(listener));
                    if (listener != null) {
                        listener.onResult(connected, null);
                    }
                }
            });
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private synchronized void requestMobileNetwork(Context context, final ForceResultListener listener) {
        try {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A newer request replaces the earlier one, whose callback is unregistered.
            if (null != networkCallback) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                networkCallback = null;
            }
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            NetworkRequest request = builder.build();

            // The callback reports only while forceTimer is still set. Whichever of onAvailable or
            // the timer's onFinish clears it first (takeResult) decides the single result; the
            // callback of an earlier request decides nothing.
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    try {
                        if (takeResult(this)) {
                            if (listener != null) {
                                listener.onResult(true, network);
                            }
                            b_2.a().a("forceMobileConnection ForceResultListener = ", String.valueOf(listener), "; network = ", network.toString());
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onResult(false, null);
                        }
                        b_2.a().c("forceMobileConnection exception:", h.a(e), "; ForceResultListener = ",
                                String.valueOf(listener), "; network = null", "; result = false");
                    }
                }
            };
            // Cancelling the old timer keeps it from reporting a timeout for the request being
            // replaced. If it fires anyway, takeResult rejects it, because it is no longer
            // forceTimer.
            if (null != forceTimer) {
                forceTimer.cancel();
                forceTimer = null;
            }
            // The timer is set before requestNetwork so that an onAvailable arriving at once finds
            // forceTimer non-null and can take the result.
            forceTimer = new ForceTimer(listener);
            forceTimer.start();
            connectivityManager.requestNetwork(request, networkCallback);
        } catch (Exception e) {
            // Not registered, so not to be unregistered by the next request.
            networkCallback = null;
            if (listener != null) {
                listener.onResult(false, null);
            }
            b_2.a().c("forceMobileConnection exception:", h.a(e), "; listener = ", String.valueOf(listener));
        }
    }

    /**
     * Unregisters the callback (below API 21, stops the HIPRI feature) and stops the timer and the
     * executor. Any exception here is swallowed, so release can be called at any time.
     */
    public void release() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (null != connectivityManager) {
                    if (null != networkCallback) {
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                        networkCallback = null;
                    }
                    connectivityManager = null;
                }
            } else if (null != connectivityManager) {
                // Below API 21, release undoes the HIPRI feature that checkMobileNet may have
                // started.
                connectivityManager.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
                connectivityManager = null;
            }
            if (null != forceTimer) {
                forceTimer.cancel();
                forceTimer = null;
            }
            if (null != executor) {
                executor.shutdownNow();
                executor = null;
            }
        } catch (Exception e) {

        }

    }

    /**
     * True, and the timer stopped, for whichever of the current request's callback and timer
     * (owner) comes first; false for the other one and for an earlier request's.
     */
    private synchronized boolean takeResult(Object owner) {
        // Example: the timer finishes first, takes the result and nulls forceTimer. A later
        // onAvailable from the same callback then gets false here, and the listener hears only the
        // timeout.
        if (null == forceTimer || (owner != forceTimer && owner != networkCallback)) {
            return false;
        }
        forceTimer.cancel();
        forceTimer = null;
        return true;
    }

    private boolean checkMobileNet(Context context, final String host) {
        try {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null == connectivityManager) {
                return false;
            }
            // An HIPRI network that is already connected or connecting counts as success without
            // starting the feature.
            NetworkInfo.State state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState();
            if (state.compareTo(NetworkInfo.State.CONNECTED) == 0 || state.compareTo(NetworkInfo.State.CONNECTING) == 0) {
                return true;
            }
            int result;
            result = connectivityManager.startUsingNetworkFeature(
                    ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
            // -1 gives false and 0 gives true; any other value goes on to resolve the host and
            // route to it below.
            if (-1 == result) {
                return false;
            }
            if (result == 0) {
                return true;
            }

            // An empty resolution falls back to the host string itself. If resolveAddress returns
            // -1, the method gives false.
            String resolveHost = HostResolver.resolveHost(host);
            if (TextUtils.isEmpty(resolveHost)) {
                resolveHost = host;
            }
            int hostAddress = HostResolver.resolveAddress(resolveHost);
            if (-1 != hostAddress) {
                // todo 最多3s事件，和 forceTimer 可以合并起来做
                try {
                    // Polls at most three times, one second apart, so it waits up to about 3 s.
                    // requestRouteToHost runs whether or not HIPRI connected, and an interrupt
                    // ends the wait early.
                    int i = 0;
                    while (i < 3 && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState().
                            compareTo(NetworkInfo.State.CONNECTED) != 0) {
                        Thread.sleep(1000);
                        i++;
                    }
                } catch (InterruptedException e) {
                }
                return connectivityManager.requestRouteToHost(
                        ConnectivityManager.TYPE_MOBILE_HIPRI, hostAddress);
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public interface ForceResultListener {
        void onResult(boolean success, Network network);
    }

    /**
     * Counts down 3000 ms with 1000 ms ticks. The ticks are ignored; only onFinish acts. It is an
     * inner class so that it can call takeResult and release on its MobileNetForcer.
     */
    public class ForceTimer extends CountDownTimer {
        public ForceResultListener listener;

        public ForceTimer(ForceResultListener listener) {
            super(3000, 1000);
            this.listener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            boolean timedOut;
            // No cellular network came in time: the request is given up before the listener,
            // which may start a new one, hears of it.
            synchronized (MobileNetForcer.this) {
                // release runs while the same lock as takeResult is held, so no new request can
                // register in between; it tears down only the timed-out request.
                timedOut = takeResult(this);
                if (timedOut) {
                    release();
                }
            }
            // This listener was captured when the timer was built, so it belongs to the request
            // the timer was started for.
            if (timedOut && null != listener) {
                listener.onResult(false, null);
            }
        }
    }
}

/*
 * Checks how the MobileNetForcer singleton reports a cellular network to its listener, under
 * Robolectric's shadow ConnectivityManager. Each test starts a request and uses onlyCallback to
 * find the one network callback it registered. It then calls onAvailable on that callback by hand,
 * or runs the main looper's clock past the three-second timeout. The listener writes each report
 * into results, so a whole sequence of reports is checked as one list.
 */
package com.unicom.xiaowo.login.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class MobileNetForcerTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Records each report as its flag and network joined by a space, e.g. "false null" for a
     * timeout.
     */
    private final MobileNetForcer.ForceResultListener listener = (ok, network) -> results.add(ok + " " + network);
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowConnectivityManager connectivity =
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

    @After
    public void release() {
        // The forcer is shared through getInstance, so releasing it after each test keeps
        // callbacks and pending timeouts out of the next one.
        MobileNetForcer.getInstance().release();
    }

    private ConnectivityManager.NetworkCallback onlyCallback() {
        // Fails unless exactly one callback is registered, which shows that a newer request
        // replaced the earlier one rather than adding to it.
        assertEquals(1, connectivity.getNetworkCallbacks().size());
        return connectivity.getNetworkCallbacks().iterator().next();
    }

    @Test
    public void forceMobileNetReportsTheCellularNetworkAndReleaseUndoesIt() {
        MobileNetForcer.getInstance().forceMobileNet(context, "http://auth.example/login", listener);
        Network cellular = ShadowNetwork.newInstance(101);
        onlyCallback().onAvailable(cellular);
        // Four seconds passes the timeout, yet only the success report appears, so a success stops
        // the timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Collections.singletonList("true " + cellular), results);

        MobileNetForcer.getInstance().release();
        assertTrue(connectivity.getNetworkCallbacks().isEmpty());
    }

    @Test
    public void aNewerRequestOrATimeOutLeavesNoEarlierCallbackRegistered() {
        MobileNetForcer.getInstance().forceMobileNet(context, "auth.example", (ok, network) -> results.add("earlier " + ok));
        ConnectivityManager.NetworkCallback earlier = onlyCallback();
        MobileNetForcer.getInstance().forceMobileNet(context, "auth.example", listener);
        ConnectivityManager.NetworkCallback newer = onlyCallback();
        Network cellular = ShadowNetwork.newInstance(101);
        // the earlier request's callback, called as it was being unregistered
        earlier.onAvailable(cellular);
        // Only the newer callback's report reaches results; the earlier callback's was dropped.
        newer.onAvailable(cellular);
        assertEquals(Collections.singletonList("true " + cellular), results);

        MobileNetForcer.getInstance().forceMobileNet(context, "auth.example", listener);
        // This third request gets no network, so four seconds bring one "false null" and leave no
        // callback registered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Arrays.asList("true " + cellular, "false null"), results);
        assertTrue(connectivity.getNetworkCallbacks().isEmpty());
    }

    @Test
    public void noCellularNetworkWithinThreeSecondsReportsFalseOnce() {
        MobileNetForcer.getInstance().forceMobileNet(context, "auth.example", listener);
        ConnectivityManager.NetworkCallback callback = onlyCallback();
        // 2900 ms is just under the three-second limit, and the next 200 ms take it just over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // A network that arrives after the timeout adds no second report.
        callback.onAvailable(ShadowNetwork.newInstance(101));
        assertEquals(Collections.singletonList("false null"), results);
    }
}

/*
 * Checks how screens react to connectivity broadcasts. connect() sets the active network that the
 * ConnectivityManager reports, sends the app's connectivity action and idles the main looper so
 * registered receivers run. The game host shows an offline toast and starts a timer, drops the
 * timer on reconnect and ignores changes while paused. LaunchActivity toasts from two handlers
 * when a mobile connection is lost.
 */
package com.pelrevan.cats.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pelrevan.cats.CatsTesting;
import com.pelrevan.cats.activitys.LaunchActivity;
import com.pelrevan.cats.activitys.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Connectivity changes reach the screens' @Network handlers by type while they are registered. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
    @Before
    public void setUp() throws Exception {
        // Starts the servers and clears the singletons so each test begins as a new process.
        CatsTesting.newProcess();
    }

    /** The phone's connection changes to this type (-1: none), as Android broadcasts it. */
    private static void connect(int type) {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network means no connection; otherwise it is a connected network of the
        // given type.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(Constants.ACTION_CONNECTIVITY_CHANGE));
        // Receivers run on the main looper, so the broadcast is only handled after this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGameHostWarnsWhileOfflineAndStopsOnceConnected() throws Exception {
        ActivityController<MainActivity> controller = CatsTesting.startMain(false, false);
        MainActivity main = controller.get();
        connect(-1);
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
        // While offline the host keeps a timer running.
        assertNotNull(main.mTimer);
        connect(ConnectivityManager.TYPE_WIFI);
        assertNull(main.mTimer);
        // Reconnecting also resets the last-change time to -1.
        assertEquals(-1, main.mLastChangeNetTime);
        // paused, the screen is no longer told
        controller.pause();
        // The timer staying null shows that the paused host no longer receives the broadcast.
        connect(-1);
        assertNull(main.mTimer);
    }

    @Test
    public void aLostConnectionReachesTheWifiAndTheMobileHandlers() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        connect(ConnectivityManager.TYPE_MOBILE);
        // Gaining a mobile connection shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
        connect(-1);
        // Losing it shows two toasts, one each from the wifi and the mobile handler.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}

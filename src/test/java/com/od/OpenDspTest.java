/*
 * Checks OpenDsp.init against the dialer lookup that decides whether the host counts as an
 * emulator. With a dialer, init registers the device with the server. Without one, the splash
 * answers 70009 and no plan request is sent.
 */
package com.od;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.od.splash.ODSplash;
import com.od.util.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.OdServer;

@RunWith(RobolectricTestRunner.class)
public class OpenDspTest extends OdTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void initRegistersTheDeviceOnAHostThatCanDial() {
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "com.android.dialer.DialtactsActivity";
        // Makes an ACTION_DIAL intent to a tel: URI resolve to a dialer activity.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456")), dialer);
        AdConfig.deviceId = null;
        // Starts from no device id and a failed init, so the awaited change shows that init
        // finished its registration.
        AdConfig.initFailed = true;

        OpenDsp.init(context, "od-app-key");

        await(() -> !AdConfig.initFailed);
        assertFalse(AdConfig.isEmulator);
        // The app key passed to init ends up in advertisingId.
        assertEquals("od-app-key", AdConfig.advertisingId);
        assertTrue(OdServer.devices.contains(AdConfig.deviceId));
        assertEquals(1, served("POST dsp.open-adx.com /equipment/init_equipment"));
    }

    @Test
    public void withoutADialerTheDeviceCountsAsAnEmulatorAndAdsAnswer70009() {
        // No dialer is registered, so init flags an emulator at once, without waiting for the
        // network.
        OpenDsp.init(context, "od-app-key");

        assertTrue(AdConfig.isEmulator);
        ODSplash.getInstance().showSplash(context, container(), "od_splash", listener);
        // The refusal arrives synchronously, before any looper idle, and no plan search reaches
        // the server.
        assertEquals("no 70009 模拟器不能展示广告", calls.get(0));
        assertEquals(0, served("POST adserver.example /adplan/search_plan"));
    }
}

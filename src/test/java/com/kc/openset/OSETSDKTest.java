/*
 * Checks OSETSDK initialisation and how server errors reach listeners. The first test clears each
 * network SDK's static settings, runs initOset again, and checks that the ids from the init
 * response reach every SDK and AppContextHolder. The second test sends unknown advert ids to three
 * entry points, and then re-initialises with an unknown app key, checking each onError code and
 * message.
 */
package com.kc.openset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.inmobi.sdk.InMobiSdk;
import com.kc.openset.common.AppContextHolder;
import com.od.util.AdConfig;
import com.qq.e.comm.managers.GDTADManager;
import com.sigmob.windad.WindAds;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.OdServer;

@RunWith(RobolectricTestRunner.class)
public class OSETSDKTest extends OsetTestBase {
    @Test
    public void initInitialisesEveryNetworkThatTheServerListsAndOpenDsp() {
        // Clearing these first means the assertions below prove that this initOset call set them,
        // not an earlier test.
        TTAdSdk.config = null;
        GDTADManager.getInstance().appId = null;
        WindAds.sharedAds().options = null;
        InMobiSdk.accountId = null;
        AdConfig.advertisingId = null;

        initOset();

        assertEquals("csj-app", TTAdSdk.config.appId);
        assertEquals("gdt-app", GDTADManager.getInstance().appId);
        assertEquals("sigmob-app", WindAds.sharedAds().options.appId);
        assertEquals("sigmob-token", WindAds.sharedAds().options.appKey);
        assertEquals("inmobi-account", InMobiSdk.accountId);
        // The device registration is waited for, because it has to reach OdServer before the
        // advertising id is checked.
        await(() -> OdServer.devices.contains(AdConfig.deviceId));
        assertEquals("od-app-key", AdConfig.advertisingId);
        assertEquals("feima-demo", AppContextHolder.getValue(activity, "feima_appkey"));
        assertEquals("gerui-app", AppContextHolder.getValue(activity, "gerui_appkey"));
        assertEquals("kuaichuan-app", AppContextHolder.appKey);
        assertTrue(AppContextHolder.screenWidth > 0);
        // served only sees requests made since initOset cleared the log, so this is the init
        // request from this test.
        assertTrue(served("GET ads.service.example /app/init/kuaichuan-app"));
    }

    @Test
    public void aServerCodeOtherThanOneReachesTheListenerAsSCode() {
        // calls is never cleared in this test, so each awaitCalls count is cumulative: 1, 2, 3,
        // then 4.
        OSETSplash.getInstance().show(activity, container, "no-such-advert", listener);
        awaitCalls(1);
        OSETRewardVideo.getInstance().show(activity, "no-such-advert", videoListener);
        awaitCalls(2);
        OSETInformation.getInstance().show(activity, 600, 0, "no-such-advert", 1, informationListener);
        awaitCalls(3);

        // an unknown app key initialises no network, and its sequences are refused
        OSETSDK.getInstance().init(activity.getApplication(), "no-such-app");
        await(() -> served("GET ads.service.example /app/init/no-such-app"));
        OSETSplash.getInstance().show(activity, container, "kuaichuan-splash", listener);
        awaitCalls(4);
        for (String agency : AGENCIES) {
            assertEquals(agency, "", AppContextHolder.getValue(activity, agency + "_appkey"));
        }
        String unknownAdvert = "error S40002 advert id not found";
        // The three unknown advert ids each fail with S40002, while the splash shown after the
        // failed init fails with S40001.
        assertEquals(Arrays.asList(unknownAdvert, unknownAdvert, unknownAdvert, "error S40001 app key not found"), calls);
    }
}

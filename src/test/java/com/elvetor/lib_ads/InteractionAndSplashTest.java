/*
 * Robolectric tests of interaction, interaction-video and splash ads. Interaction tests run every
 * platform and slot pair from a fresh start, show the ad, let it run and then expect exactly a
 * show followed by a close. Splash tests check that the first launch starts nothing, that the
 * second starts the platform's SplashActivity with CALLER as its return target, and that the
 * splash finishes after its ad, with no ad, or on HyAdX's end or failure. startSplash checks the
 * requested intent and builds that activity as the system would.
 */
package com.elvetor.lib_ads;

import static com.anythink.AdTesting.click;
import static com.anythink.AdTesting.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.FrameLayout;

import com.anythink.core.common.AdManager;
import com.elvetor.lib_ads.Hyadx.HyAdX_AdManager;
import com.elvetor.lib_ads.Hyadx.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InteractionAndSplashTest extends AdsTesting {
    /**
     * The activity the splash returns to, passed to the splash as its gotoActivityName extra.
     */
    private static final String CALLER = "com.pelrevan.cats.activitys.MainActivity";

    @Before
    public void setUp() throws Exception {
        start();
    }

    @Test
    public void interactionAndVideoShowThenCloseOnCsjGdtAndTopon() throws Exception {
        // Three platforms by two slot types gives six runs, each from a fresh start.
        for (String platform : new String[] {"csj", "gdt", "topon"}) {
            for (String slot : new String[] {"interaction", "video"}) {
                start();
                events.clear();
                AdsManager ads = init(config(slot, platform));
                // Topon's interstitial must be loaded before the show, or the show finds nothing
                // ready.
                if (platform.equals("topon")) {
                    waitFor(() -> AdManager.getAdManager("at_interstitial").adLoader != null
                            && AdManager.getAdManager("at_interstitial").adLoader.isAdReady());
                }
                if (slot.equals("video")) {
                    ads.showInteractionVideoAd(activity, 100, 100, this);
                } else {
                    ads.showInteractionAd(activity, 100, 100, this);
                }
                waitFor(() -> events.contains("show " + platform));
                ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Ads that have not closed by themselves after four seconds are closed by clicking
                // "Close" (Topon) or "X". The click goes to the dialog if one is showing,
                // otherwise to the activity window.
                if (!events.contains("close " + platform)) {
                    assertTrue(click(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                            : activity.getWindow().getDecorView(), platform.equals("topon") ? "Close" : "X"));
                }
                assertEquals(platform + " " + slot, asList("show " + platform, "close " + platform), events);
            }
        }
    }

    @Test
    public void splashSkipsTheFirstLaunchThenShowsThePickedPlatformAndReturns() throws Exception {
        for (String platform : new String[] {"csj", "gdt", "kuaichuan", "topon"}) {
            start();
            // Clearing splash_count makes this the first launch.
            activity.getSharedPreferences("splash_count", 0).edit().clear().commit();
            init(config("splash", platform)).showSplash(activity, CALLER, android.R.drawable.star_on);
            // The first launch starts no splash; the second call below does.
            assertNull(shadowOf(activity).getNextStartedActivity());
            AdsManager.GetInstance().showSplash(activity, CALLER, android.R.drawable.star_on);
            if (platform.equals("kuaichuan")) waitForKuaiChuan();
            Activity splash = startSplash(platform);
            FrameLayout fl = splash.findViewById(R.id.fl);
            // The splash counts as shown once the ad view is in its fl container.
            waitFor(() -> fl.getChildCount() > 0);
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            // After six seconds the splash must finish itself, so the user is returned.
            assertTrue(platform, splash.isFinishing());
        }
    }

    @Test
    public void aSplashWithoutAnAdReturnsAtOnce() throws Exception {
        // Blanking gdt-splash leaves the splash with no ad to show.
        AdsManager ads = init(config("splash", "gdt").replace("gdt-splash", ""));
        ads.showSplash(activity, CALLER, android.R.drawable.star_on);
        ads.showSplash(activity, CALLER, android.R.drawable.star_on);
        Activity splash = startSplash("gdt");
        waitFor(splash::isFinishing);
    }

    @Test
    public void aHyadxSplashOpensTheTargetWhenItEndsOrFails() throws Exception {
        // HyAdX is initialised directly, outside AdsManager.
        HyAdX_AdManager.init(activity.getApplication(), "hyadx-app", "hyadx-key");
        // A real slot id and an empty one: whether the splash ends or fails, it finishes and
        // starts CALLER.
        for (String adId : new String[] {"hyadx-splash", ""}) {
            HyAdX_AdManager.GetInstance().showSplash(activity, adId, CALLER, android.R.drawable.star_on);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            assertTrue(adId, splash.isFinishing());
            assertEquals(CALLER, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Starts the splash activity that showSplash asked for, as Android would. */
    private Activity startSplash(String platform) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Any platform not matched here maps to the Topon module.
        String module = platform.equals("csj") ? "ChuanShanJia" : platform.equals("gdt") ? "GDT"
                : platform.equals("kuaichuan") ? "KuaiChuan" : "Topon";
        assertEquals("com.elvetor.lib_ads." + module + ".SplashActivity", intent.getComponent().getClassName());
        assertEquals(CALLER, intent.getStringExtra("gotoActivityName"));
        try {
            // Builds the class the intent names by reflection; a missing class becomes an
            // assertion failure.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Two tests drive the SDK from load to user action and record each listener callback as a string
 * in events, then assert the exact order. The list is synchronized because the SDK's requests run
 * on other threads. The native test loads an ad, takes it, renders it through a renderer that
 * wraps the media view in a FrameLayout, and checks that the impression only comes once the view
 * is on screen. The interstitial test loads, shows, clicks and closes the ad, finding each view by
 * its text in the window's decor view.
 */
package com.anythink.nativead;

import static com.anythink.AdTesting.click;
import static com.anythink.AdTesting.texts;
import static com.anythink.AdTesting.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.AdTesting;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 3: a native ad rendered through the app's renderer, and an interstitial. */
@RunWith(RobolectricTestRunner.class)
public class ATNativeAndInterstitialTest {
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = AdTesting.start();
    }

    @Test
    public void aNativeAdRendersThroughTheRendererAndReportsItsImpressionAndClick() throws Exception {
        ATNative atNative = new ATNative(activity, "at_native", new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                events.add("failed " + adError.getCode());
            }
        });
        atNative.makeAdRequest();
        // This waits for either callback, so a failed load does not sit until the timeout.
        waitFor(() -> !events.isEmpty());
        NativeAd nativeAd = atNative.getNativeAd();
        // getNativeAd hands a loaded ad out only once; a second call returns null, which this line
        // asserts.
        assertNull(atNative.getNativeAd());
        // The event listener is set before rendering and prepare, so that neither the impression
        // nor the click is missed.
        nativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView view, ATAdInfo atAdInfo) {
                events.add("impressed");
            }

            @Override
            public void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo) {
                events.add("clicked");
            }

            @Override
            public void onAdVideoStart(ATNativeAdView view) {
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView view) {
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView view, int progress) {
            }
        });
        ATNativeAdView adView = new ATNativeAdView(activity);
        // createView returns an empty FrameLayout, and renderAdView adds the ad's media view as
        // its only child, so texts(adView) reads just the media view's text.
        nativeAd.renderAdView(adView, new ATNativeAdRenderer<CustomNativeAd>() {
            @Override
            public View createView(Context context, int networkFirmId) {
                return new FrameLayout(context);
            }

            @Override
            public void renderAdView(View view, CustomNativeAd ad) {
                ((FrameLayout) view).addView(ad.getAdMediaView(view, 0));
            }
        });
        nativeAd.prepare(adView);
        assertEquals("AD\nplain_native", texts(adView));
        // Rendering and prepare alone report no impression while the view is not yet in the
        // activity's content.
        assertEquals(asList("loaded"), events);

        // Only after the view joins the activity's content do impressed and then clicked appear,
        // in that order.
        activity.setContentView(adView);
        adView.performClick();
        assertEquals(asList("loaded", "impressed", "clicked"), events);
    }

    @Test
    public void anInterstitialLoadsThenShowsAndCloses() throws Exception {
        ATInterstitial interstitial = new ATInterstitial(activity, "at_interstitial");
        interstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                events.add("failed " + adError.getCode());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                events.add("clicked");
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                events.add("show");
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                events.add("close");
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
            }
        });
        interstitial.load();
        // As in the native test, a failure also ends the wait, and the failure entry then breaks
        // the order assertion.
        waitFor(() -> !events.isEmpty());
        interstitial.show(activity, "");
        View decor = activity.getWindow().getDecorView();
        // The interstitial's content is found by its text in the decor view; click returns false
        // when no TextView matches, which fails the assertTrue.
        assertTrue(click(decor, "AD\nplain_interstitial"));
        assertTrue(click(decor, "Close"));
        assertEquals(asList("loaded", "show", "clicked", "close"), events);
        // An empty result shows that closing removed every TextView the interstitial had added to
        // the window.
        assertEquals("", texts(decor));
    }
}

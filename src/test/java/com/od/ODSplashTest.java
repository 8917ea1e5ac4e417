/*
 * Checks the splash format against the server's plans. One test follows a shown splash through its
 * countdown, its reported impression and its close, then a click that opens the landing page in
 * the web view activity. The other checks that an unknown plan's failure reaches onNo on the main
 * looper's thread.
 */
package com.od;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;

import com.od.banner.ODWebViewActivity;
import com.od.splash.ODSplash;
import com.od.util.ODListener;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ODSplashTest extends OdTestBase {
    @Test
    public void splashShowsThePlanImageCountsDownAndOpensTheLandingPageOnClick() {
        FrameLayout container = container();
        ODSplash splash = ODSplash.getInstance();

        splash.showSplash(container.getContext(), container, "od_splash", listener);

        // The test waits until the container holds the splash and the image view has a bitmap.
        await(() -> container.getChildCount() == 1 && splash.adImage.getDrawable() instanceof BitmapDrawable);
        assertEquals(Arrays.asList("show"), calls);
        assertEquals("5跳过广告", splash.skipText.getText().toString());
        // One second of main-looper time makes the splash report its impression; five more end the
        // countdown and close it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await(() -> served("POST adserver.example /event/show") == 1);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("show", "close"), calls);

        // The image still opens the landing page after the splash has closed.
        splash.adImage.performClick();
        Intent web = shadowOf((Activity) container.getContext()).getNextStartedActivity();
        assertEquals(ODWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web view activity gets the page type through the "type" extra; 0 would mean the
        // extra is absent.
        assertEquals(2, web.getIntExtra("type", 0));
        ODWebViewActivity page = Robolectric.buildActivity(ODWebViewActivity.class, web).setup().get();
        assertEquals("http://dsp.open-adx.com/od/landing.html", shadowOf(page.webView).getLastLoadedUrl());
        // Leaving the landing page finishes it and reports the click, and the listener hears click
        // and then close a second time.
        page.backButton.performClick();
        assertTrue(page.isFinishing());
        await(() -> served("POST adserver.example /event/click") == 1);
        assertEquals(Arrays.asList("show", "close", "click", "close"), calls);
    }

    @Test
    public void anUnknownPlanAnswersOnTheMainThread() {
        FrameLayout container = container();
        ODSplash.getInstance().showSplash(container.getContext(), container, "od_none", new ODListener() {
            public void onShow() {}
            public void onClick() {}
            public void onClose() {}
            public void onNo(int code, String message) {
                // Records the code together with the thread it arrived on, so a callback made off
                // the main thread would fail the equality below.
                calls.add(code + (Looper.myLooper() == Looper.getMainLooper() ? " on the main thread" : " off it"));
            }
        });

        await(() -> !calls.isEmpty());
        assertEquals(Arrays.asList("40004 on the main thread"), calls);
    }
}

/*
 * Checks MainActivity as the game host. On start it must load the stored ad config into
 * AdsManager, start a lib_ads splash with itself as the activity to go to, and load the game URL
 * with the API URL as api_url. When a load fails, it must react according to the failing URL.
 * failLoad plays a load error through the web view client the activity set, so that the activity's
 * own error handler runs.
 */
package com.pelrevan.cats.activitys;

import static com.pelrevan.cats.CatsTesting.GAME;
import static com.pelrevan.cats.CatsTesting.API;
import static com.pelrevan.cats.CatsTesting.lastJs;
import static com.pelrevan.cats.CatsTesting.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import com.elvetor.lib_ads.AdsManager;
import com.pelrevan.cats.CatsTesting;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        CatsTesting.newProcess();
    }

    @Test
    public void theGameHostInitialisesTheAdsFromTheStoredConfigAndShowsTheSplash() throws Exception {
        // the splash skips the very first launch: this is a later one
        RuntimeEnvironment.getApplication().getSharedPreferences("splash_count", Context.MODE_PRIVATE)
                .edit().putLong("splash_count", 1).commit();
        MainActivity main = CatsTesting.startMain(false, false).get();
        // Seven ad configs are expected from the stored config; the splash class is matched by
        // pattern, so a SplashActivity in any lib_ads subpackage passes.
        assertEquals(7, AdsManager.GetInstance().mAdConfigs.size());
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertTrue(splash.getComponent().getClassName(), splash.getComponent().getClassName().matches("com\\.elvetor\\.lib_ads\\.\\w+\\.SplashActivity"));
        assertEquals(MainActivity.class.getName(), splash.getStringExtra("gotoActivityName"));
        assertEquals(GAME + "?api_url=" + API, main.mWebView.getUrl());
    }

    /**
     * Every method of the proxy request returns the parsed URL and the error passed is null, so
     * the handler is expected to read only the request's URL.
     */
    private static void failLoad(MainActivity main, String url) {
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(MainActivityTest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        shadowOf(web(main.mWebView)).getWebViewClient().onReceivedError(web(main.mWebView), request, null);
    }

    @Test
    public void aFailingGameLoadOffersRetryAFailingApiTellsThePageAndBackGoesToThePage() throws Exception {
        MainActivity main = CatsTesting.startMain(false, false).get();
        // A failed game load must blank the web view and offer a retry dialog; its positive button
        // reloads the game once the main looper has run.
        failLoad(main, GAME + "?api_url=" + API);
        assertEquals("about:blank", main.mWebView.getUrl());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GAME + "?api_url=" + API, main.mWebView.getUrl());
        // A failure on an API URL must leave the page loaded and call OnErrNet in it, and back
        // must be passed to the page as OnBack.
        failLoad(main, API + "/login");
        assertEquals("javascript:OnErrNet()", lastJs(main));
        main.onBackPressed();
        assertEquals("javascript:OnBack()", lastJs(main));
    }
}

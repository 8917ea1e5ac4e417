/*
 * Exercises the page calls that leave or cover the game: share through WxHelperActivity and
 * WXEntryActivity, the school web view with its long-press image save, outside links, and back.
 * Each test works on the one MainActivity started in setUp. The test keeps its controller so that
 * it can return with backToMain and can pause and resume the activity. Results are read from the
 * page's last JavaScript, from started intents, from toasts and from the saved file.
 */
package com.pelrevan.cats.activitys;

import static com.pelrevan.cats.CatsTesting.backToMain;
import static com.pelrevan.cats.CatsTesting.follow;
import static com.pelrevan.cats.CatsTesting.lastJs;
import static com.pelrevan.cats.CatsTesting.page;
import static com.pelrevan.cats.CatsTesting.waitFor;
import static com.pelrevan.cats.CatsTesting.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.pelrevan.cats.CatsTesting;
import com.pelrevan.cats.wxapi.WXEntryActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Sharing the page's image to WeChat, the school page and its images, outside links, and leaving with back. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndSchoolTest {
    /**
     * Base64 image data, sent as a data URL both to share and as the school page's long-pressed
     * image.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        CatsTesting.newProcess();
        controller = CatsTesting.startMain(false, false);
        main = controller.get();
    }

    @Test
    public void shareSendsThePagesImageToAWeChatChatOrMomentsAndThePageResumesOnce() {
        // Scenes 0 and 1 must reach WxHelperActivity unchanged as its ShareType extra.
        for (int scene : new int[] {0, 1}) {
            page(main).share("data:image/png;base64," + PNG, scene);
            assertEquals(scene, follow(WxHelperActivity.class).get().getIntent().getIntExtra("ShareType", -1));
            assertEquals("share", follow(WXEntryActivity.class).get().getIntent().getStringExtra("wx.type"));
            backToMain(controller);
            // The first resume after a share must tell the page true, and the next plain resume
            // false, so the flag lasts for one resume only.
            assertEquals("javascript:OnResume(true)", lastJs(main));
            controller.pause().resume();
            assertEquals("javascript:OnResume(false)", lastJs(main));
        }
    }

    @Test
    public void theSchoolPageOpensSavesALongPressedImageAndBackCloses() throws Exception {
        WebView school = web(main.mSchoolWebView);
        // The page-load callbacks are played on the school view before openSchool is called.
        shadowOf(school).performSuccessfulPageLoadClientCallbacks();
        page(main).openSchool("https://game.launcher.example/school.html");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.mSchoolWebView.getVisibility());
        // A long press on an image hit must offer a list; its first item saves the image, after
        // which the app's external pic folder must hold exactly one file.
        shadowOf(school).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64," + PNG));
        assertTrue(main.mSchoolWebView.performLongClick());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor("not saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, new File(main.getExternalFilesDir("pic").getPath()).list().length);
        // With the school page open, back must close it by loading about:blank instead of leaving
        // the activity.
        main.onBackPressed();
        assertEquals("about:blank", main.mSchoolWebView.getUrl());
    }

    @Test
    public void outsideLinksOpenOutsideAndBackTwiceLeaves() {
        page(main).openOutUrl("https://example.org/news");
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/news", view.getDataString());
        // The first back only shows the exit toast; the second must finish the activity.
        page(main).back();
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}

/*
 * Tests PreloadTemplateTask, which takes a campaign's reward template URL, downloads the page,
 * loads it into a WindVaneWebView, and reports to the manager's TemplateListener when the page
 * finishes or fails. Here the listener records each report as a string in reports. One test
 * fetches a template that StubServer serves and compares the loaded file with it; the other uses a
 * missing URL and checks that the view loads the URL itself and reports one failure.
 */
package com.mintegral.msdk.reward.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.mintegral.msdk.videocommon.setting.UnitSetting;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PreloadTemplateTaskTest {
    /**
     * Each report holds the unit and request ids, e.g. "loaded unit1 req1".
     */
    private final List<String> reports = new ArrayList<>();
    private final RewardCampaignsResourceManager manager = new RewardCampaignsResourceManager(
            new RewardCampaignsResourceManager.TemplateListener() {
                @Override
                public void onTemplateLoaded(String unitId, String requestId, WindVaneWebView webView) {
                    reports.add("loaded " + unitId + " " + requestId);
                }

                @Override
                public void onTemplateFailed(String unitId, String requestId, String message) {
                    reports.add("failed " + unitId + " " + requestId + " " + message);
                }
            });

    @BeforeClass
    public static void startServers() throws Exception {
        StubServer.start();
    }

    /** Runs the task for a campaign whose reward template is at url; returns the view's shadow. */
    private ShadowWebView preload(WindVaneWebView webView, String url) throws Exception {
        // A campaign JSON holding only reward_template_mode.template_url is all the task is given.
        CampaignEx campaign = CampaignEx.parseCampaign(
                new JSONObject().put("reward_template_mode", new JSONObject().put("template_url", url)));
        // run is called on the test thread; idling the main looper afterwards lets any load posted
        // to the view take place.
        new PreloadTemplateTask(manager, webView, campaign, Collections.singletonList(campaign), "unit1",
                new UnitSetting(), "req1").run();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView);
    }

    @Test
    public void runPreloadsTheDownloadedRewardTemplate() throws Exception {
        WindVaneWebView webView = new WindVaneWebView(RuntimeEnvironment.getApplication());
        ShadowWebView view = preload(webView, "http://templates.example/rv/template.html");
        // The last loaded URL points at a local file, so its path is where the downloaded copy was
        // written.
        File file = new File(Uri.parse(view.getLastLoadedUrl()).getPath());
        try {
            assertTrue(StubServer.log.contains("GET templates.example /rv/template.html"));
            assertEquals(new String(Files.readAllBytes(StubServer.file("mintegral-template.html").toPath())),
                    new String(Files.readAllBytes(file.toPath())));
            // No report comes until the page finishes, and that is fired by hand through the
            // WebViewClient.
            assertTrue(reports.isEmpty());
            view.getWebViewClient().onPageFinished(webView, view.getLastLoadedUrl());
            assertEquals(Collections.singletonList("loaded unit1 req1"), reports);
        } finally {
            // The downloaded copy is removed even when an assertion fails.
            file.delete();
        }
    }

    @Test
    public void failedDownloadLoadsTheUrlAndReportsOneFailure() throws Exception {
        WindVaneWebView webView = new WindVaneWebView(RuntimeEnvironment.getApplication());
        String url = "http://templates.example/rv/missing.html";
        ShadowWebView view = preload(webView, url);
        // After a failed download the web view loads the remote URL itself.
        assertEquals(url, view.getLastLoadedUrl());
        // An error followed by onPageFinished must give one failure carrying the error text, with
        // no loaded report.
        view.getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        view.getWebViewClient().onPageFinished(webView, url);
        assertEquals(Collections.singletonList("failed unit1 req1 net::ERR_NAME_NOT_RESOLVED"), reports);
    }
}

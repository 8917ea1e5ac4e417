/*
 * Covers the insert dialog, banner, native information and download formats. Each test asks a
 * format singleton to show a plan from the server and waits on the main looper for the view or
 * listener call. It then checks layout sizes, reported events and the listener order recorded by
 * OdTestBase.
 */
package com.od;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.od.banner.ODBannerView;
import com.od.banner.ODWebViewActivity;
import com.od.dialog.InsertDialog;
import com.od.dialog.ODInsertView;
import com.od.information.ODInformation;
import com.od.reward.ODRewardVideo;
import com.od.util.AdConfig;
import com.od.util.ResourceUtil;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ODViewsTest extends OdTestBase {
    @Test
    public void insertShowsTheDialogAndReportsTheImpressionAfterOneSecond() {
        Activity activity = (Activity) container().getContext();
        // Advances the main-looper clock by two seconds before the insert is requested.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the app has been up for a while

        ODInsertView.getInstance().showInsert(activity, "od_insert", listener);

        await(() -> ShadowDialog.getLatestDialog() instanceof InsertDialog);
        InsertDialog dialog = (InsertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("show"), calls);
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        // The dialog's area is 80% of the screen width and 1.5 times that truncated width tall; a
        // 320 px screen gives 256 by 384.
        assertEquals((int) (screen * 0.8), dialog.layoutArea.getLayoutParams().width);
        assertEquals((int) ((int) (screen * 0.8) * 1.5), dialog.layoutArea.getLayoutParams().height);
        // Nothing has been reported when the dialog first shows; the show event goes out only
        // after the next second of looper time.
        assertTrue(AdConfig.reportedEvents.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await(() -> served("POST ads.platform.example /event/show") == 1);

        // The back button closes the dialog and the listener hears close.
        dialog.backButton.performClick();
        assertEquals(Arrays.asList("show", "close"), calls);
    }

    @Test
    public void bannerShowsOnceAndReportsOneClickPerImpression() {
        FrameLayout container = container();
        ODBannerView banner = ODBannerView.getInstance();

        banner.showBanner(container.getContext(), container, "od_banner", listener);

        await(() -> container.getChildCount() == 1);
        assertEquals(Arrays.asList("show"), calls);
        View image = banner.bannerView.findViewById(ResourceUtil.getViewId("iv_one"));
        // The banner's height keeps a 100 to 640 ratio to the container width in integer
        // arithmetic, so a 640 px wide container gives 100 px.
        assertEquals(container.getWidth() * 100 / 640, ((View) image.getParent()).getLayoutParams().height);
        image.performClick();
        // A second click on the same impression must not report again or call onClick again, as
        // the single "click" entry and the single served request show.
        image.performClick();
        Intent web = shadowOf((Activity) container.getContext()).getNextStartedActivity();
        assertEquals(ODWebViewActivity.class.getName(), web.getComponent().getClassName());
        await(() -> served("POST ads.platform.example /event/click") == 1);
        assertEquals(Arrays.asList("show", "click"), calls);

        banner.bannerView.findViewById(ResourceUtil.getViewId("tv_close")).performClick();
        // Closing removes the banner view from the container.
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("show", "click", "close"), calls);
    }

    @Test
    public void informationHandsBackItsViewsInThePlanStyle() {
        Activity activity = (Activity) container().getContext();

        // Asks for two native views laid out for a width of 690.
        ODInformation.getInstance().showInformation(activity, 690, "od_native", 2, informationListener);

        await(() -> calls.contains("loaded"));
        assertEquals(2, views.size());
        TextView title = views.get(0).findViewById(ResourceUtil.getViewId("tv_title"));
        assertEquals("OD native", title.getText().toString());
        assertEquals(388, views.get(0).findViewById(ResourceUtil.getViewId("iv_image")).getLayoutParams().height);
    }

    @Test
    public void anUnknownPlanIdReachesTheListenersWithTheServersCode() {
        Activity activity = (Activity) container().getContext();

        // Both requests go out together, and each listener gets the server's code and message
        // through its own error method: onNo for video, onError for information.
        ODRewardVideo.getInstance().showReward("no_such_plan", videoListener);
        ODInformation.getInstance().showInformation(activity, 690, "no_such_plan", 1, informationListener);

        // Waits for exactly two entries, one from each listener, and checks them without depending
        // on their order.
        await(() -> calls.size() == 2);
        assertTrue(calls.contains("no 40004 广告计划不存在"));
        assertTrue(calls.contains("error 40004 广告计划不存在"));
    }

    @Test
    public void aDownloadAdDownloadsTheApkAndHandsOverAnInstallIntent() {
        FrameLayout container = container();
        Activity activity = (Activity) container.getContext();
        ODBannerView banner = ODBannerView.getInstance();
        banner.showBanner(activity, container, "od_download", listener);
        await(() -> container.getChildCount() == 1);

        // Clicking a download ad's image downloads the APK instead of opening a page.
        banner.bannerView.findViewById(ResourceUtil.getViewId("iv_one")).performClick();

        Intent[] install = new Intent[1];
        // The lambda stores into a one-element array because it cannot assign a local variable;
        // each poll takes the next started activity until one appears.
        await(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is handed over as a content URI from the app's file provider under the
        // od_download path, not as a file path.
        assertEquals("content://com.pelrevan.cats.odfileprovider/od_download/od-demo.apk", install[0].getData().toString());
        // The downloaded file sits in the external files directory "OD" and is not empty.
        assertTrue(new File(activity.getExternalFilesDir("OD"), "od-demo.apk").length() > 0);
        assertEquals(Arrays.asList("show", "click"), calls);
        // The click event is reported too, checked after the install intent.
        await(() -> served("POST ads.platform.example /event/click") == 1);
    }
}

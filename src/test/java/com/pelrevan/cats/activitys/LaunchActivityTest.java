/*
 * Runs LaunchActivity under different server settings and permission answers, and checks where
 * each launch ends. It can end in MainActivity with the game URL, in the permissions dialog
 * followed by the app settings, in the update dialog followed by an APK handed to the package
 * installer, or in the download page. Server answers are set up front with
 * CatsTesting.serverSettings, and requests are read back from StubServer.log. grantAll is called
 * before the activity is built in every test but the denied one, which is the test that reaches
 * the permissions dialog. CatsTesting.waitForStart returns the intent that was started.
 */
package com.pelrevan.cats.activitys;

import static com.pelrevan.cats.CatsTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelrevan.cats.CatsTesting;
import com.pelrevan.cats.R;
import com.pelrevan.cats.utils.StoreInfo;
import com.pelrevan.cats.views.PermissionsDialog;

import java.io.File;
import java.util.Arrays;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    @Before
    public void setUp() throws Exception {
        CatsTesting.newProcess();
    }

    @Test
    public void grantedLaunchChecksTheVersionStoresTheAdConfigAndOpensTheGameWithItsApi() throws Exception {
        CatsTesting.grantAll();
        // Only requests made from here on are compared; the launch is expected to make exactly two
        // POSTs to the same open page.
        int before = StubServer.log.size();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent main = CatsTesting.waitForStart(MainActivity.class);
        assertEquals(Arrays.asList("POST api.launcher.example /open.html", "POST api.launcher.example /open.html"),
                StubServer.log.subList(before, StubServer.log.size()));
        assertEquals(CatsTesting.GAME, main.getStringExtra("GameUrl"));
        assertEquals("1.0.0", main.getStringExtra("appVer"));
        // The stored ad config is checked by substring only: it must name the topon platform.
        assertTrue(StoreInfo.GetAdInfo(RuntimeEnvironment.getApplication()).contains("\"platform\":\"topon\""));
        // The intent LaunchActivity started is replayed into a real MainActivity, whose web view
        // must load the game URL with the API URL appended as api_url.
        MainActivity game = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(CatsTesting.GAME + "?api_url=" + CatsTesting.API, game.mWebView.getUrl());
    }

    @Test
    public void deniedPermissionsShowThePermissionsDialogAndTheLaunchGoesOnAfterTheSettings() throws Exception {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity launch = controller.get();
        // All permissions are answered as denied, which is what brings up the PermissionsDialog.
        CatsTesting.answerPermissions(launch, false);
        PermissionsDialog dialog = (PermissionsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.permissions_positive).performClick();
        // the user is sent to the app's settings and comes back without granting the phone permission
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(launch).getNextStartedActivity().getAction());
        // Pausing and resuming plays the return from the settings screen; the launch must then go
        // on to MainActivity without the phone permission.
        controller.pause().resume();
        CatsTesting.waitForStart(MainActivity.class);
    }

    @Test
    public void aNewerVersionDownloadsTheApkWithProgressAndHandsItToTheInstaller() throws Exception {
        CatsTesting.serverSettings("app_ver", "1.0.10", "apk_url", "https://api.launcher.example/apk/cats-1.0.10.apk");
        CatsTesting.grantAll();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The package manager must allow installs from this app and must know an activity that
        // views the APK MIME type, so that the install intent can resolve.
        pm.setCanRequestPackageInstalls(true);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallActivity");
        pm.addActivityIfNotPresent(installer);
        pm.addIntentFilterForActivity(installer, new IntentFilter(Intent.ACTION_VIEW, "application/vnd.android.package-archive"));
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitFor("no update offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = CatsTesting.waitForStart(null);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Progress must be at least 99 once the installer is started, and the saved file is opened
        // as a zip whose version.txt must read 1.0.10.
        assertTrue(launch.mProgressBar.getProgress() >= 99);
        try (ZipFile apk = new ZipFile(new File(launch.mSavePath, "cats-1.0.10.apk"))) {
            assertEquals("1.0.10", new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(), "UTF-8"));
        }
        // The APK is handed over through a content URI, not a file path.
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void aFailedApkDownloadClosesItsProgressAndGoesOnOrOffersAForcedUpdateAgain() throws Exception {
        CatsTesting.grantAll();
        // Both kinds of update meet the same missing APK: an optional one must carry on to the
        // game, and a forced one must show the update dialog again.
        for (boolean forced : new boolean[] {false, true}) {
            CatsTesting.serverSettings("app_ver", "1.0.10", "apk_url", "https://api.launcher.example/missing/cats-1.0.10.apk", "force_update", forced);
            LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            waitFor("no update offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            if (forced) {
                // A forced update is offered again in a new dialog, so the latest alert must
                // differ from downloadDialog.
                waitFor("not offered again", () -> ShadowAlertDialog.getLatestAlertDialog() != launch.downloadDialog && launch.downloadDialog != null);
            } else {
                CatsTesting.waitForStart(MainActivity.class);
            }
            // In both branches the progress dialog must be closed after the failed download.
            assertFalse(launch.downloadDialog.isShowing());
            // Clears the recorded alerts so that the next round's waitFor does not see this
            // round's dialog.
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void aForcedUpdateWithoutAnApkOpensTheDownloadPage() throws Exception {
        // With apk_url empty and force_update set, the positive button must open the download page
        // instead of starting a download.
        CatsTesting.serverSettings("app_ver", "1.0.1", "apk_url", "", "force_update", true);
        CatsTesting.grantAll();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        waitFor("no update offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent page = CatsTesting.waitForStart(null);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://api.launcher.example/download.html", page.getDataString());
    }

    @Test
    public void withoutAnUpdateTheLaunchGoesStraightToTheGame() throws Exception {
        CatsTesting.grantAll();
        // no apk, no forced update; a version older than the app's (0.9.10 < 1.0.0)
        for (Object[] settings : new Object[][] {{"apk_url", ""}, {"app_ver", "0.9.10"}}) {
            // Each settings row is applied on its own before a new LaunchActivity is built, and in
            // neither case may an alert appear before MainActivity starts with the game URL.
            CatsTesting.serverSettings(settings);
            Robolectric.buildActivity(LaunchActivity.class).setup();
            assertEquals(CatsTesting.GAME, CatsTesting.waitForStart(MainActivity.class).getStringExtra("GameUrl"));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }
}

package com.pelrevan.cats.activitys;

import static com.pelrevan.cats.CatsTesting.follow;
import static com.pelrevan.cats.CatsTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.pelrevan.cats.CatsTesting;
import com.pelrevan.cats.R;
import com.pelrevan.cats.utils.StoreInfo;
import com.pelrevan.cats.views.PermissionsDialog;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    @Before
    public void setUp() throws Exception {
        CatsTesting.newProcess();
    }

    private Intent waitForStart() throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor("nothing started", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void grantedLaunchChecksTheVersionStoresTheAdConfigAndOpensTheGameWithItsApi() throws Exception {
        CatsTesting.grantAll();
        int before = StubServer.log.size();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent main = waitForStart();
        assertEquals(Arrays.asList("POST api.launcher.example /open.html", "POST api.launcher.example /open.html"),
                StubServer.log.subList(before, StubServer.log.size()));
        assertEquals(CatsTesting.GAME, main.getStringExtra("GameUrl"));
        assertEquals("1.0.0", main.getStringExtra("appVer"));
        assertTrue(StoreInfo.GetAdInfo(RuntimeEnvironment.getApplication()).contains("\"platform\":\"topon\""));
        MainActivity game = follow(MainActivity.class).get();
        assertEquals(CatsTesting.GAME + "?api_url=" + CatsTesting.API, game.mWebView.getUrl());
    }

    @Test
    public void deniedPermissionsShowThePermissionsDialogAndTheLaunchGoesOnAfterTheSettings() throws Exception {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity launch = controller.get();
        CatsTesting.answerPermissions(launch, false);
        PermissionsDialog dialog = (PermissionsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.permissions_positive).performClick();
        // the user is sent to the app's settings and comes back without granting the phone permission
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(launch).getNextStartedActivity().getAction());
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
    }
}

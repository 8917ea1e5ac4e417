package com.cmcm.cmgame;

import static com.cmcm.cmgame.GameCentre.findText;
import static com.cmcm.cmgame.GameCentre.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.pelrevan.cats.Baoqu.BaoquHelper;
import com.pelrevan.cats.R;
import com.pelrevan.cats.activitys.BaoquActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
    @Before
    public void setUp() throws Exception {
        GameCentre.reset();
    }

    @Test
    public void goodExdataShowsTheGameListWithAFeedAdRow() throws Exception {
        BaoquActivity baoqu = GameCentre.baoqu(GameCentre.EXDATA).setup().get();
        GameView list = baoqu.findViewById(R.id.baoqu_gameView);
        // The list arrives on other threads; the test waits for the ad row and then expects every
        // game row to be in as well.
        waitFor("ad row rendered", () -> findText(list, "AD\nlist1") != null);
        for (String name : new String[]{"2048", "贪吃蛇", "俄罗斯方块", "五子棋", "打砖块", "数独"}) {
            assertNotNull(name, findText(list, name));
        }
        // six games, the ad row after the fourth
        assertEquals(7, list.listLayout.getChildCount());
        assertNotNull(findText(list.listLayout.getChildAt(4), "AD\nlist1"));
        // the list's express interstitial (ExpressInteractionAd) shows once rendered
        assertNotNull(GameCentre.adDialog("listinter1"));
        assertEquals("app1", CmGameSdk.getCmGameAppInfo().getAppId());
        // icons through the app's image loader (CmGameImageLoader)
        waitFor("icon fetched", () -> !GameCentre.requests("/icon/2048.png").isEmpty());
    }

    @Test
    public void badExdataLeavesTheSdkUninitialised() throws Exception {
        // Each string breaks one rule of the EXDATA format: too few TT ids, an empty reward id, or
        // a missing probability field.
        String[] bad = {
                "app1,https://cmgame.example,load1|reward1|full1,gdt|r||,50",          // three TT ids
                "app1,https://cmgame.example,load1||full1|i|e|b|l|li,gdt|r||,50",     // no reward id
                "app1,https://cmgame.example,load1|reward1|full1|i|e|b|l|li,gdt|r||", // no probability
        };
        for (String exdata : bad) {
            BaoquActivity baoqu = GameCentre.baoqu(exdata).setup().get();
            GameView list = baoqu.findViewById(R.id.baoqu_gameView);
            // For every bad string in turn, the app info stays null, the helper stays uninited and
            // the list stays empty.
            assertNull(exdata, CmGameSdk.getCmGameAppInfo());
            assertFalse(BaoquHelper.GetInstance().mIsInited);
            assertEquals(0, list.listLayout.getChildCount());
        }
        // a later good exdata still initialises it
        BaoquActivity good = GameCentre.baoqu(GameCentre.EXDATA).setup().get();
        assertTrue(BaoquHelper.GetInstance().mIsInited);
        // its list, fetched on a thread, is in before the next test resets the SDK
        waitFor("game list shown", () -> findText(good.getWindow().getDecorView(), "2048") != null);
    }

    @Test
    public void theDislikeDialogHidesTheFeedAdRow() throws Exception {
        BaoquActivity baoqu = GameCentre.baoqu(GameCentre.EXDATA).setup().get();
        GameView list = baoqu.findViewById(R.id.baoqu_gameView);
        waitFor("ad row rendered", () -> findText(list, "AD\nlist1") != null);
        // Index 4 is the ad row; its content layout is visible before any dislike.
        View row = list.listLayout.getChildAt(4);
        View content = row.findViewById(com.cmcm.cmgame.R.id.cmgame_sdk_content_layout);
        assertEquals(View.VISIBLE, content.getVisibility());

        // The X text is the dislike button, and clicking it opens the dialog of reasons.
        findText(row, "X").performClick();
        Dialog dislike = ShadowDialog.getLatestDialog();
        assertTrue(dislike.isShowing());
        ListView reasons = dislike.findViewById(com.cmcm.cmgame.R.id.cmgame_sdk_lv_dislike_custom);
        // Choosing the first reason closes the dialog and hides the row's content, while the row
        // itself stays in the list.
        reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);

        assertFalse(dislike.isShowing());
        assertEquals(View.GONE, content.getVisibility());
    }

    @Test
    public void theRegisteredCallbacksHearTheGameCentre() throws Exception {
        // Only create runs here, so the activity's own registration for all six callbacks can be
        // checked before Heard replaces it.
        ActivityController<BaoquActivity> screen = GameCentre.baoqu(GameCentre.EXDATA).create();
        BaoquActivity baoqu = screen.get();
        for (Object callback : new Object[]{CmGameSdk.appCallback, CmGameSdk.playTimeCallback, CmGameSdk.adCallback,
                CmGameSdk.exitInfoCallback, CmGameSdk.listReadyCallback, CmGameSdk.accountCallback}) {
            assertSame(baoqu, callback);
        }
        // Heard takes over five of the callbacks, and the account callback stays with the
        // activity; start, resume and visible then let the list load.
        GameCentre.Heard heard = new GameCentre.Heard();
        screen.start().resume().visible();
        ActivityController<H5GameActivity> game = GameCentre.openGame(baoqu, "五子棋");
        waitFor("game page loaded", () -> shadowOf(game.get().webView).getLastLoadedUrl() != null);
        // Five seconds of virtual time make the play time reported on exit equal 5.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        game.get().onBackPressed();
        // Back opens the quit dialog, and its positive button quits and finishes the game
        // activity.
        game.get().quitDialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(game.get().isFinishing());
        game.pause().stop().destroy();

        // the list's feed row (ad type 12) and the game's loading ad (11) shown
        assertEquals("listReady", heard.list.get(0));
        // Ad entries read "ad id type action": the list's feed row has an empty game id, hence two
        // spaces, and type 12, while the game's loading ad has type 11, both with action 1.
        // containsAll allows further entries; only listReady is fixed as the first.
        assertTrue(heard.list.toString(), heard.list.containsAll(Arrays.asList("ad  12 1", "click 五子棋 gomoku",
                "ad gomoku 11 1", "playTime gomoku 5",
                "exit {\"gameId\":\"gomoku\",\"gameName\":\"五子棋\",\"playTime\":5}")));
    }
}

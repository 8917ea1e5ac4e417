package com.cmcm.cmgame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.ad.ExpressFeedAdManager;
import com.cmcm.cmgame.ad.FeedAdManager;
import com.cmcm.cmgame.ad.FeedListAdManager;
import com.cmcm.cmgame.membership.MembershipManager;
import com.cmcm.cmgame.token.GameTokenManager;
import com.pelrevan.cats.Baoqu.BaoquHelper;
import com.pelrevan.cats.activitys.BaoquActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StubServer;

/** Test helpers: the Baoqu screen and a game opened from it, against the stand-in game centre. */
public final class GameCentre {
    /** appId, appHost, the eight TT ids, the GDT ids and the probability, as the page passes them. */
    public static final String EXDATA = "app1,https://cmgame.example,"
            + "load1|reward1|full1|inter1|end1|banner1|list1|listinter1,gdtapp|gdtreward||,50";

    /** The SDK's singletons outlive a test: start each one from scratch. */
    public static void reset() throws Exception {
        StubServer.start();
        BaoquHelper.mInstance = null;
        CmGameSdk.appInfo = null;
        GameTokenManager.lastTokenTime = 0;
        GameTokenManager.retryCount = 0;
        GameTokenManager.callbacks.clear();
        FeedAdManager.instance = null;
        ExpressFeedAdManager.instance = null;
        FeedListAdManager.instance = null;
        MembershipManager.memberInfo = null;
    }

    /** Idles the main looper until the condition holds (the network runs on real threads). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** The Baoqu screen as MainActivity starts it, not yet created. */
    public static ActivityController<BaoquActivity> baoqu(String exdata) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoquActivity.class).putExtra("exdata", exdata);
        return Robolectric.buildActivity(BaoquActivity.class, intent);
    }

    /** Waits for the list, clicks the game's row and opens the game screen that it starts. */
    public static ActivityController<H5GameActivity> openGame(BaoquActivity baoqu, String name) throws InterruptedException {
        waitFor("game list shown", () -> findText(baoqu.getWindow().getDecorView(), name) != null);
        ((View) findText(baoqu.getWindow().getDecorView(), name).getParent()).performClick();
        Intent started = shadowOf(baoqu).getNextStartedActivity();
        return Robolectric.buildActivity(H5GameActivity.class, started).setup();
    }

    /** The requests that the stand-in server has served on this path, as "METHOD host path". */
    public static List<String> requests(String path) {
        List<String> out = new ArrayList<>();
        synchronized (StubServer.class) {
            for (String line : StubServer.log) {
                if (line.endsWith(" " + path)) out.add(line);
            }
        }
        return out;
    }

    /** The first view under root whose text is text, or null. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown dialog holding the placeholder ad of this slot, or null. */
    public static Dialog adDialog(String slot) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && findText(d.getWindow().getDecorView(), "AD\n" + slot) != null) return d;
        }
        return null;
    }

    /** Registers itself for the SDK's callbacks and records what they hear, in order. */
    public static class Heard implements IAppCallback, IGamePlayTimeCallback, IGameAdCallback,
            IGameExitInfoCallback, IGameListReadyCallback {
        public final List<String> list = java.util.Collections.synchronizedList(new ArrayList<>());

        public Heard() {
            CmGameSdk.setGameClickCallback(this);
            CmGameSdk.setGamePlayTimeCallback(this);
            CmGameSdk.setGameAdCallback(this);
            CmGameSdk.setGameExitInfoCallback(this);
            CmGameSdk.setGameListReadyCallback(this);
        }

        public void gameClickCallback(String name, String id) { list.add("click " + name + " " + id); }
        public void gamePlayTimeCallback(String id, int seconds) { list.add("playTime " + id + " " + seconds); }
        public void onGameAdAction(String id, int type, int action, String channel) { list.add("ad " + id + " " + type + " " + action); }
        public void gameExitInfoCallback(String info) { list.add("exit " + info); }
        public void onGameListReady() { list.add("listReady"); }
    }

    private GameCentre() {}
}

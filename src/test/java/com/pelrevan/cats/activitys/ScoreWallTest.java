/*
 * Calls the page's openScoreWall with each key and reads which activity it started, through open,
 * which runs the main looper and takes the next started intent. The expected name is the short
 * class name, with the kind extra appended when the intent carries one. Between keys the activity
 * is paused and resumed. The second test checks that a key which opens nothing does not keep a
 * later key from opening.
 */
package com.pelrevan.cats.activitys;

import static com.pelrevan.cats.CatsTesting.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelrevan.cats.CatsTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** openScoreWall opens each key's offer wall; a wall that can't open doesn't lock the others out. */
@RunWith(RobolectricTestRunner.class)
public class ScoreWallTest {
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        CatsTesting.newProcess();
        main = CatsTesting.startMain(false, false);
    }

    /** The wall that the page's openScoreWall started: its screen, and its kind for the Yuyue walls. */
    private String open(String key, String appId) {
        page(main.get()).openScoreWall(key, appId, "secret", "user1", 1, "Title", "exdata");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // null means openScoreWall started nothing for this key.
        if (started == null) return null;
        String name = started.getComponent().getShortClassName();
        return started.hasExtra("kind") ? name + " " + started.getStringExtra("kind") : name;
    }

    @Test
    public void eachKeyOpensItsWall() {
        String[][] walls = {{"duoyou", "com.duoyou.ad.openapi.DyAdListActivity"}, {"xianwan", "com.xianwan.sdklibrary.helper.XWADActivity"},
                {"yuyue_cpa", "com.mdad.sdk.mduisdk.MdTaskActivity cpa"}, {"yuyue_wx", "com.mdad.sdk.mduisdk.MdTaskActivity wechat"},
                {"yuyue_cpl", "com.mdad.sdk.mduisdk.MdTaskActivity cpl"}, {"yuyue_news", "com.mdad.sdk.mduisdk.MdTaskActivity news"},
                {"yuyue_novel", "com.mdad.sdk.mduisdk.MdTaskActivity novel"}, {"baoqu", ".activitys.BaoquActivity"}};
        for (String[] wall : walls) {
            assertEquals(wall[0], wall[1], open(wall[0], "app1"));
            // Each following wall is opened after a pause and resume, as on returning from the
            // previous wall.
            main.pause().resume();
        }
    }

    @Test
    public void anUnknownKeyOrAWallThatFailsToStartLeavesTheOthersOpen() {
        assertNull(open("unknown", "app1"));
        // An empty app id must keep the Yuyue wall from starting, and duoyou must still open right
        // after it, with no pause and resume in between.
        assertNull(open("yuyue_cpa", ""));
        assertEquals("com.duoyou.ad.openapi.DyAdListActivity", open("duoyou", "app1"));
    }
}

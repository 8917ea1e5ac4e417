/*
 * Robolectric tests of the game-token flow behind the game centre: opening a game logs in, fetches
 * a token and loads the game page with that token as its cmcp query value. GameTokenManager
 * callbacks get a cached token until it expires, and login or token failures end up as text in the
 * game's loading view. setUp resets the SDK, opens the list activity with the EXDATA launch data
 * and waits for the "2048" entry. Each test first records request counts as a baseline, so
 * requests made during setup don't affect its assertions.
 */
package com.cmcm.cmgame.token;

import static com.cmcm.cmgame.GameCentre.requests;
import static com.cmcm.cmgame.GameCentre.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cmcm.cmgame.GameCentre;
import com.cmcm.cmgame.IResultCallBack;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.pelrevan.cats.activitys.BaoquActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameTokenManagerTest {
    /**
     * Request paths, matched both by requests(...) and by the "POST host path" lines in
     * StubServer's log.
     */
    private static final String LOGIN = "/api/account/login";
    private static final String TOKEN = "/api/account/token";
    private BaoquActivity baoqu;

    @Before
    public void setUp() throws Exception {
        GameCentre.reset();
        // EXDATA is the launch data the list activity is built with; aFailedLoginAsksForNoToken
        // builds one from an edited copy.
        baoqu = GameCentre.baoqu(GameCentre.EXDATA).setup().get();
        // the list that it fetches on a thread is in before a test resets the SDK under it
        waitFor("game list shown", () -> GameCentre.findText(baoqu.getWindow().getDecorView(), "2048") != null);
    }

    @Test
    public void openingAGameLogsInGetsTheTokenAndLoadsTheGameWithIt() throws Exception {
        // Baselines: the test then expects exactly one more login and one more token request.
        int logins = requests(LOGIN).size(), tokens = requests(TOKEN).size();
        H5GameActivity game = GameCentre.openGame(baoqu, "2048").get();
        waitFor("game page loaded", () -> shadowOf(game.webView).getLastLoadedUrl() != null);

        // The manager stores the token under the "cmcp" preference, so the loaded URL must carry
        // this exact value.
        String token = PreferencesUtils.getString("cmcp", null);
        assertEquals("https://cmgame.example/game/2048.html?cmcp=" + token, shadowOf(game.webView).getLastLoadedUrl());
        assertEquals(logins + 1, requests(LOGIN).size());
        assertEquals(tokens + 1, requests(TOKEN).size());
        // The shared log is read under the StubServer.class lock. The last login line must come
        // before the last token line; a missing token line gives -1 and fails the check.
        synchronized (StubServer.class) {
            assertTrue(StubServer.log.lastIndexOf("POST cmgame.example " + LOGIN)
                    < StubServer.log.lastIndexOf("POST cmgame.example " + TOKEN));
        }
    }

    @Test
    public void theTokenIsCachedUntilItExpires() throws Exception {
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        // Only the token is recorded; errMsg is ignored, so a failure would add a null entry.
        IResultCallBack callback = (token, errMsg) -> results.add(token);
        GameTokenManager.addCallback(callback);
        waitFor("first token", () -> results.size() == 1);
        int tokens = requests(TOKEN).size();

        // Answered from the cache during the call itself: results.get(1) exists at once and no
        // token request is made.
        GameTokenManager.addCallback(callback);
        assertEquals(results.get(0), results.get(1));
        assertEquals(tokens, requests(TOKEN).size());

        // expired, in a new run of the app
        PreferencesUtils.putLong("cmcp-expire-time", System.currentTimeMillis() / 1000 - 1);
        // Clearing the in-memory lastTokenTime as well makes the manager fetch again, so the third
        // token differs from the first and costs exactly one request.
        GameTokenManager.lastTokenTime = 0;
        GameTokenManager.addCallback(callback);
        waitFor("new token", () -> results.size() == 3);
        assertNotEquals(results.get(0), results.get(2));
        assertEquals(tokens + 1, requests(TOKEN).size());
    }

    @Test
    public void aListenerThatAddsAnotherHearsTheCachedTokenOnce() throws Exception {
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        GameTokenManager.addCallback((token, errMsg) -> results.add("first"));
        waitFor("first token", () -> results.size() == 1);

        IResultCallBack second = (token, errMsg) -> results.add("second");
        // Listener that registers another listener from inside its own notification; the added
        // flag keeps it from registering second more than once.
        GameTokenManager.addCallback(new IResultCallBack() {
            boolean added;

            public void onResult(String token, String errMsg) {
                results.add("outer");
                if (!added) {
                    added = true;
                    GameTokenManager.addCallback(second);
                }
            }
        });
        // No wait is needed because the cached token reaches each new listener within addCallback.
        // "first" appears once, so earlier listeners are not called again when a later one is
        // added.
        assertEquals(Arrays.asList("first", "outer", "second"), results);
    }

    @Test
    public void aFailingTokenServerIsRetriedThenTheErrorShows() throws Exception {
        // logged in with an account token that the server doesn't know
        PreferencesUtils.putString("account_token", "unknown");
        int tokens = requests(TOKEN).size();
        H5GameActivity game = GameCentre.openGame(baoqu, "2048").get();
        waitFor("error shown", () -> game.loadingView.getText().toString().contains("GetToken"));

        assertEquals("游戏加载失败：GetToken: 401 unknown account token", game.loadingView.getText().toString());
        // Four token requests, the first try plus three retries, are made before the error is
        // shown.
        assertEquals(tokens + 4, requests(TOKEN).size());
        // The game page is never loaded when no token arrives.
        assertNull(shadowOf(game.webView).getLastLoadedUrl());
    }

    @Test
    public void aFailedLoginAsksForNoToken() throws Exception {
        GameCentre.reset();
        // Replacing "app1," with "," blanks the app1 value, which the expected login error reports
        // as a missing app_id.
        baoqu = GameCentre.baoqu(GameCentre.EXDATA.replace("app1,", ",")).setup().get();
        int tokens = requests(TOKEN).size();
        H5GameActivity game = GameCentre.openGame(baoqu, "2048").get();
        waitFor("error shown", () -> game.loadingView.getText().toString().contains("Login"));

        assertEquals("游戏加载失败：Login: 1 missing app_id", game.loadingView.getText().toString());
        // The failed login stops the flow before any token request.
        assertEquals(tokens, requests(TOKEN).size());
    }
}

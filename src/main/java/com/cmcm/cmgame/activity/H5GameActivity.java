/*
 * onCreate reads the GameInfo, sets up the WebView with the GameJs bridge, starts the loading ad,
 * preloads the reward, banner, interstitial and game-end feed ads, then waits for the game token.
 * When the token arrives the game url gets the cmcp parameter and loads; a null token shows the
 * error in the loading text instead. onResume and onPause add up foreground time in playMillis,
 * which onDestroy turns into whole seconds for the play-time and exit-info callbacks before
 * releasing the ads and the WebView.
 */
package com.cmcm.cmgame.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IResultCallBack;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.ad.AdCallback;
import com.cmcm.cmgame.ad.FeedAdManager;
import com.cmcm.cmgame.ad.RewardAdListener;
import com.cmcm.cmgame.ad.interstitial.ExpressLoadingAd;
import com.cmcm.cmgame.ad.interstitial.TTGameAd;
import com.cmcm.cmgame.gamedata.GameDataConfig;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.log.LogHelper;
import com.cmcm.cmgame.token.GameTokenManager;
import com.cmcm.cmgame.utils.JsonUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plays one H5 game (extra "game_info", a GameInfo). It shows the loading ad while it gets the
 * game token (GameTokenManager, after the account's login), then loads the game page with the
 * token ("cmcp" parameter). The page asks for ads through its bridge object "GameJs" (TTGameAd) and
 * hears them through its function cmgameAdEvent(type, event). On close it reports the play time
 * and the exit info to the app's callbacks.
 */
public class H5GameActivity extends BaseH5GameActivity {
    private static final String TAG = "gamesdk_h5game";
    public WebView webView;
    public TextView loadingView;
    public ExpressLoadingAd loadingAd;
    public TTGameAd gameAd;
    public boolean clearTTRewardFlag;
    /**
     * elapsedRealtime at the last onResume; this clock also counts deep sleep and does not jump
     * when the wall clock is changed.
     */
    public long resumedAt;
    /**
     * Sum of the resumed-to-paused intervals, e.g. 30 s and then 45 s in the foreground gives
     * 75000.
     */
    public long playMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmgame_sdk_activity_h5_game);
        // Needs the "game_info" extra that GameView sets; gameInfo is used below and in onDestroy
        // without further checks.
        gameInfo = (GameInfo) getIntent().getSerializableExtra("game_info");
        loadingView = findViewById(R.id.cmgame_sdk_loading_text);
        webView = findViewById(R.id.cmgame_sdk_web_view);
        // JavaScript must be on for the page to call the GameJs bridge and for callPage's
        // javascript: urls to run.
        webView.getSettings().setJavaScriptEnabled(true);
        // The page sees only GameJs's @JavascriptInterface methods, under the name GameJs.
        webView.addJavascriptInterface(new GameJs(), "GameJs");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading text once a page has loaded; until then it shows the loading
                // text or the token error.
                loadingView.setVisibility(View.GONE);
            }
        });

        loadingAd = new ExpressLoadingAd(this);
        loadingAd.gameName = gameInfo.getName();
        loadingAd.gameId = gameInfo.getGameId();
        loadingAd.setAdListener(new AdCallback() {
            @Override
            public void showAd() {
                LogHelper.info(TAG, "loading ad shown for " + gameInfo.getGameId());
            }
        });
        loadingAd.loadAd(GameDataConfig.getGameLoadExpressId());

        // TTGameAd takes the banner and interstitial containers from this layout; its three ads
        // are requested here so the page's later requests can show them.
        gameAd = new TTGameAd(this, gameInfo, findViewById(R.id.cmgame_sdk_banner_container),
                findViewById(R.id.cmgame_sdk_interaction_container));
        gameAd.loadRewardAd();
        gameAd.loadBannerAd();
        gameAd.loadInterstitialAd();
        FeedAdManager.getInstance().loadAd();

        // The token result is moved to the UI thread before any view is touched.
        GameTokenManager.addCallback(new IResultCallBack() {
            @Override
            public void onResult(final String token, final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A token that arrives after the Activity was destroyed is ignored, so the
                        // destroyed WebView is never loaded.
                        if (isDestroyed()) {
                            return;
                        }
                        if (token == null) {
                            loadingView.setText("游戏加载失败：" + errMsg);
                            return;
                        }
                        String url = gameInfo.getGameUrl();
                        // A url that already has a query gets &cmcp=..., one without gets
                        // ?cmcp=...; the token is URI-encoded.
                        webView.loadUrl(url + (url.contains("?") ? "&" : "?") + "cmcp=" + Uri.encode(token));
                    }
                });
            }
        });
    }

    public boolean getClearTTRewardFlag() {
        return clearTTRewardFlag;
    }

    public void setClearTTRewardFlag(boolean clearTTRewardFlag) {
        this.clearTTRewardFlag = clearTTRewardFlag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Adds the time since the last onResume; the Activity lifecycle always calls onResume
        // before onPause, so resumedAt is set.
        playMillis += SystemClock.elapsedRealtime() - resumedAt;
    }

    @Override
    protected void onDestroy() {
        // Integer division drops the partial second, e.g. 75900 ms reports 75.
        int seconds = (int) (playMillis / 1000);
        if (CmGameSdk.playTimeCallback != null) {
            CmGameSdk.playTimeCallback.gamePlayTimeCallback(gameInfo.getGameId(), seconds);
        }
        if (CmGameSdk.exitInfoCallback != null) {
            // LinkedHashMap keeps gameId, gameName and playTime in that order in the JSON.
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("gameId", gameInfo.getGameId());
            info.put("gameName", gameInfo.getName());
            info.put("playTime", seconds);
            CmGameSdk.exitInfoCallback.gameExitInfoCallback(JsonUtils.toJson(info));
        }
        // The callbacks run first, then the ads and the WebView are released, and super.onDestroy
        // comes last.
        gameAd.release();
        FeedAdManager.getInstance().destroy();
        webView.destroy();
        super.onDestroy();
    }

    /** Tells the page of an ad event: javascript:cmgameAdEvent(type, event). */
    private void callPage(String type, String event) {
        // Both arguments are put in quotes; the values used here are fixed words from
        // PageRewardListener.
        webView.loadUrl("javascript:cmgameAdEvent('" + type + "','" + event + "')");
    }

    /** The page's bridge; each call runs on the main thread. */
    public class GameJs {
        /**
         * Bridge methods are called on a WebView thread, not the main one, so each posts its work
         * to the UI thread before touching ads or views.
         */
        @JavascriptInterface
        public void showRewardAd() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new listener per request, so each reward video's events reach the page.
                    gameAd.showRewardAd(new PageRewardListener());
                }
            });
        }

        @JavascriptInterface
        public void showBanner() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gameAd.showBannerAd();
                }
            });
        }

        @JavascriptInterface
        public void hideBanner() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gameAd.hideBannerAd();
                }
            });
        }

        @JavascriptInterface
        public void showInterstitial() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gameAd.showInterstitialAd();
                }
            });
        }
    }

    /** Hands a reward video's events to the page; "complete" is the reward. */
    private class PageRewardListener implements RewardAdListener {
        @Override
        public void onAdClick() {
            callPage("reward", "click");
        }

        @Override
        public void onAdClose() {
            callPage("reward", "close");
        }

        @Override
        public void onAdError() {
            callPage("reward", "error");
        }

        @Override
        public void onAdPlayComplete() {
            callPage("reward", "complete");
        }

        @Override
        public void onAdShow() {
            callPage("reward", "show");
        }

        @Override
        public void onSkippedVideo() {
            callPage("reward", "skip");
        }

        @Override
        public void setAdChannel(String adChannel) {
            // The channel is only logged, not passed to the page.
            LogHelper.info(TAG, "reward ad channel " + adChannel);
        }
    }
}

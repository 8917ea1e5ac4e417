/*
 * Fetches the game list on a ThreadPool worker, stores the response's ad config in
 * AdActionTracker, then builds the rows on the UI thread through the Activity. Each game row gets
 * a name, an icon and a click handler, and the feed ad managers are told how many ad rows will
 * follow. Detaching the view destroys those managers' ads and releases the list interstitial.
 */
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.ad.ExpressFeedAdManager;
import com.cmcm.cmgame.ad.FeedListAdManager;
import com.cmcm.cmgame.ad.NativeFeedAdHolder;
import com.cmcm.cmgame.ad.interstitial.ExpressInteractionAd;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.gamedata.GameDataConfig;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.image.ImageLoader;
import com.cmcm.cmgame.log.LogHelper;
import com.cmcm.cmgame.utils.AdActionTracker;
import com.cmcm.cmgame.utils.HttpUtils;
import com.cmcm.cmgame.utils.JsonUtils;
import com.cmcm.cmgame.utils.ThreadPool;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The game list. inflate fetches it from the game centre's server (appHost + "/api/gamelist":
 * {"games": [GameInfo...], "config": the ad settings}) and shows one row per game, with a feed ad
 * row (NativeFeedAdHolder) after every AD_INTERVAL games, and the list's express interstitial. A
 * click on a game opens it in H5GameActivity.
 */
public class GameView extends ScrollView {
    private static final String TAG = "gamesdk_GameView";
    /**
     * With 10 games, 10 / 4 = 2 ad rows are added, after the 4th and 8th games; a leftover of
     * fewer than 4 games gets none.
     */
    public static final int AD_INTERVAL = 4;
    public LinearLayout listLayout;
    /**
     * Made anew by each showGames and released in onDetachedFromWindow.
     */
    public ExpressInteractionAd listInteractionAd;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView holds a single child, so all rows go into this vertical layout.
        addView(listLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows nothing while CmGameSdk is not initialised. */
    public void inflate(final Activity activity) {
        final CmGameAppInfo info = CmGameSdk.getCmGameAppInfo();
        if (info == null) {
            LogHelper.error(TAG, "inflate: CmGameSdk is not initialised");
            return;
        }
        ThreadPool.execute(new ThreadPool.NamedRunnable() {
            @Override
            public void run() {
                try {
                    // The app id is URI-encoded; a failed request, bad JSON or a missing "games"
                    // key is caught below and only logged, leaving the shown list as it was.
                    String body = HttpUtils.get(info.getAppHost() + "/api/gamelist?app_id=" + Uri.encode(info.getAppId()));
                    JsonObject res = JsonParser.parseString(body).getAsJsonObject();
                    final List<GameInfo> games = JsonUtils.fromJson(new TypeToken<List<GameInfo>>() {}, res.get("games").toString());
                    // Set on the worker thread before any row or ad is built.
                    AdActionTracker.config = res.getAsJsonObject("config");
                    // Views may only be touched on the UI thread, so the rows are built there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showGames(activity, games);
                        }
                    });
                } catch (Exception e) {
                    LogHelper.error(TAG, "game list failed: " + e);
                }
            }

            @Override
            public String getName() {
                return "gameList";
            }
        });
    }

    private void showGames(final Activity activity, List<GameInfo> games) {
        // Both managers get the same count as the ad rows the loop adds, e.g. 9 games gives 2.
        ExpressFeedAdManager.getInstance().setNeedLoadAdSize(games.size() / AD_INTERVAL);
        FeedListAdManager.getInstance().setNeedLoadAdSize(games.size() / AD_INTERVAL);
        // Clearing first makes a repeated inflate replace the list rather than add to it.
        listLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < games.size(); i++) {
            final GameInfo game = games.get(i);
            // Inflated with the parent for its layout params but not attached, so the addView
            // calls below decide the order of rows.
            View row = inflater.inflate(R.layout.cmgame_sdk_item_game, listLayout, false);
            ((TextView) row.findViewById(R.id.cmgame_sdk_game_name)).setText(game.getName());
            ImageLoader.loadImage(activity, game.getIconUrl(), row.findViewById(R.id.cmgame_sdk_game_icon));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CmGameSdk.appCallback != null) {
                        CmGameSdk.appCallback.gameClickCallback(game.getName(), game.getGameId());
                    }
                    // H5GameActivity reads this extra back with getSerializableExtra and casts it
                    // to GameInfo.
                    activity.startActivity(new Intent(activity, H5GameActivity.class).putExtra("game_info", game));
                }
            });
            listLayout.addView(row);
            // (i + 1) counts the games shown so far, so an ad row follows every 4th game; i /
            // AD_INTERVAL numbers the ad slots 0, 1, 2, e.g. i = 7 gives slot 1.
            if ((i + 1) % AD_INTERVAL == 0) {
                View adRow = inflater.inflate(R.layout.cmgame_sdk_feed_ad_item, listLayout, false);
                listLayout.addView(adRow);
                new NativeFeedAdHolder(adRow).loadAndShowAd(i / AD_INTERVAL);
            }
        }
        // Called once all rows are in place, before the list interstitial is requested.
        if (CmGameSdk.listReadyCallback != null) {
            CmGameSdk.listReadyCallback.onGameListReady();
        }
        listInteractionAd = new ExpressInteractionAd(activity);
        // The ad id comes from GameDataConfig rather than from the list response.
        listInteractionAd.loadAd(GameDataConfig.getGamelistExpressInteractionId());
    }

    /** The list's ads go with it. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs when the view leaves its window, whether or not a list was ever shown.
        ExpressFeedAdManager.getInstance().destroyAd();
        FeedListAdManager.getInstance().destroy();
        // Null until showGames has run at least once.
        if (listInteractionAd != null) {
            listInteractionAd.release();
        }
    }
}

/*
 * Each Back press builds a new quit dialog whose body is an empty frame, shows it, then asks
 * FeedAdManager to fill that frame. quitDialog keeps the latest dialog so isQuitDialogShowing can
 * report on it. gameInfo must be set before Back is pressed, since its name and id go to the ad.
 */
package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.cmcm.cmgame.ad.FeedAdManager;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

/**
 * The game screen's base: back asks before quitting, in a dialog that shows the game-end feed ad
 * (FeedAdManager).
 */
public class BaseH5GameActivity extends Activity {
    public GameInfo gameInfo;
    public AlertDialog quitDialog;

    public boolean isQuitDialogShowing() {
        return quitDialog != null && quitDialog.isShowing();
    }

    @Override
    public void onBackPressed() {
        FrameLayout adContainer = new FrameLayout(this);
        quitDialog = new AlertDialog.Builder(this)
                .setTitle("退出游戏？")
                .setView(adContainer)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing the Activity closes the game; the negative button only closes
                        // the dialog.
                        finish();
                    }
                })
                .setNegativeButton("继续玩", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs for either button and for Back on the dialog, so the feed ad is
                        // destroyed however the dialog closes.
                        FeedAdManager.getInstance().destroy();
                    }
                })
                .show();
        // Runs after show, so the container is already in the dialog's window when the ad goes in.
        FeedAdManager.getInstance().showAd(adContainer, gameInfo.getName(), gameInfo.getGameId());
    }
}

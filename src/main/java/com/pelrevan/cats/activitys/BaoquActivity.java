/*
 * Hosts a game view. onCreate reads the "exdata" string extra from the launching intent and passes
 * it, with the application, to the BaoquHelper singleton's Init. It then points each CmGameSdk
 * callback setter at this activity and inflates the GameView from the activity_baoqu layout.
 */
package com.pelrevan.cats.activitys;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.IAppCallback;
import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.IGameAdCallback;
import com.cmcm.cmgame.IGameExitInfoCallback;
import com.cmcm.cmgame.IGameListReadyCallback;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.pelrevan.cats.Baoqu.BaoquHelper;
import com.pelrevan.cats.R;

/**
 * All six callbacks are registered in onCreate, and every override here is a no-op.
 */
public class BaoquActivity extends AppCompatActivity implements  IAppCallback, IGamePlayTimeCallback, IGameAdCallback, IGameAccountCallback, IGameExitInfoCallback, IGameListReadyCallback {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoqu);
        Intent mIntent = getIntent();
        // exData is null when the intent has no "exdata" extra, and it is passed on to Init
        // without a check.
        String exData = mIntent.getStringExtra("exdata");
        BaoquHelper.GetInstance().Init(exData,this.getApplication());
        CmGameSdk.setGameAccountCallback(this);
        CmGameSdk.setGameClickCallback(this);
        CmGameSdk.setGamePlayTimeCallback(this);
        CmGameSdk.setGameAdCallback(this);
        CmGameSdk.setGameExitInfoCallback(this);
        CmGameSdk.setGameListReadyCallback(this);
        // The lookup has to come after setContentView, because findViewById only searches the
        // layout that call installed.
        final GameView gameView = this.findViewById(R.id.baoqu_gameView);
        // Inflating comes last, after the helper init and the callback registration.
        gameView.inflate(this);
    }

    @Override
    public void onGameAccount(String s) {

    }

    @Override
    public void onGameAdAction(String s, int i, int i1, String s1) {

    }

    @Override
    public void gameClickCallback(String s, String s1) {

    }

    @Override
    public void gameExitInfoCallback(String s) {

    }

    @Override
    public void gamePlayTimeCallback(String s, int i) {

    }

    @Override
    public void onGameListReady() {

    }
}

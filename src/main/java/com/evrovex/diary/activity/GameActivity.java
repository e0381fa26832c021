/*
 * Hosts a third-party game view. onCreate inflates the GameView into this activity and initialises
 * the SDK account through its shared INSTANCE. onDestroy removes the click, play-time and ad
 * callbacks from that INSTANCE and clears its move view.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameView;
import com.evrovex.diary.R;

public class GameActivity extends Activity {

    GameView mGameView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        mGameView = (GameView) findViewById(R.id.gameView);
        mGameView.inflate(this);
        CmGameSdk.INSTANCE.initCmGameAccount();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CmGameSdk.INSTANCE.removeGameClickCallback();
        CmGameSdk.INSTANCE.setMoveView(null);
        CmGameSdk.INSTANCE.removeGamePlayTimeCallback();
        CmGameSdk.INSTANCE.removeGameAdCallback();
    }

}

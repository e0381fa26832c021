// Stand-in for the cmgame game host SDK (com.cmcm.cmgame.CmGameSdk): no game host here, so the
// account set-up and the callback and view clearing calls only return.
package com.cmcm.cmgame;

import android.view.View;

public enum CmGameSdk {
    INSTANCE;

    public void initCmGameAccount() {
    }

    public void removeGameClickCallback() {
    }

    public void setMoveView(View view) {
    }

    public void removeGamePlayTimeCallback() {
    }

    public void removeGameAdCallback() {
    }
}

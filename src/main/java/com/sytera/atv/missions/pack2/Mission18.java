/*
 * Completes when the game screen reports 35 or more time left, starting from the saved flag at
 * index 17.
 */
package com.sytera.atv.missions.pack2;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.screens.GameScreen;

public class Mission18 implements Mission {

    private final GameScreen scr;
    private boolean completed;

    public Mission18(GameScreen scr) {

        this.scr = scr;
        completed = Settings.completedMission[17];

    }

    @Override
    public boolean completed() {

        return completed;
    }

    @Override
    public boolean update(float delta) {
        if (!completed) {
            // Time left is read live each update, so reaching 35 at any moment completes it.
            if (scr.getTimeLeft() >= 35)
                completed = true;
            return completed;
        } else {
            return false;
        }
    }
}

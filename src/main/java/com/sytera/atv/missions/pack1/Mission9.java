/*
 * Completes when the game screen reports 22 or more time left, starting from the saved flag at
 * index 8.
 */
package com.sytera.atv.missions.pack1;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.screens.GameScreen;

public class Mission9 implements Mission {

    private boolean completed = false;
    private GameScreen scr;

    public Mission9(GameScreen scr) {
        this.scr = scr;

        completed = Settings.completedMission[8];

    }

    @Override
    public boolean completed() {

        return completed;
    }

    @Override
    public boolean update(float delta) {
        if (!completed) {
            // Time left is read live each update, so it completes at any moment the value reaches
            // 22.
            if (scr.getTimeLeft() >= 22)
                completed = true;
            return completed;
        } else {
            return false;
        }
    }

}

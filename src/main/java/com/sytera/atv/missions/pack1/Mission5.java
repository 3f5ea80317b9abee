/*
 * Completes once the game screen reports any save me used, starting from the saved flag at index
 * 4.
 */
package com.sytera.atv.missions.pack1;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.screens.GameScreen;

public class Mission5 implements Mission {

    private boolean completed = false;
    private final GameScreen scr;

    public Mission5(GameScreen scr) {
        this.scr = scr;
        completed = Settings.completedMission[4];
    }

    @Override
    public boolean completed() {

        return completed;
    }

    @Override
    public boolean update(float delta) {
        if (!completed) {
            // Any count of one or more completes it, and the count is read live from the screen
            // each update.
            if (scr.getAmountOfSaveMesUsed() > 0)
                completed = true;
            return completed;
        } else {
            return false;
        }
    }

}

/*
 * Completes when the player's total money held in Settings reaches 100, starting from the saved
 * flag at index 1.
 */
package com.sytera.atv.missions.pack1;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;

public class Mission2 implements Mission {

    private boolean completed = false;

    public Mission2() {
        completed = Settings.completedMission[1];
    }

    @Override
    public boolean completed() {

        return completed;
    }

    @Override
    public boolean update(float delta) {
        if (!completed) {
            // Checks the whole balance, so a player already holding 100 completes it on the first
            // update.
            if (Settings.money >= 100)
                completed = true;
            return completed;
        } else {
            return false;
        }
    }

}

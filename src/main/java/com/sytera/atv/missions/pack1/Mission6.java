/*
 * Completes when all four pickup flags in Settings are set, starting from the saved flag at index
 * 5.
 */
package com.sytera.atv.missions.pack1;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;

public class Mission6 implements Mission {

    private boolean completed = false;

    public Mission6() {
        completed = Settings.completedMission[5];
    }

    @Override
    public boolean completed() {

        return completed;
    }

    @Override
    public boolean update(float delta) {
        if (!completed) {
            // All four must be true in the same update; three of the four leaves it incomplete.
            if (Settings.collectedBoost && Settings.collectedCoinBurst
                    && Settings.collectedMagnet && Settings.collectedStopTime)
                completed = true;
            return completed;
        } else {
            return false;
        }
    }

}

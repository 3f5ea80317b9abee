/*
 * Mission that completes once Settings.skip3 falls below the value it held when this mission was
 * built, with the done flag seeded from Settings.completedMission[20].
 */
package com.sytera.atv.missions.pack3;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;

public class Mission21 implements Mission {

    private final int startSkip;
    private boolean completed;

    public Mission21() {
        // Baseline for the comparison in update: a snapshot of 3 completes the mission once skip3
        // reaches 2 or lower.
        startSkip = Settings.skip3;
        completed = Settings.completedMission[20];

    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {

        // Returns true only on the call that sets completed; later calls return false.
        if (!completed) {
            if (Settings.skip3 < startSkip) {
                completed = true;
            }
            return completed;
        } else {
            return false;
        }
    }
}

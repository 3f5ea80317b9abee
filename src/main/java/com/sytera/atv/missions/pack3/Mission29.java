/*
 * Mission that completes on a ladder-bike run longer than 400 in distance, starting from the saved
 * state in Settings.completedMission[28].
 */
package com.sytera.atv.missions.pack3;

import com.sytera.atv.BikeBalance;
import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.Level;

public class Mission29 implements Mission {

    private final Level level;
    private boolean completed;

    public Mission29(Level l) {
        this.level = l;
        completed = Settings.completedMission[28];

    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {

        // A mission already marked complete when built skips the check, and update returns false.
        if (!completed) {
            // Distance must be strictly above 400, checked only while Settings.currentBike is the
            // ladder bike.
            if (level.getBikeDistance() > 400 && Settings.currentBike == BikeBalance.LADDER_BIKE) {
                completed = true;
            }
            // True is returned only on the update that sets completed, so callers see the
            // completion exactly once.
            return completed;
        } else {
            return false;
        }
    }
}

package com.sytera.atv.missions.pack3;

import com.sytera.atv.BikeBalance;
import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.Level;

public class Mission27 implements Mission {

    private final Level lev;
    private boolean completed;

    public Mission27(Level lev) {
        this.lev = lev;
        completed = Settings.completedMission[26];

    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {

        if (!completed) {
            // Distance must exceed 700, not merely reach it, and Settings.currentBike must be the
            // ladder bike on that same update.
            if (lev.getBikeDistance() > 700 && Settings.currentBike == BikeBalance.LADDER_BIKE) {
                completed = true;
            }
            return completed;
        } else {
            return false;
        }
    }
}

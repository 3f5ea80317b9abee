package com.sytera.atv.missions.pack4;

import com.sytera.atv.BikeBalance;
import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.Level;

public class Mission39 implements Mission {

    private final Level level;
    private boolean completed;

    public Mission39(Level level) {
        this.level = level;
        completed = Settings.completedMission[38];
    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {
        if (completed == false) {
            // Needs a distance of at least 500, counted only while Settings.currentBike is the
            // America bike on that same update.
            if (level.getBikeDistance() >= 500 && Settings.currentBike == BikeBalance.AMERICA_BIKE) {
                completed = true;
            }
            return completed;
        } else {
            return false;
        }
    }
}

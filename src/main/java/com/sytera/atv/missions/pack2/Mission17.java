package com.sytera.atv.missions.pack2;

import com.sytera.atv.BikeBalance;
import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.Level;

public class Mission17 implements Mission {

    private final Level level;
    private boolean completed;

    public Mission17(Level lev) {

        level = lev;
        // Starts from the saved flag, so a finished mission never fires again.
        completed = Settings.completedMission[16];

    }

    @Override
    public boolean completed() {

        return completed;
    }

    @Override
    public boolean update(float delta) {
        if (!completed) {
            // Both must hold in one update: a distance of at least 500 while Settings.currentBike
            // is the army bike.
            if (level.getBikeDistance() >= 500 && Settings.currentBike == BikeBalance.ARMY_BIKE)
                completed = true;
            return completed;
        } else {
            return false;
        }
    }
}

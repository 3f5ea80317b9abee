/*
 * Completes when the bike's longest wheelie exceeds 2, starting from the saved flag at index 7.
 */
package com.sytera.atv.missions.pack1;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.bikes.BaseTruck;

public class Mission8 implements Mission {

    private boolean completed = false;
    private final BaseTruck bike;

    public Mission8(BaseTruck bike) {
        this.bike = bike;
        completed = Settings.completedMission[7];
    }

    @Override
    public boolean completed() {

        return completed;
    }

    @Override
    public boolean update(float delta) {
        if (!completed) {
            // Strictly greater than 2: a longest wheelie of exactly 2 leaves it incomplete, while
            // 2.01 completes it.
            if (bike.getLongetWheelie() > 2)
                completed = true;
            return completed;
        } else {
            return false;
        }
    }

}

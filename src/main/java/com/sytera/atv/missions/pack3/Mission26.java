/*
 * Mission that completes once the supplied truck reports at least one double back flip, seeded
 * from Settings.completedMission[25].
 */
package com.sytera.atv.missions.pack3;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.bikes.BaseTruck;

public class Mission26 implements Mission {

    private final BaseTruck bike;
    private boolean completed;

    public Mission26(BaseTruck t) {
        this.bike = t;
        completed = Settings.completedMission[25];

    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {

        if (!completed) {
            // Any count above zero completes it; update returns true only on that call and false
            // on every later one.
            if (bike.getDoubleBackFlipCount() > 0) {
                completed = true;
            }
            return completed;
        } else {
            return false;
        }
    }
}

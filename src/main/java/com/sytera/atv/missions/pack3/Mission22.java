/*
 * Mission that completes once the supplied truck reports at least one back flip, starting from the
 * saved state in Settings.completedMission[21].
 */
package com.sytera.atv.missions.pack3;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.bikes.BaseTruck;

public class Mission22 implements Mission {

    private boolean completed;
    private final BaseTruck bike;

    public Mission22(BaseTruck t) {
        this.bike = t;
        completed = Settings.completedMission[21];

    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {

        // Returns true only on the update that completes the mission; if it was already complete
        // when built, update always returns false.
        if (!completed) {
            if (bike.getBackFlipCount() > 0) {
                completed = true;
            }
            return completed;
        } else {
            return false;
        }
    }
}

/*
 * Mission that completes when the truck's longest jump reaches 60, starting from the saved state
 * in Settings.completedMission[22].
 */
package com.sytera.atv.missions.pack3;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.bikes.BaseTruck;

public class Mission23 implements Mission {

    private final BaseTruck bike;
    private boolean completed;

    public Mission23(BaseTruck bike) {
        this.bike = bike;
        completed = Settings.completedMission[22];

    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {

        if (!completed) {
            // The bound is inclusive, so a longest jump of exactly 60 completes it; update returns
            // true only on that completing call.
            if (bike.getLongestJump() >= 60) {
                completed = true;
            }
            return completed;
        } else {
            return false;
        }
    }
}

/*
 * Completes when the truck's longest recorded jump reaches 19.5, starting from the saved flag at
 * index 6.
 */
package com.sytera.atv.missions.pack1;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.bikes.BaseTruck;

public class Mission7 implements Mission {

    private boolean completed = false;
    private final BaseTruck truck;

    public Mission7(BaseTruck truck) {
        this.truck = truck;
        completed = Settings.completedMission[6];
    }

    @Override
    public boolean completed() {

        return completed;
    }

    @Override
    public boolean update(float delta) {
        if (!completed) {
            // Inclusive threshold on the truck's longest jump, so 19.5 itself counts and 19.4 does
            // not.
            if (truck.getLongestJump() >= 19.5)
                completed = true;
            return completed;
        } else {
            return false;
        }
    }

}

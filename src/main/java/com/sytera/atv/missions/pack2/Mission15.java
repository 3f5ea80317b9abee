/*
 * Completes when the bike's longest recorded jump reaches 30, starting from the saved flag at
 * index 14.
 */
package com.sytera.atv.missions.pack2;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.bikes.BaseTruck;

public class Mission15 implements Mission {

    private final BaseTruck bike;
    private boolean completed;

    public Mission15(BaseTruck bike) {
        this.bike = bike;
        completed = Settings.completedMission[14];
    }

    @Override
    public boolean completed() {

        return completed;
    }

    @Override
    public boolean update(float delta) {
        if (!completed) {
            // Inclusive and read live each update: a longest jump of exactly 30 completes it,
            // while 29.9 does not.
            if (bike.getLongestJump() >= 30)
                completed = true;
            return completed;
        } else {
            return false;
        }
    }
}

/*
 * Mission that sets its done flag once the truck reports 10 or more double back flips, exposing
 * completion only through completed().
 */
package com.sytera.atv.missions.pack4;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.bikes.BaseTruck;

public class Mission38 implements Mission {

    private final BaseTruck bike;
    private boolean completed;

    public Mission38(BaseTruck bike) {
        this.bike = bike;
        completed = Settings.completedMission[37];
    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {
        if (completed == false) {
            // A count of exactly 10 completes the mission, while update still returns false below.
            if (bike.getDoubleBackFlipCount() >= 10) {
                completed = true;
            }
        }
        return false;
    }
}

/*
 * Mission that sets its done flag when the truck's longest wheelie reaches 15, reporting
 * completion only through completed().
 */
package com.sytera.atv.missions.pack4;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.bikes.BaseTruck;

public class Mission37 implements Mission {

    private final BaseTruck bike;
    private boolean completed;

    public Mission37(BaseTruck bike) {
        this.bike = bike;
        completed = Settings.completedMission[36];
    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {
        if (completed == false) {
            // The bound is inclusive: a longest wheelie of exactly 15 completes the mission.
            if (bike.getLongetWheelie() >= 15) {
                completed = true;
            }
        }
        // Reached on every call, so update returns false whether or not the mission has just
        // completed.
        return false;
    }
}

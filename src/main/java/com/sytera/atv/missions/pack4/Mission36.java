/*
 * Mission that completes once the supplied truck reports at least one double front flip, starting
 * from Settings.completedMission[35].
 */
package com.sytera.atv.missions.pack4;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.bikes.BaseTruck;

public class Mission36 implements Mission {

    private BaseTruck bike;
    private boolean completed;

    public Mission36(BaseTruck t) {
        bike = t;
        completed = Settings.completedMission[35];

    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {

        if (!completed) {
            // Any count above zero completes it; afterwards update returns false.
            if (bike.getDoubleFrontFlips() > 0) {
                completed = true;
            }
            return completed;
        } else {
            return false;
        }
    }
}

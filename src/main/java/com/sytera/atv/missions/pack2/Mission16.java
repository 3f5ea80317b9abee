/*
 * Completes when the bike reports ten or more pickups collected, starting from the saved flag at
 * index 15.
 */
package com.sytera.atv.missions.pack2;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.bikes.BaseTruck;

public class Mission16 implements Mission {

    private final BaseTruck bike;
    private boolean completed;

    public Mission16(BaseTruck baseTruck) {
        bike = baseTruck;

        completed = Settings.completedMission[15];
    }

    @Override
    public boolean completed() {

        return completed;
    }

    @Override
    public boolean update(float delta) {
        if (!completed) {
            // The count comes from the bike passed in and is read each update; exactly 10 is
            // enough.
            if (bike.getPickupsCollected() >= 10)
                completed = true;
            return completed;
        } else {
            return false;
        }
    }
}

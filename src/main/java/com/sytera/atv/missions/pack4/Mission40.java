/*
 * Mission that completes when the bike distance exceeds 1000 and the current bike's four upgrade
 * levels, summed at construction, total exactly 20.
 */
package com.sytera.atv.missions.pack4;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.Level;

public class Mission40 implements Mission {

    private final Level level;
    private boolean completed;
    private final int upgrade;

    public Mission40(Level l) {
        this.level = l;
        completed = Settings.completedMission[39];
        // The sum is captured once using the value of Settings.currentBike at construction, so
        // later upgrades or bike changes do not affect it.
        upgrade = Settings.upgrade1Level[Settings.currentBike] + Settings.upgrade2Level[Settings.currentBike] + Settings.upgrade3Level[Settings.currentBike] + Settings.upgrade4Level[Settings.currentBike];

    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {

        if (!completed) {
            // A strict distance test: 1000 fails and 1001 passes when the upgrade total is 20.
            if (level.getBikeDistance() > 1000 && upgrade == 20) {
                completed = true;
            }
            return completed;
        } else {
            return false;
        }
    }
}

/*
 * Mission that completes when the bike distance exceeds 800 and the current bike's four upgrade
 * levels, read once at construction, add up to 20.
 */
package com.sytera.atv.missions.pack3;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.Level;

public class Mission30 implements Mission {

    private final Level level;
    private boolean completed;
    private final int upgrade;

    public Mission30(Level l) {
        this.level = l;
        completed = Settings.completedMission[29];
        // The sum is fixed here, so upgrades bought after construction do not count; for example,
        // levels 5, 5, 5 and 5 give 20.
        upgrade = Settings.upgrade1Level[Settings.currentBike] + Settings.upgrade2Level[Settings.currentBike] + Settings.upgrade3Level[Settings.currentBike] + Settings.upgrade4Level[Settings.currentBike];

        System.out.println(upgrade);
    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {

        if (!completed) {
            // Distance must be strictly above 800, and the upgrade total must equal 20 exactly.
            if (level.getBikeDistance() > 800 && upgrade == 20) {
                completed = true;
            }
            return completed;
        } else {
            return false;
        }
    }
}

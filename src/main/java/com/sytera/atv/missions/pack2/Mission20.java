/*
 * Completes when the bike distance reaches 600 and the current bike's four upgrade levels, summed
 * at construction, total exactly 20; it starts from the saved flag at index 19.
 */
package com.sytera.atv.missions.pack2;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.Level;

public class Mission20 implements Mission {

    private final Level lvl;
    private boolean completed;
    private final int upgrade;

    public Mission20(Level lvl) {
        this.lvl = lvl;
        completed = Settings.completedMission[19];
        // Summed once from the arrays at index Settings.currentBike, so upgrades bought later are
        // not seen; for example, levels of 5, 5, 5 and 5 give 20.
        upgrade = Settings.upgrade1Level[Settings.currentBike]
                + Settings.upgrade2Level[Settings.currentBike]
                + Settings.upgrade3Level[Settings.currentBike]
                + Settings.upgrade4Level[Settings.currentBike];
    }

    @Override
    public boolean completed() {

        return completed;
    }

    @Override
    public boolean update(float delta) {
        if (!completed) {
            if (lvl.getBikeDistance() >= 600 && upgrade == 20)
                completed = true;
            return completed;
        } else {
            return false;
        }
    }
}

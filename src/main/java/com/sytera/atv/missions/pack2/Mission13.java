/*
 * Completes when the bike distance reaches 1000 while the current area is the planet, starting
 * from the saved flag at index 12.
 */
package com.sytera.atv.missions.pack2;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.Level;

public class Mission13 implements Mission {

    private final Level level;
    private boolean completed;

    public Mission13(Level level) {
        this.level = level;
        completed = Settings.completedMission[12];
    }

    @Override
    public boolean completed() {

        return completed;
    }

    @Override
    public boolean update(float delta) {
        if (!completed) {
            // Both conditions must hold in the same update; reaching 1000 in another area does not
            // count.
            if (level.getBikeDistance() >= 1000 && Settings.currentArea == Settings.Area.PLANET)
                completed = true;
            return completed;
        } else {
            return false;
        }
    }
}

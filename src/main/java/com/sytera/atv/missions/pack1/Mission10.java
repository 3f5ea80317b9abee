/*
 * Completes when the level's bike distance passes 2000, with the saved flag at index 9 as the
 * starting state.
 */
package com.sytera.atv.missions.pack1;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.Level;

public class Mission10 implements Mission {

    private final Level level;
    private boolean completed = false;

    public Mission10(Level level) {
        this.level = level;
        completed = Settings.completedMission[9];

    }

    @Override
    public boolean completed() {

        return completed;
    }

    @Override
    public boolean update(float delta) {
        if (!completed) {
            // Strict comparison: a distance of exactly 2000 does not complete it, but 2000.1 does.
            if (level.getBikeDistance() > 2000)
                completed = true;
            return completed;
        } else {
            return false;
        }
    }
}

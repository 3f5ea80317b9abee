/*
 * Mission that completes when the level's bike distance reaches 1500 while Settings.currentArea is
 * UNDERWATER, starting from Settings.completedMission[23].
 */
package com.sytera.atv.missions.pack3;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.Level;

public class Mission24 implements Mission {

    private final Level level;
    private boolean completed;

    public Mission24(Level level) {
        this.level = level;
        completed = Settings.completedMission[23];

    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {

        if (!completed) {
            // Both conditions are read on the same update, so a distance of 1500 in any other area
            // leaves the mission open.
            if (level.getBikeDistance() >= 1500 && Settings.currentArea == Settings.Area.UNDERWATER) {
                completed = true;
            }
            return completed;
        } else {
            return false;
        }
    }
}

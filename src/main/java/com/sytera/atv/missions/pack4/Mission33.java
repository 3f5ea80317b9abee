/*
 * Mission that completes when the bike distance exceeds 2500 while Settings.currentArea is FUTURE,
 * starting from Settings.completedMission[32].
 */
package com.sytera.atv.missions.pack4;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.Level;

public class Mission33 implements Mission {

    private boolean completed;
    private final Level level;

    public Mission33(Level level) {
        completed = Settings.completedMission[32];
        this.level = level;
    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {
        if (completed == false) {
            // The distance check is strict, and both conditions must hold on the same update;
            // update returns true only on that call.
            if (level.getBikeDistance() > 2500 && Settings.currentArea == Settings.Area.FUTURE) {
                completed = true;
            }
            return completed;
        } else {
            return false;
        }
    }
}

package com.sytera.atv.missions.pack4;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.Level;

public class Mission33 implements Mission {

    private boolean completed;
    private final Level l;

    public Mission33(Level l) {
        completed = Settings.completedMission[32];
        this.l = l;
    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {
        if (completed == false) {
            // Distance must exceed 2500 and the current area must be FUTURE on the same update.
            // Exactly 2500 does not count.
            if (l.getBikeDistance() > 2500 && Settings.currentArea == Settings.Area.FUTURE) {
                completed = true;
            }
            return completed;
        } else {
            return false;
        }
    }
}

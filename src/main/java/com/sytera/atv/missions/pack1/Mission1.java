/*
 * Completes once the level reports a bike distance of 500 or more; update returns true only on the
 * call that flips the flag, and false before and after that call.
 */
package com.sytera.atv.missions.pack1;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.Level;

public class Mission1 implements Mission {

    private Level level;
    private boolean completed = false;

    public Mission1(Level level) {
        this.level = level;
        // Seeds the state from the saved flag at index 0.
        completed = Settings.completedMission[0];

    }

    @Override
    public boolean completed() {

        return completed;
    }

    @Override
    public boolean update(float delta) {
        if (!completed) {
            if (level.getBikeDistance() >= 500)
                completed = true;
            return completed;
        } else {
            return false;
        }
    }

}

/*
 * Mission that completes on any drop of Settings.tryAgains below the value captured when the
 * mission was built.
 */
package com.sytera.atv.missions.pack4;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;

public class Mission32 implements Mission {

    private boolean completed;
    private final int starts;

    public Mission32() {
        completed = Settings.completedMission[31];
        starts = Settings.tryAgains;
    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {
        if (completed == false) {
            // A snapshot of 5 completes the mission at 4; an equal value does not count.
            if (Settings.tryAgains < starts) {
                completed = true;
            }
            return completed;
        } else {
            return false;
        }
    }
}

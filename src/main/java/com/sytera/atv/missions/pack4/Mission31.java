/*
 * Mission that completes once Settings.tryAgains has dropped by at least 3 from its value when the
 * mission was built.
 */
package com.sytera.atv.missions.pack4;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;

public class Mission31 implements Mission {

    private boolean completed;
    private final int starts;

    public Mission31() {
        completed = Settings.completedMission[30];
        starts = Settings.tryAgains;
    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {
        if (completed == false) {
            // For example, a snapshot of 10 completes the mission when tryAgains reaches 7 or
            // lower.
            if (Settings.tryAgains <= starts - 3) {
                completed = true;
            }
            return completed;
        } else {
            return false;
        }
    }
}

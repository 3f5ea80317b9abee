/*
 * Mission that completes once Settings.money reaches at least 500 above the amount held when the
 * mission was built.
 */
package com.sytera.atv.missions.pack4;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;

public class Mission34 implements Mission {

    private final int start;
    private boolean completed;

    public Mission34() {
        start = Settings.money;
        completed = Settings.completedMission[33];
    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {
        if (completed == false) {
            // The bound is inclusive, so a start of 200 completes the mission at 700.
            if (Settings.money >= start + 500) {
                completed = true;
            }
            return completed;
        } else {
            return false;
        }
    }
}

/*
 * Completes when Settings.skip1 falls below its value at construction, starting from the saved
 * flag at index 10.
 */
package com.sytera.atv.missions.pack2;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;

public class Mission11 implements Mission {

    /**
     * Captured once at construction; for example, a value of 3 then means completion at 2 or less.
     */
    private final int start = Settings.skip1;
    private boolean completed = Settings.completedMission[10];

    @Override
    public boolean completed() {

        return completed;
    }

    @Override
    public boolean update(float delta) {
        if (!completed) {
            // a skip was used once the count drops below the starting amount
            if (Settings.skip1 < start)
                completed = true;
            return completed;
        } else {
            return false;
        }
    }

}

/*
 * Completes when total money in Settings reaches 1000, with no per-run baseline; it starts from
 * the saved flag at index 13.
 */
package com.sytera.atv.missions.pack2;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;

public class Mission14 implements Mission {

    private boolean completed = Settings.completedMission[13];

    @Override
    public boolean completed() {

        return completed;
    }

    @Override
    public boolean update(float delta) {
        if (!completed) {
            // Inclusive: exactly 1000 completes it.
            if (Settings.money >= 1000)
                completed = true;
            return completed;
        } else {
            return false;
        }
    }
}

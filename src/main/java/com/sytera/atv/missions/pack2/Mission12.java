/*
 * Completes when money gains at least 300 over its value at construction, starting from the saved
 * flag at index 11.
 */
package com.sytera.atv.missions.pack2;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;

public class Mission12 implements Mission {

    /**
     * Baseline snapshot; for example, holding 50 then means completion at 350.
     */
    private final int startCoins = Settings.money;
    private boolean completed = Settings.completedMission[11];

    @Override
    public boolean completed() {

        return completed;
    }

    @Override
    public boolean update(float delta) {
        if (!completed) {
            if (Settings.money >= startCoins + 300)
                completed = true;
            return completed;
        } else {
            return false;
        }
    }

}

/*
 * Completes when money rises 50 above its value at construction; the saved flag at index 3 seeds
 * the state.
 */
package com.sytera.atv.missions.pack1;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;

public class Mission4 implements Mission {

    private boolean completed = false;

    /**
     * Snapshot taken at construction, before the constructor body runs; for example, holding 120
     * then means completion at 170.
     */
    private final int startCoins = Settings.money;

    public Mission4() {
        completed = Settings.completedMission[3];
    }

    @Override
    public boolean completed() {

        return completed;
    }

    @Override
    public boolean update(float delta) {
        if (!completed) {
            if (Settings.money >= startCoins + 50)
                completed = true;
            return completed;
        } else {
            return false;
        }
    }

}

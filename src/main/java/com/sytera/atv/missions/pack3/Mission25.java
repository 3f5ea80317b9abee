/*
 * Mission that completes once Settings.money rises more than 400 above the amount held when the
 * mission was built.
 */
package com.sytera.atv.missions.pack3;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;

public class Mission25 implements Mission {

    private final int startCoins;
    private boolean completed;

    public Mission25() {
        startCoins = Settings.money;
        completed = Settings.completedMission[24];

    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {

        if (!completed) {
            // Strictly greater: with a start of 1000, money must reach 1401, and 1400 does not
            // count.
            if (Settings.money > startCoins + 400) {
                completed = true;
            }
            return completed;
        } else {
            return false;
        }
    }
}

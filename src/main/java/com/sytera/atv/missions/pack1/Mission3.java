/*
 * Completes once any one of the four pickup flags in Settings is set; the starting state comes
 * from the saved flag at index 2.
 */
package com.sytera.atv.missions.pack1;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;

public class Mission3 implements Mission {

    private boolean completed = false;

    public Mission3() {
        completed = Settings.completedMission[2];
    }

    @Override
    public boolean completed() {

        return completed;
    }

    @Override
    public boolean update(float delta) {
        if (!completed) {
            // Logical OR, unlike the all-four check in Mission6: a single pickup type is enough.
            if (Settings.collectedBoost || Settings.collectedCoinBurst
                    || Settings.collectedMagnet || Settings.collectedStopTime)
                completed = true;
            return completed;
        } else {
            return false;
        }
    }

}

/*
 * Mission that completes once the game screen reports at least 3 uses via getAmountOfSaveMesUsed,
 * seeded from Settings.completedMission[34].
 */
package com.sytera.atv.missions.pack4;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.screens.GameScreen;

public class Mission35 implements Mission {

    private final GameScreen scr;
    private boolean completed;

    public Mission35(GameScreen scr) {
        this.scr = scr;
        completed = Settings.completedMission[34];
    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {
        if (completed == false) {
            // Exactly 3 uses is enough; update returns true only on the update where completion
            // happens.
            if (scr.getAmountOfSaveMesUsed() >= 3) {
                completed = true;
            }
            return completed;
        } else {
            return false;
        }
    }
}

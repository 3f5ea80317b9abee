/*
 * Completes when the screen's score for the level's current bike distance reaches 3000, starting
 * from the saved flag at index 18.
 */
package com.sytera.atv.missions.pack2;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.Level;
import com.sytera.atv.screens.GameScreen;

public class Mission19 implements Mission {

    private final GameScreen scr;
    private final Level lvl;
    private boolean completed;

    public Mission19(GameScreen scr, Level lvl) {
        this.scr = scr;
        this.lvl = lvl;
        completed = Settings.completedMission[18];
    }

    @Override
    public boolean completed() {

        return completed;
    }

    @Override
    public boolean update(float delta) {
        if (!completed) {
            // The score is recomputed each update from the distance at that moment; a score of
            // exactly 3000 completes it.
            if (scr.calcScore(lvl.getBikeDistance()) >= 3000)
                completed = true;
            return completed;
        } else {
            return false;
        }
    }
}

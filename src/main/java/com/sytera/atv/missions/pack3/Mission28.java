/*
 * Mission that completes when, on a single update, the screen's time taken is at most 45 and the
 * level's bike distance is at least 400.
 */
package com.sytera.atv.missions.pack3;

import com.sytera.atv.Settings;
import com.sytera.atv.missions.Mission;
import com.sytera.atv.physics.Level;
import com.sytera.atv.screens.GameScreen;

public class Mission28 implements Mission {

    private final GameScreen scr;
    private boolean completed;
    private final Level lev;

    public Mission28(GameScreen scr, Level lev) {
        this.scr = scr;
        this.lev = lev;
        completed = Settings.completedMission[27];

    }

    @Override
    public boolean completed() {
        return completed;
    }

    @Override
    public boolean update(float deltaTime) {

        if (!completed) {
            // Both bounds are inclusive: a time of 45 with a distance of 400 completes it, but 46
            // with 400 does not.
            if (scr.getTimeTaken() <= 45 && lev.getBikeDistance() >= 400) {
                completed = true;
            }
            return completed;
        } else {
            return false;
        }
    }
}

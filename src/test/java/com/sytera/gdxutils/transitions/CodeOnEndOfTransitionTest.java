/*
 * Checks CodeOnEndOfTransition in a list ticked the way a screen ticks its own. Its DelayedCode
 * runs once when the duration is reached, and the transition then reports finished. The code may
 * add a MoveTransition to the same list, which runs to its end in later ticks.
 */
package com.sytera.gdxutils.transitions;

import com.sytera.gdxutils.Entity;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CodeOnEndOfTransitionTest {

    @Test
    public void codeRunsOnceWhenDueAndMayQueueATransition() {
        final ArrayList<Transition> list = new ArrayList<Transition>();
        final int[] runs = {0};
        final Entity target = new Entity();
        CodeOnEndOfTransition end = new CodeOnEndOfTransition(new DelayedCode() {
            @Override
            public void codeToRun() {
                runs[0]++;
                MoveTransition move = new MoveTransition(target);
                move.setStart(0, 0);
                move.setEnd(10, 4);
                move.setDuration(0.5f);
                list.add(move);
            }
        });
        // With 0.1 s ticks, the 0.3 s is not reached after the two ticks of frames 0 and 1.
        end.setDuration(0.3f);
        list.add(end);

        for (int frame = 0; frame < 20; frame++) {
            // Ticked the way a screen ticks its list: finished ones are dropped, added ones run on.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).update(0.1f)) {
                    // Decrementing i after a removal keeps the next element from being skipped.
                    // Because size() is read on every pass, a transition added during the loop is
                    // reached in the same pass.
                    list.remove(i--);
                }
            }
            if (frame == 1) {
                assertEquals(0, runs[0]);
            }
        }
        // Twenty ticks of 0.1 s cover the 0.3 s wait plus the 0.5 s move, which ends at (10, 4).
        assertEquals(1, runs[0]);
        assertTrue(list.isEmpty());
        assertEquals(10, target.x, 1e-4);
        assertEquals(4, target.y, 1e-4);
        // Updating a finished transition again still returns true and does not run the code a
        // second time.
        assertTrue(end.update(0.1f));
        assertEquals(1, runs[0]);
        // Default duration 0: due on the first update.
        assertTrue(new CodeOnEndOfTransition(new DelayedCode() {
            @Override
            public void codeToRun() {
                runs[0]++;
            }
        }).update(0));
        assertEquals(2, runs[0]);
    }
}

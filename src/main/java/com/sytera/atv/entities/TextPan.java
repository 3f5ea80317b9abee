/*
 * Shows a string as separately placed letters that blink on one after another. Each letter gets
 * its own delayed fade-in and, two seconds later, a fade-out, all scheduled on the given Screen. A
 * separate timer at 4.5 seconds sets every letter back to fully transparent.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.transitions.CodeOnEndOfTransition;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.gdxutils.transitions.TintTransition;
import com.sytera.libgdxparts.Screen;
import com.sytera.text.AVTextObject;

public class TextPan extends Entity {
    private final AVTextObject[] letters;

    public TextPan(final Screen scr, String text) {
        letters = new AVTextObject[text.length()];
        for (int i = 0; i < text.length(); i++) {
            letters[i] = new AVTextObject(Assets.font, "" + text.charAt(i));
            // Letters sit 20 units apart, starting at (1 - length / 2) * 20 with integer division;
            // for "ABC" the points are 0, 20 and 40, and each glyph is centred on its point.
            letters[i].setPosition((i - text.length() / 2 + 1) * 20 - letters[i].getWidth() / 2, 100);
            letters[i].setTint(1, 1, 1, 0);
            addChild(letters[i]);
            createAppear(letters[i], scr, i);
        }

        CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {

            @Override
            public void codeToRun() {
                for (int i = 0; i < letters.length; i++) {
                    letters[i].setTint(1, 1, 1, 0);
                }

            }
        });
        cd.setDuration(4.5f);
        scr.addTransition(cd);

    }

    /**
     * Letter pos waits pos * 0.05 + 0.3 seconds (0.5 s for pos 4), fades from alpha 0 to 1 over
     * 0.05 s, waits 2 s, then fades back to 0 over 0.05 s. Each wait is a CodeOnEndOfTransition
     * whose duration is the delay.
     */
    private void createAppear(final AVTextObject tint, final Screen scr, final int pos) {
        CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {

            @Override
            public void codeToRun() {
                TintTransition tt = new TintTransition(tint);
                tt.setStartTint(1, 1, 1, 0);
                tt.setEndTint(1, 1, 1, 1);
                tt.setDuration(0.05f);
                scr.addTransition(tt);
                CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {
                    @Override
                    public void codeToRun() {
                        TintTransition tt = new TintTransition(tint);
                        tt.setStartTint(1, 1, 1, 1);
                        tt.setEndTint(1, 1, 1, 0);
                        tt.setDuration(0.05f);
                        scr.addTransition(tt);
                    }
                });
                cd.setDuration(2);
                scr.addTransition(cd);
            }
        });
        cd.setDuration((float) (pos * 0.05 + 0.3));
        scr.addTransition(cd);

    }
}

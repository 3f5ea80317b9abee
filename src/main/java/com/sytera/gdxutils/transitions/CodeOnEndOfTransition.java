/*
 * Lets a DelayedCode wait in a transition list: apply ignores progress below 1, and ran keeps any
 * update after the end from running the code again.
 */
package com.sytera.gdxutils.transitions;

/** Runs its code once, on the first update at or after its duration (default 0: the next frame). */
public class CodeOnEndOfTransition extends Transition {

    private final DelayedCode code;
    private boolean ran;

    public CodeOnEndOfTransition(DelayedCode code) {
        this.code = code;
    }

    @Override
    protected void apply(float progress) {
        if (progress >= 1 && !ran) {
            ran = true;
            code.codeToRun();
        }
    }
}

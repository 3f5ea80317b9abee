/*
 * The code a CodeOnEndOfTransition runs once, when its time is up.
 */
package com.sytera.gdxutils.transitions;

public abstract class DelayedCode {

    public abstract void codeToRun();
}

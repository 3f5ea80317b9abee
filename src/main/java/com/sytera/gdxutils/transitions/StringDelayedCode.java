/*
 * Like DelayedCode but handed a string; the activity interface takes one as its ad completer.
 */
package com.sytera.gdxutils.transitions;

public abstract class StringDelayedCode {

    public abstract void codeToRun(String value);
}

/*
 * Declares a callback that receives a bug report as two ints.
 */
package com.sytera.atv.screens;

public interface PostInterface {
    void submitBug(int i, int j);
}

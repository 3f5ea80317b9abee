/*
 * Lets game code poll a controller, asking whether one of the listed buttons is pressed and
 * reading one of the listed axes as a float.
 */
package com.sytera.atv;

public interface Controller {

    public static enum Button {
        DPAD_LEFT, DPAD_RIGHT, DPAD_UP, DPAD_DOWN, BUTTON_A, BUTTON_B, BUTTON_X, BUTTON_Y, BUTTON_START
    }

    public static enum Axis {
        X, Y, Z, RZ, L_TRIGGER, R_TRIGGER
    }

    public boolean isButtonPressed(Button pButton);
    public float getAxis(Axis pAxis);

}

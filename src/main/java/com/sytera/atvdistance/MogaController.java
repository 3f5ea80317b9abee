/*
 * Adapts a gamepad from the com.bda.controller library to the app's Controller interface by
 * translating its Button and Axis enums into the library's key and axis codes. The constructor
 * gets and initializes the library controller, and throws if setup fails or the connection state
 * is not accepted. Input is polled on demand through isButtonPressed and getAxis. The lifecycle
 * methods forward pause, resume and destroy to the library.
 */
package com.sytera.atvdistance;

import android.app.Activity;

import com.sytera.atv.Controller;
import com.bda.controller.MotionEvent;

public class MogaController implements Controller {

	private com.bda.controller.Controller mController;

	public MogaController(Activity activity) throws Exception {
		mController = com.bda.controller.Controller.getInstance(activity);
		// When init returns false, exit is called before throwing so the library is released.
		if (mController.init() == false) {
			mController.exit();
			throw new Exception("moga connection failed");
		}

		// The printed state is only diagnostic; the check below queries getState(1) again.
		System.out.println("state = "
				+ mController
						.getState(1));
		// only accept a controller in state 1 or 2
		if (mController
				.getState(1) != 1
				&& mController
						.getState(1) != 2) {

			// Releasing the library here means a failed constructor leaves nothing open.
			mController.exit();
			throw new Exception("no moga connected");

		}

	}

	/**
	 * Each lifecycle method forwards to the library only when mController is set.
	 */
	public void onPause() {
		if (mController != null)
			mController.onPause();
	}

	public void onResume() {
		if (mController != null)
			mController.onResume();
	}

	/**
	 * Calls the same exit the constructor uses on failure.
	 */
	public void onDestroy() {
		if (mController != null)
			mController.exit();
	}

	@Override
	public boolean isButtonPressed(Button button) {
		// A button with no matching case stays false.
		boolean buttonState = false;

		switch (button) {
		case DPAD_LEFT:
			// A key counts as pressed only when the library reports ACTION_DOWN for its code; any
			// other value counts as released.
			buttonState = (mController
					.getKeyCode(com.bda.controller.KeyEvent.KEYCODE_DPAD_LEFT) == com.bda.controller.KeyEvent.ACTION_DOWN);
			break;
		case DPAD_RIGHT:
			buttonState = (mController
					.getKeyCode(com.bda.controller.KeyEvent.KEYCODE_DPAD_RIGHT) == com.bda.controller.KeyEvent.ACTION_DOWN);
			break;
		case DPAD_UP:
			buttonState = (mController
					.getKeyCode(com.bda.controller.KeyEvent.KEYCODE_DPAD_UP) == com.bda.controller.KeyEvent.ACTION_DOWN);
			break;
		case DPAD_DOWN:
			buttonState = (mController
					.getKeyCode(com.bda.controller.KeyEvent.KEYCODE_DPAD_DOWN) == com.bda.controller.KeyEvent.ACTION_DOWN);
			break;

		case BUTTON_A:
			buttonState = (mController
					.getKeyCode(com.bda.controller.KeyEvent.KEYCODE_BUTTON_A) == com.bda.controller.KeyEvent.ACTION_DOWN);
			break;
		case BUTTON_B:
			buttonState = (mController
					.getKeyCode(com.bda.controller.KeyEvent.KEYCODE_BUTTON_B) == com.bda.controller.KeyEvent.ACTION_DOWN);
			break;
		case BUTTON_X:
			buttonState = (mController
					.getKeyCode(com.bda.controller.KeyEvent.KEYCODE_BUTTON_X) == com.bda.controller.KeyEvent.ACTION_DOWN);
			break;
		case BUTTON_Y:
			buttonState = (mController
					.getKeyCode(com.bda.controller.KeyEvent.KEYCODE_BUTTON_Y) == com.bda.controller.KeyEvent.ACTION_DOWN);
			break;
		case BUTTON_START:
			buttonState = (mController
					.getKeyCode(com.bda.controller.KeyEvent.KEYCODE_BUTTON_START) == com.bda.controller.KeyEvent.ACTION_DOWN);
			break;

		}

		return (buttonState);
	}

	@Override
	public float getAxis(Axis axis) {
		// An axis with no matching case returns 0.
		float val = 0;
		switch (axis) {
		case X:
			// The library's value is returned unchanged, with no scaling or dead zone.
			val = mController.getAxisValue(MotionEvent.AXIS_X);
			break;
		case Y:
			val = mController.getAxisValue(MotionEvent.AXIS_Y);
			break;
		case Z:
			val = mController.getAxisValue(MotionEvent.AXIS_Z);
			break;
		case RZ:
			val = mController.getAxisValue(MotionEvent.AXIS_RZ);
			break;

		case L_TRIGGER:
			val = mController.getAxisValue(MotionEvent.AXIS_LTRIGGER);
			break;
		case R_TRIGGER:
			val = mController.getAxisValue(MotionEvent.AXIS_RTRIGGER);
			break;

		}
		return val;
	}
}

/*
 * A single static controller listener records the latest button states and axis values in shared
 * arrays and remembers which controller sent the last button or axis event. initialize posts
 * registration to the app thread through ControllerRegisterTask, while register adds the listener
 * at once. unregister posts removal through ControllerUnregisterTask.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;

public final class ControllerInput implements ControllerListener {

	/**
	 * Latest value per axis index, written by axisMoved; indexes of 20 and up are dropped, as are
	 * button indexes of 20 and up.
	 */
	public static float[] axisValues = new float[20];
	public static boolean[] buttonStates = new boolean[20];
	public static Controller activeController = null;
	public static ControllerInput instance = null;

	public static void initialize() {
		// The instance is set before the task is posted, so a second call before the task runs
		// queues no second registration.
		if (instance == null && Gdx.app != null) {
			instance = new ControllerInput();
			Gdx.app.postRunnable(new ControllerRegisterTask());
		}
	}

	public static void register() {
		if (instance == null) {
			instance = new ControllerInput();
			Controllers.addListener(instance);
			Log.trace();
		}
	}

	@Override
	public final void connected(Controller controller) {}

	@Override
	public final void disconnected(Controller controller) {}

	@Override
	public final boolean buttonDown(Controller controller, int buttonIndex) {
		activeController = controller;
		if (buttonIndex < buttonStates.length) {
			buttonStates[buttonIndex] = true;
		}
		// Returning false leaves the event unconsumed, so other controller listeners still receive
		// it.
		return false;
	}

	@Override
	public final boolean buttonUp(Controller controller, int buttonIndex) {
		activeController = controller;
		if (buttonIndex < buttonStates.length) {
			buttonStates[buttonIndex] = false;
		}
		return false;
	}

	@Override
	public final boolean axisMoved(Controller controller, int axisIndex,
			float value) {
		activeController = controller;
		if (axisIndex < axisValues.length) {
			axisValues[axisIndex] = value;
		}
		return false;
	}

	@Override
	public final boolean povMoved(Controller controller, int povIndex,
			PovDirection value) {
		return false;
	}

	@Override
	public final boolean xSliderMoved(Controller controller, int sliderIndex,
			boolean value) {
		return false;
	}

	@Override
	public final boolean ySliderMoved(Controller controller, int sliderIndex,
			boolean value) {
		return false;
	}

	@Override
	public final boolean accelerometerMoved(Controller controller,
			int accelerometerIndex, Vector3 value) {
		return false;
	}

	public static void unregister() {
		if (ControllerInput.instance != null) {
			// Removal happens later on the app thread, but instance is cleared now, so initialize
			// or register can create and add a new listener before the old one is removed.
			Gdx.app.postRunnable(new ControllerUnregisterTask(ControllerInput.instance));
			ControllerInput.instance = null;
		}
	}
}

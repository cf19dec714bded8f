/*
 * When run, removes the listener it was given; it keeps its own reference because
 * ControllerInput.unregister clears the static instance first.
 */
package unnamed;

import com.badlogic.gdx.controllers.Controllers;

final class ControllerUnregisterTask implements Runnable {

	private ControllerInput c;

	ControllerUnregisterTask(ControllerInput c) {
		this.c = c;
	}

	@Override
	public final void run() {
		Controllers.removeListener(c);
	}
}

/*
 * When run, adds the current ControllerInput instance as a controller listener, as posted by
 * ControllerInput.initialize.
 */
package unnamed;

import com.badlogic.gdx.controllers.Controllers;

final class ControllerRegisterTask implements Runnable {

	@Override
	public final void run() {
		Controllers.addListener(ControllerInput.instance);
		Log.trace();
	}
}

/*
 * Turns raw pointer events from setTouch into the shared MouseInput, forwards it to the game
 * listener and tracks which buttons are held. The constructor registers this object as GameApp's
 * callback. The point of the last release is kept for one second and handed out once by
 * getTouchPoint.
 */
package unnamed;

public final class TouchInput {

	public final InputListener game;

	private final boolean[] pressed = new boolean[4];

	public final MouseInput pointer = new MouseInput(GridPoint.obtainOrigin());

	private GridPoint touchPoint = null;

	private long touchTime = 0;

	public TouchInput(InputListener game) {
		this.game = game;
		GameApp.instance.setCallback(this);
	}

	public final boolean isPressed(MouseButton button) {
		if (pressed[button.getCode()]) {
			return true;
		} else {
			return false;
		}
	}

	public final void setTouch(MouseAction action, MouseButton button, int x, int y, int clickCount) {
		// A negative x keeps the previous coordinates and updates only action, button and click
		// count.
		if (x >= 0) {
			pointer.action = action;
			pointer.buttonType = button;
			pointer.point.posX = (short) x;
			pointer.point.posY = (short) y;
			pointer.clickCount = clickCount;
		} else {
			pointer.action = action;
			pointer.buttonType = button;
			pointer.clickCount = clickCount;
		}
		// A null action updates the pointer without forwarding it or changing pressed.
		if (action == null) {
		} else {
			if (action == MouseAction.Up) {
				if (touchPoint != null) {
					touchPoint.release();
				}
				touchPoint = this.pointer.point.copy2();
				touchTime = System.currentTimeMillis();
			}
			game.handle(pointer);
			switch (pointer.getAction()) {
				case Down: {
					// Button codes index the four-slot pressed array.
					pressed[pointer.getButton().getCode()] = true;
					break;
				}
				case Up: {
					pressed[pointer.getButton().getCode()] = false;
				}
				default:
					break;
			}
		}
	}

	public final GridPoint getTouchPoint() {
		if (System.currentTimeMillis() - touchTime > 1000) {
			return null;
		}
		// Clearing touchTime makes later calls return null until the next release, so each release
		// point is handed out once.
		touchTime = 0;
		return touchPoint;
	}
}

/*
 * Forwards libGDX input to the game. Key presses and releases go to the render listener as
 * KeyAction events. Pointer and wheel events go to the app's callback as MouseAction events, with
 * coordinates scaled by touchScale. touchDown records each pointer's start position and time in
 * the static arrays. touchUp uses them to turn a short, mostly vertical drag into a wheel event
 * instead of a button release. Each handler catches exceptions, prints them and returns false, so
 * no event is reported as consumed.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.InputProcessor;

public final class InputHandler implements InputProcessor {
	/**
	 * Multiplier applied to screen coordinates before they reach the callback, then truncated to
	 * int; e.g. 2.0 turns (100, 50) into (200, 100).
	 */
	public static float touchScale = 1.0f;

	/**
	 * Start point of each pointer, indexed by pointer id, so ids must stay below 20; entries are
	 * created on first use and reused afterwards.
	 */
	private static GridPoint[] touchStates = new GridPoint[20];
	/**
	 * Start time in milliseconds of each pointer's current touch, indexed like touchStates.
	 */
	private static long[] touchStartTimes = new long[20];

	@Override
	public final boolean keyDown(int keycode) {
		try {
			{
				// Key events are dropped while no render listener is set.
				if (GameApp.instance.renderListener != null) {
					GameApp.instance.renderListener.onKeyEvent(KeyAction.Pressed, keycode);
				}

				return false;
			}
		} catch (final Exception exc) {
			exc.printStackTrace();
			return false;
		}
	}

	@Override
	public final boolean keyUp(int keycode) {
		try {
			{
				if (GameApp.instance.renderListener != null) {
					GameApp.instance.renderListener.onKeyEvent(KeyAction.Released, keycode);
				}

				return false;
			}
		} catch (final Exception exc) {
			exc.printStackTrace();
			return false;
		}
	}

	@Override
	public final boolean keyTyped(char character) {
		return false;
	}

	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
		try {
			{
				if (InputHandler.touchStates[pointer] == null) {
					InputHandler.touchStates[pointer] = GridPoint.obtainOrigin();
				}

				// Position and time are recorded before the pause check, so touchUp can still
				// measure a swipe whose down event was not forwarded.
				InputHandler.touchStates[pointer].set(screenX, screenY);
				InputHandler.touchStartTimes[pointer] = System.currentTimeMillis();

				if (GameApp.instance == null || GameApp.instance.callback == null
						|| GameApp.instance.pauseDepth != 0) {
					return false;
				}

				// libGDX buttons 0, 1 and 2 map to left, right and middle; any other value stays
				// NoButton.
				MouseButton mbp = MouseButton.NoButton;

				if (button == 0) {
					mbp = MouseButton.ButtonLeft;
				}

				if (button == 1) {
					mbp = MouseButton.ButtonRight;
				}

				if (button == 2) {
					mbp = MouseButton.ButtonMiddle;
				}

				GameApp.instance.callback.setTouch(MouseAction.Down, mbp,
						(int) (screenX * InputHandler.touchScale),
						(int) (screenY * InputHandler.touchScale), 0);
				return false;
			}
		} catch (final Exception exc) {
			exc.printStackTrace();
			return false;
		}
	}

	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
		try {
			{
				var interceptEvent = false;

				if (InputHandler.touchStates[pointer] != null) {
					// How long this pointer has been down, in milliseconds.
					final var openTime = System.currentTimeMillis() - InputHandler.touchStartTimes[pointer];

					// check for swipe < 1 second
					if (openTime < 1000) {
						// The stored start point is overwritten with the displacement (end minus
						// start, cast to short).
						InputHandler.touchStates[pointer].posX
								= (short) (screenX - InputHandler.touchStates[pointer].posX);

						InputHandler.touchStates[pointer].posY
								= (short) (screenY - InputHandler.touchStates[pointer].posY);

						// Example: start (200, 500), end (210, 300) within a second gives dx 10
						// and dy -200; |10| < |200| and 200 > 100, so a wheel event of +200 is
						// sent and the release is suppressed.
						if (Math.abs(InputHandler.touchStates[pointer].posX)
									< Math.abs(InputHandler.touchStates[pointer].posY)
								&& Math.abs(InputHandler.touchStates[pointer].posY) > 100) {
							interceptEvent = true;
							GameApp.instance.callback.setTouch(MouseAction.Wheel,
									MouseButton.NoButton, -1, -1, -InputHandler.touchStates[pointer].posY);
						}
					} else {
						// Holds of a second or longer never count as swipes, and the stored point
						// is zeroed.
						InputHandler.touchStates[pointer].set(0, 0);
					}
				}

				if (GameApp.instance == null) {
					return false;
				}
				if (GameApp.instance.callback == null) {
					return false;
				}

				if (GameApp.instance.pauseDepth != 0) {
					return false;
				}

				// A swipe already sent as a wheel event is not also reported as a button release.
				if (interceptEvent) {
					return false;
				}

				var mbp = MouseButton.NoButton;

				if (button == 0) {
					mbp = MouseButton.ButtonLeft;
				}

				if (button == 1) {
					mbp = MouseButton.ButtonRight;
				}

				if (button == 2) {
					mbp = MouseButton.ButtonMiddle;
				}

				GameApp.instance.callback.setTouch(MouseAction.Up, mbp,
						(int) (screenX * InputHandler.touchScale),
						(int) (screenY * InputHandler.touchScale), 0);
				return false;
			}
		} catch (final Exception exc) {
			exc.printStackTrace();
			return false;
		}
	}

	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		try {
			{
				if (GameApp.instance == null || GameApp.instance.callback == null) {
					return false;
				}

				var pb = MouseButton.NoButton;

				// Buttons are tested left, middle, right, so when several are held the last match
				// wins: right over middle over left.
				if (Gdx.input.isButtonPressed(Buttons.LEFT)) {
					pb = MouseButton.ButtonLeft;
				}

				if (Gdx.input.isButtonPressed(Buttons.MIDDLE)) {
					pb = MouseButton.ButtonMiddle;
				}

				if (Gdx.input.isButtonPressed(Buttons.RIGHT)) {
					pb = MouseButton.ButtonRight;
				}

				GameApp.instance.callback.setTouch(MouseAction.Move, pb,
						(int) (screenX * InputHandler.touchScale),
						(int) (screenY * InputHandler.touchScale), 0);
				return false;
			}
		} catch (final Exception exc) {
			exc.printStackTrace();
			return false;
		}
	}

	@Override
	public final boolean scrolled(float amountX, float amountY) {
		try {
			{
				if (GameApp.instance == null || GameApp.instance.callback == null) {
					return false;
				}

				var pb = MouseButton.NoButton;
				// Wheel events carry no position (-1, -1), and the vertical amount is truncated,
				// so fractional scrolls below 1 become 0.
				GameApp.instance.callback.setTouch(MouseAction.Wheel, pb, -1, -1, (int) amountY);
				return false;
			}
		} catch (final Exception exc) {
			exc.printStackTrace();
			return false;
		}
	}

	@Override
	public final boolean mouseMoved(int screenX, int screenY) {
		try {
			{
				if (GameApp.instance == null || GameApp.instance.callback == null) {
					return false;
				}

				// Same button priority as touchDragged, so moves with a button held are reported
				// like drags.
				var pb = MouseButton.NoButton;

				if (Gdx.input.isButtonPressed(Buttons.LEFT)) {
					pb = MouseButton.ButtonLeft;
				}

				if (Gdx.input.isButtonPressed(Buttons.MIDDLE)) {
					pb = MouseButton.ButtonMiddle;
				}

				if (Gdx.input.isButtonPressed(Buttons.RIGHT)) {
					pb = MouseButton.ButtonRight;
				}

				GameApp.instance.callback.setTouch(MouseAction.Move, pb,
						(int) (screenX * InputHandler.touchScale),
						(int) (screenY * InputHandler.touchScale), 0);
				return false;
			}
		} catch (final Exception exc) {
			exc.printStackTrace();
			return false;
		}
	}
}

package unnamed;

import com.badlogic.gdx.controllers.Controllers;

public final class GamepadInput 
{
	private static boolean downHeld = false;
	private static boolean upHeld = false;
	private static boolean leftHeld = false;
	private static boolean rightHeld = false;
	private static boolean actionHeld = false;
	private static boolean menuHeld = false;
		
	/**
	 * Returns one direction or button name when an input is released, or null; at most one event
	 * is reported per call, in the order right, left, down, up, action, menu.
	 */
	public static String pollGamepad()
	{
		final GameSettings options = SnormsGame.instance2.options.options;
		// Gamepad polling is gated by the controllerEnabled option.
		if (!options.controllerEnabled) return null;
		if (Controllers.getControllers().size <= 0) return null;
		
		// options.controllerAxisX is used as the horizontal axis index, and 0.7 is the dead zone in
		// each direction.
		if (ControllerInput.axisValues[options.controllerAxisX] > 0.7f) rightHeld = true;
		else if (rightHeld)
		{
			rightHeld = false;
			return "right";
		}
		else rightHeld = false;
		
		if (ControllerInput.axisValues[options.controllerAxisX] < -0.7f) leftHeld = true;
		else if (leftHeld)
		{
			leftHeld = false;
			return "left";
		}
		else leftHeld = false;
	
		// options.controllerAxisY is the vertical axis index; a positive value means down.
		if (ControllerInput.axisValues[options.controllerAxisY] > 0.7f) downHeld = true;
		else if (downHeld)
		{
			downHeld = false;
			return "down";
		}
		else downHeld = false;		
		
		if (ControllerInput.axisValues[options.controllerAxisY] < -0.7f) upHeld = true;
		else if (upHeld)
		{
			upHeld = false;
			return "up";
		}
		else upHeld = false;
		
		// options.controllerButtonShoot and options.controllerButtonMenu are used as the button indices for
		// action and menu.
		if (ControllerInput.buttonStates[options.controllerButtonShoot]) actionHeld = true;
		else if (actionHeld) 
		{
			actionHeld = false;
			return "action";
		}
		else actionHeld = false;
	
		if (ControllerInput.buttonStates[options.controllerButtonMenu]) menuHeld = true;
		else if (menuHeld) 
		{
			menuHeld = false;
			return "menu";
		}
		else menuHeld = false;
		
		return null;
	}
}

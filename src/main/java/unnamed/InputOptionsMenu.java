/*
 * Keyboard and controller options window. The keyboard section opens key rebinding or restores the
 * default keys, with the restore button disabled while defaultKeys is true, and has a checkbox for
 * diagonal movement. The controller section has a mode checkbox and a rebinding button, and both
 * depend on whether any controller is connected. The back button leaves without saving, and the
 * save button receives this window so it can read the two checkbox fields.
 */
package unnamed;

import com.badlogic.gdx.controllers.Controllers;

public final class InputOptionsMenu extends DialogWindow
{

	final CheckboxWidget	diagonalToggle;
	final CheckboxWidget	controllerModeToggle;

	public InputOptionsMenu()
	{
		this.setBackground(DialogWindow.getMainWindowImage());
		this.centerWindow();

		int y = 50;

		FontRenderer.instance.style.shadow = true;

		this.setText(SnormsGame.getText("menu_options_inputs"));

		this.addChild(new OverridableLabel(this,
		        SnormsGame.getText("menu_keyboard"),
		        GridPoint.obtain(25, y)));

		y += 32;
		this.addChild(new ChangeKeysButton(this,
		        SnormsGame.getText("menu_changekeys"),
		        DialogWindow.getIcon("icon_new"),
		        GridPoint.obtain(40, y)));

		// Button rows move down by the small button height plus a 15 px gap.
		y += SmallButton.smallButtonHeight + 15;
		this.addChild(new RestoreKeysButton(this,
		        SnormsGame.getText("menu_restorekeys"),
		        DialogWindow.getIcon("icon_reload"),
		        GridPoint.obtain(40, y),
		        SnormsGame.instance2.options.options.defaultKeys));

		y += SmallButton.smallButtonHeight + 15;
		this.diagonalToggle = new CheckboxWidget(this,
		        SnormsGame.getText("menu_diagonalmovement"),
		        false,
		        GridPoint.obtain(40, y));
		// The checkbox shows the opposite of diagonalMode, so it is selected when diagonalMode is
		// false.
		this.diagonalToggle.setSelected2(!SnormsGame.instance2.options.options.diagonalMode);
		this.addChild(this.diagonalToggle);

		y += 32 + 15;
		this.addChild(new OverridableLabel(this,
		        SnormsGame.getText("menu_controller"),
		        GridPoint.obtain(25, y)));

		y += 32;
		this.controllerModeToggle = new CheckboxWidget(this,
		        SnormsGame.getText("menu_controllermode"),
		        false,
		        GridPoint.obtain(40, y));

		new StringBuilder("Controllers.getControllers()=").append(Controllers.getControllers().size).toString();
		Log.flush();
		// With no controller connected, controllerEnabled is set to false before it is shown, so
		// the mode checkbox below ends up unselected and the rebinding button is disabled.
		if (Controllers.getControllers().size <= 0)
		{
			SnormsGame.instance2.options.options.controllerEnabled = false;
			ControllerInput.unregister();

			this.controllerModeToggle.check();
			this.controllerModeToggle.highlighted = true;
		}
		this.controllerModeToggle.setSelected2(SnormsGame.instance2.options.options.controllerEnabled);
		this.addChild(this.controllerModeToggle);

		y += 32;
		this.addChild(new ChangeControllerButton(this,
		        SnormsGame.getText("menu_changecontroller"),
		        DialogWindow.getIcon("icon_reload"),
		        GridPoint.obtain(40, y),
		        Controllers.getControllers().size <= 0));

		// The back and save buttons sit 50 px above the bottom, 100 px to the left and right of
		// centre.
		y = this.getSize().height - 50;
		this.addChild(new ReturnToOptionsButton(this,
		        SnormsGame.getText("menu_back"),
		        DialogWindow.getIcon("icon_arrow_2w"),
		        GridPoint.obtain((this.getSize().width - ButtonThree.button3Width) / 2 - 100, y)));

		this.addChild(new SaveOptionsButton(this,
		        this,
		        SnormsGame.getText("menu_save"),
		        DialogWindow.getIcon("icon_save"),
		        GridPoint.obtain((this.getSize().width - ButtonThree.button3Width) / 2 + 100, y)));
	}

	private void centerWindow()
	{
		this.setOffset(GridPoint.obtain((GameApp.instance.sceneManager.getBounds().width - this.getSize().width) / 2,
		        (GameApp.instance.sceneManager.getBounds().height - this.getSize().height) / 2));
	}

	@Override
	public final void invalidateCache()
	{
		super.invalidateCache();
		this.centerWindow();
	}
}

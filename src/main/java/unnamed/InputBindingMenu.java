/*
 * Step-by-step controller binding: each instance handles one binding index, and once an input is
 * captured it is stored in the options and the screen root is replaced with a new instance for the
 * next index. Steps 0 and 1 bind the vertical and horizontal axes to the first of 20 axis values
 * whose magnitude exceeds 0.7. Steps 2–8 bind buttons to the first of 20 pressed button states.
 * After step 8, or when built with an index past the last label, the input options menu is shown.
 */
package unnamed;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;

import java.util.ArrayList;

public final class InputBindingMenu extends DialogWindow
{

	/**
	 * One caption per binding step, read by index; only the current step's caption is shown.
	 */
	private final ArrayList bindingLabels = new ArrayList();
	private int bindingIndex = 0;
	/**
	 * Static, so the controller index found in step 0 carries over to the later instances that
	 * read it.
	 */
	private static int controllerIndex = 0;

	private OverridableLabel selectLabel;

	public InputBindingMenu(final int bindingIndex)
	{
		this.bindingIndex = bindingIndex;

		this.setBackground(DialogWindow.getMainWindowImage());
		this.centerWindow();

		FontRenderer.instance.style.shadow = true;

		this.setText(SnormsGame.getText("menu_options_inputs"));

		this.bindingLabels.add(new InputLabel("Up/down (axis)"));
		this.bindingLabels.add(new InputLabel("Left/right (axis)"));

		this.bindingLabels.add(new InputLabel("Shoot (button)"));
		this.bindingLabels.add(new InputLabel("Next weapon (button)"));
		this.bindingLabels.add(new InputLabel("Previous weapon (button)"));
		this.bindingLabels.add(new InputLabel("Jump / select (button)"));
		this.bindingLabels.add(new InputLabel("Auto lock nearest target (button)"));
		this.bindingLabels.add(new InputLabel("Aim/camera mode (for supported weapons) (button)"));
		this.bindingLabels.add(new InputLabel("Menu (button)"));

		// An index past the nine steps switches the root and returns before any labels are built.
		if (bindingIndex >= this.bindingLabels.size())
		{
			GameScreen.getInstance().setRoot(new InputOptionsMenu());
			return;
		}

		final OverridableLabel selectControllerLabel = new OverridableLabel(this,
		        SnormsGame.getText("menu_options_inputs_selectcontroller"),
		        GridPoint.obtain(25, 150));
		selectControllerLabel.hAlign = HAlign.Center;
		selectControllerLabel.vAlign = VAlign.Center;
		selectControllerLabel.size = new Size(this.getSize().width - 50, 20);
		this.addChild(selectControllerLabel);

		this.selectLabel = new OverridableLabel(this,
		        ((InputLabel) this.bindingLabels.get(this.bindingIndex)).label,
		        GridPoint.obtain(25, 180));
		this.selectLabel.size = new Size(this.getSize().width - 50, 20);
		this.selectLabel.hAlign = HAlign.Center;
		this.selectLabel.vAlign = VAlign.Center;
		// Kept hidden until render's frame delay has passed.
		this.selectLabel.visible = false;

		this.addChild(this.selectLabel);

		this.move(1);
	}

	private void centerWindow()
	{
		this.setOffset(GridPoint.obtain((GameApp.instance.sceneManager.getBounds().width - this.getSize().width) / 2,
		        (GameApp.instance.sceneManager.getBounds().height - this.getSize().height) / 2));
	}

	private int frameCounter = 0;

	@Override
	public final void render()
	{
		// Each step is a new instance, so this count starts again at 0 for every binding.
		this.frameCounter++;
		// wait a few frames before accepting input for the binding
		if (this.frameCounter > 30)
		{
			this.selectLabel.visible = true;

			if (this.bindingIndex == 0)
			{
				controllerIndex = 0;
				// Stores the position of the active controller in the connected list, or 0 if it
				// is not there; with controllers A and B and B active, controllerNb becomes 1.
				for (int i = 0; i < Controllers.getControllers().size; i++)
				{
					if ((Controller) Controllers.getControllers().get(i) == ControllerInput.activeController)
					{
						controllerIndex = i;
					}
				}
				SnormsGame.instance2.options.options.controllerNb = controllerIndex;

				for (int i = 0; i < 20; i++)
				{
					// The lowest axis index past ±0.7 wins; for example -0.8 on axis 3 binds axis
					// 3 as long as axes 0–2 stay within 0.7.
					if (Math.abs(ControllerInput.axisValues[i]) > 0.7)
					{
						SnormsGame.instance2.options.options.controllerAxisY = i;
						this.bindingIndex++;
						GameScreen.getInstance().setRoot(new InputBindingMenu(this.bindingIndex));
						return;
					}
				}
			}
			if (this.bindingIndex == 1)
			{
				for (int i = 0; i < 20; i++)
				{
					if (Math.abs(ControllerInput.axisValues[i]) > 0.7)
					{
						SnormsGame.instance2.options.options.controllerAxisX = i;
						this.bindingIndex++;
						GameScreen.getInstance().setRoot(new InputBindingMenu(this.bindingIndex));
						return;
					}
				}
			}
			if (this.bindingIndex > 1)
			{
				@SuppressWarnings("unused")
				final Controller controller = (Controller) Controllers.getControllers().get(controllerIndex);

				for (int i = 0; i < 20; i++)
				{
					// The lowest-numbered pressed button among the first 20 is bound to the
					// current step.
					if (ControllerInput.buttonStates[i])
					{
						if (this.bindingIndex == 2)
						{
							SnormsGame.instance2.options.options.controllerButtonShoot = i;
						}
						if (this.bindingIndex == 3)
						{
							SnormsGame.instance2.options.options.controllerButtonNextWeapon = i;
						}
						if (this.bindingIndex == 4)
						{
							SnormsGame.instance2.options.options.controllerButtonPreviousWeapon = i;
						}
						if (this.bindingIndex == 5)
						{
							SnormsGame.instance2.options.options.controllerButtonJump = i;
						}
						if (this.bindingIndex == 6)
						{
							SnormsGame.instance2.options.options.controllerButtonAutoLock = i;
						}
						if (this.bindingIndex == 7)
						{
							SnormsGame.instance2.options.options.controllerButtonAim = i;
						}
						// The last step goes back to the input options menu instead of moving to
						// another step.
						if (this.bindingIndex == 8)
						{
							SnormsGame.instance2.options.options.controllerButtonMenu = i;
							GameScreen.getInstance().setRoot(new InputOptionsMenu());
							return;
						}

						this.bindingIndex++;
						GameScreen.getInstance().setRoot(new InputBindingMenu(this.bindingIndex));
						return;
					}
				}
			}
		}
	}

	@Override
	public final void invalidateCache()
	{
		super.invalidateCache();
		this.centerWindow();
	}

	/**
	 * These overrides only forward to the superclass; bindings are read from ControllerInput state
	 * in render, not from key events.
	 */
	@Override
	public final void onKey(final String key)
	{
		super.onKey(key);
	}

	@Override
	public final void onEvent(final KeyRecord event)
	{
		super.onEvent(event);
	}
}

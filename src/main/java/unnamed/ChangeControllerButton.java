/*
 * Turns controller support on, initialises controller input, and opens InputBindingMenu at step 0,
 * the vertical-axis binding.
 */
package unnamed;

final class ChangeControllerButton extends SmallButton
{

	ChangeControllerButton(final Element3 parent, final String caption, final Bitmap icon, final GridPoint offset, final boolean disabled)
	{
		super(parent, caption, icon, offset, disabled);
	}

	@Override
	public final void onClick()
	{
		SnormsGame.instance2.options.options.controllerEnabled = true;
		ControllerInput.initialize();
		GameScreen.getInstance().setRoot(new InputBindingMenu(0));
	}
}

package unnamed;

/**
 * Selects the top-down view.
 */
final class TopViewButton extends ButtonBase
{
	TopViewButton(Element3 parent, String text, Bitmap image, GridPoint position)
	{
		super(parent, text, image, position);
	}

	@Override
	public final void onClick()
	{
		SnormsGame.instance2.options.options.changeView = false;
		SnormsGame.instance2.options.options.isometricView = false;
		// Saves and applies the options first and then reloads them, so the loaded copy replaces
		// the one just applied.
		SnormsGame.instance2.options.saveOptions();
		SnormsGame.instance2.options.options = OptionsManager.loadOptions();
		GameScreen.getInstance().setRoot(new MainMenu());
	}
}

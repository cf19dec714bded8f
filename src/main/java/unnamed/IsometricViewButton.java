package unnamed;

/**
 * Selects the isometric view.
 */
final class IsometricViewButton extends ButtonBase
{
	IsometricViewButton(Element3 parent, String text, Bitmap image, GridPoint position)
	{
		super(parent, text, image, position);
	}

	@Override
	public final void onClick()
	{
		SnormsGame.instance2.options.optionsManager.perspective = false;
		SnormsGame.instance2.options.optionsManager.isometric = true;
		// Same order as TopViewButton: apply the options, then reload them.
		SnormsGame.instance2.options.applyOptions();
		SnormsGame.instance2.options.optionsManager = OptionsManager.loadOptions();
		GameScreen.getInstance().setRoot(new MainMenu());
	}
}

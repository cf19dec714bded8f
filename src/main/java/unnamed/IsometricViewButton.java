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
		SnormsGame.instance2.options.options.changeView = false;
		SnormsGame.instance2.options.options.isometricView = true;
		// Same order as TopViewButton: save and apply the options, then reload them.
		SnormsGame.instance2.options.saveOptions();
		SnormsGame.instance2.options.options = OptionsManager.loadOptions();
		GameScreen.getInstance().setRoot(new MainMenu());
	}
}

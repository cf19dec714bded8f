package unnamed;

/**
 * Back button that always returns to the options menu.
 */
final class ReturnToMainMenuButton extends ButtonThree
{

	ReturnToMainMenuButton(final Element3 parent, final String caption, final Bitmap icon, final PooledPoint offset)
	{
		super(parent, caption, icon, offset);
	}

	@Override
	public final void buildRect()
	{
		GameScreen.getInstance().setScreen(new PlayOptionsMenu());
	}

}

package unnamed;

/**
 * Back button: main menu while in game, otherwise the options menu.
 */
final class ReturnToOptionsButton extends ButtonThree
{

	ReturnToOptionsButton(final Element3 parent, final String caption, final Bitmap icon, final PooledPoint offset)
	{
		super(parent, caption, icon, offset);
	}

	@Override
	public final void buildRect()
	{
		GameScreen.getInstance().setScreen(SnormsGame.instance2.isInGame() ? new MainMenu() : new PlayOptionsMenu());
	}

}

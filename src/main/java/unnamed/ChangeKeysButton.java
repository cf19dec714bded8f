package unnamed;

/**
 * Clears the customized flag, then opens key rebinding at its first step.
 */
final class ChangeKeysButton extends SmallButton
{

	ChangeKeysButton(final Element3 parent, final String caption, final Bitmap icon, final PooledPoint offset)
	{
		super(parent, caption, icon, offset);
	}

	@Override
	public final void buildRect()
	{
		SnormsGame.instance2.options.settings.keysCustomized = false;
		GameScreen.getInstance().setScreen(new ChangeKeysMenu(0));
	}

}

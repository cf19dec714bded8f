package unnamed;

/**
 * Small button going back to the episode selection screen.
 */
final class EpisodeSelectButton extends SmallButton
{

	EpisodeSelectButton(final Element3 parent, final String caption, final Bitmap icon, final PooledPoint offset)
	{
		super(parent, caption, icon, offset);
	}

	@Override
	public final void buildRect()
	{
		GameScreen.getInstance().setScreen(new EpisodeMenu());
	}
}

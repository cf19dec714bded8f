/*
 * On click, replaces the screen root with a new EpisodeMenu.
 */
package unnamed;

final class EpisodeSelectButton extends SmallButton
{

	EpisodeSelectButton(final Element3 parent, final String caption, final Bitmap icon, final GridPoint offset)
	{
		super(parent, caption, icon, offset);
	}

	@Override
	public final void onClick()
	{
		GameScreen.getInstance().setRoot(new EpisodeMenu());
	}
}

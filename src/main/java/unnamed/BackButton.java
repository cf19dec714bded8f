/*
 * Back button of the custom map list: clicking it replaces the GameScreen root with a new
 * EpisodeMenu.
 */
package unnamed;

final class BackButton extends ButtonThree
{

	BackButton(final Element3 parent, final String title, final Bitmap icon, GridPoint offset)
	{
		super(parent,title,icon,offset);
	}

	public final void onClick()
	{
		GameScreen.getInstance().setRoot(new EpisodeMenu());
	}
}

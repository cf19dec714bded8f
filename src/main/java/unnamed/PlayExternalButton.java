/*
 * Enabled small button that replaces the screen root with a new MapSelectScreen.
 */
package unnamed;

final class PlayExternalButton extends SmallButton
{

	PlayExternalButton(final Element3 parent, final String caption, final Bitmap icon, final GridPoint offset)
	{
		super(parent, caption, icon, offset, false);
	}

	@Override
	public final void onClick()
	{
		GameScreen.getInstance().setRoot(new MapSelectScreen());
	}

}

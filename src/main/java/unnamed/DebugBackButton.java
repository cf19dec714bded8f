/*
 * Back button of the debug screen: clicking it replaces the GameScreen root with a new MainMenu.
 */
package unnamed;

final class DebugBackButton extends ButtonThree
{

	DebugBackButton(final Element3 parent, final String title, final Bitmap icon, GridPoint offset)
	{
		super(parent,title,icon,offset);
	}

	public final void onClick()
	{
		GameScreen.getInstance().setRoot(new MainMenu());
	}
}

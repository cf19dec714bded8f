/*
 * Back button for the input options: shows MainMenu when isInGame() is true and PlayOptionsMenu
 * otherwise, without saving anything.
 */
package unnamed;

final class ReturnToOptionsButton extends ButtonThree
{

	ReturnToOptionsButton(final Element3 parent, final String caption, final Bitmap icon, final GridPoint offset)
	{
		super(parent, caption, icon, offset);
	}

	@Override
	public final void onClick()
	{
		GameScreen.getInstance().setRoot(SnormsGame.instance2.isInGame() ? new MainMenu() : new PlayOptionsMenu());
	}

}

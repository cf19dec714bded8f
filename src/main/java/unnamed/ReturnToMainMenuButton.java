/*
 * Replaces the screen root with a new PlayOptionsMenu, whatever the game state.
 */
package unnamed;

final class ReturnToMainMenuButton extends ButtonThree
{

	ReturnToMainMenuButton(final Element3 parent, final String caption, final Bitmap icon, final GridPoint offset)
	{
		super(parent, caption, icon, offset);
	}

	@Override
	public final void onClick()
	{
		GameScreen.getInstance().setRoot(new PlayOptionsMenu());
	}

}

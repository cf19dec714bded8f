/*
 * Back button: shows MainMenu when isInGame() is true and PlayOptionsMenu otherwise, without
 * saving anything.
 */
package unnamed;

final class MainMenuButton2 extends ButtonThree
{

	MainMenuButton2(final Element3 parent, final String caption, final Bitmap icon, final GridPoint offset)
	{
		super(parent, caption, icon, offset);
	}

	@Override
	public final void onClick()
	{
		GameScreen.getInstance().setRoot(SnormsGame.instance2.isInGame() ? new MainMenu() : new PlayOptionsMenu());
	}
}

/*
 * Main-menu button that opens LevelUpScreen; MainMenu shows it only once the slot's level exceeds
 * 1.
 */
package unnamed;

final class LevelUpButton extends MainMenuButton
{
	LevelUpButton(Element3 parent, String text, Bitmap image, GridPoint position)
	{
		super(parent, text, image, position);
	}

	@Override
	public final void onClick()
	{
		GameScreen.getInstance().setRoot(new LevelUpScreen());
	}
}

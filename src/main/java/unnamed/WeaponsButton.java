/*
 * Main-menu button that opens ArmoryScreen; MainMenu shows it only when the slot holds more than
 * one weapon.
 */
package unnamed;

final class WeaponsButton extends MainMenuButton
{
	WeaponsButton(Element3 parent, String text, Bitmap image, GridPoint position)
	{
		super(parent, text, image, position);
	}

	@Override
	public final void onClick()
	{
		GameScreen.getInstance().setRoot(new ArmoryScreen());
	}
}

/*
 * Button that replaces the screen root with a new InputOptionsMenu when clicked.
 */
package unnamed;

final class InputOptionsButton extends OfflineButtonA
{
	InputOptionsButton(Element3 parent, String text, Bitmap image, GridPoint position)
	{
		super(parent, text, image, position, false);
	}

	@Override
	public final void onClick()
	{
		GameScreen.getInstance().setRoot(new InputOptionsMenu());
	}
}

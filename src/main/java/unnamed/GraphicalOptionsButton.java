/*
 * Button that replaces the screen root with a new GraphicsOptionsMenu when clicked.
 */
package unnamed;

final class GraphicalOptionsButton extends OfflineButtonA
{
	GraphicalOptionsButton(Element3 parent, String text, Bitmap image, GridPoint position)
	{
		super(parent, text, image, position, false);
	}

	@Override
	public final void onClick()
	{
		GameScreen.getInstance().setRoot(new GraphicsOptionsMenu());
	}
}

/*
 * Invisible clickable area over the main-menu map preview that opens MapScreen.
 */
package unnamed;

final class MapPreviewButton extends InvisibleButton
{
	MapPreviewButton(Element3 parent, GridPoint position, Size size)
	{
		super(parent, position, size);
	}

	@Override
	public final void onClick()
	{
		GameScreen.getInstance().setRoot(new MapScreen());
	}
}

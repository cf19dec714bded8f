/*
 * Button in PlayOptionsMenu that opens OptionsMenu, the sound-volume dialog.
 */
package unnamed;

final class SoundOptionsButton extends OfflineButtonA
{
	SoundOptionsButton(Element3 parent, String text, Bitmap image, GridPoint position)
	{
		super(parent, text, image, position, false);
	}

	@Override
	public final void onClick()
	{
		GameScreen.getInstance().setRoot(new OptionsMenu());
	}
}

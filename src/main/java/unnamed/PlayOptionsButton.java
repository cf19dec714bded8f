/*
 * Main-menu button that opens PlayOptionsMenu, the hub for options, achievements and the editor.
 */
package unnamed;

final class PlayOptionsButton extends OptionsButton
{
	PlayOptionsButton(Element3 parent, String text, GridPoint position)
	{
		super(parent, text, position);
	}

	@Override
	public final void onClick()
	{
		GameScreen.getInstance().setRoot(new PlayOptionsMenu());
	}
}

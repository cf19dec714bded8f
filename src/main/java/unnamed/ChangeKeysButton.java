/*
 * Marks the keys as customised by clearing defaultKeys, then opens the key binding screen at its
 * first entry.
 */
package unnamed;

final class ChangeKeysButton extends SmallButton
{

	ChangeKeysButton(final Element3 parent, final String caption, final Bitmap icon, final GridPoint offset)
	{
		super(parent, caption, icon, offset);
	}

	@Override
	public final void onClick()
	{
		SnormsGame.instance2.options.options.defaultKeys = false;
		GameScreen.getInstance().setRoot(new KeyBindingScreen(0));
	}

}

/*
 * Base class for the debug screen's buttons. Each uses the "icon_empty" icon, no shadow and a
 * click sound, and font shadow is switched off only while it paints.
 */
package unnamed;

public abstract class ActionButton extends ButtonThree
{
	public ActionButton(final Element3 parent, final String title,GridPoint offset)
	{
		super(parent,title,DialogWindow.getIcon("icon_empty"),offset);
		shadow = false;
		clickSoundEnabled = true;
	}

	@Override
	public void paint(Renderer renderer)
	{
		FontRenderer.instance.style.shadow = false;
		super.paint(renderer);
		// The shared FontRenderer style is global, so shadow is turned back on after painting;
		// other widgets then draw with shadow as DebugScreen sets it.
		FontRenderer.instance.style.shadow = true;
	}

}

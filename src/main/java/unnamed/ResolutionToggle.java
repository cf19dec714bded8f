/*
 * Resolution checkbox linked to a GraphicsOptionsMenu. On activation it checks its resolution text
 * against the WIDTHxHEIGHT pattern and against the display modes libGDX reports, and the result
 * changes the menu's fullscreen checkbox and its highlighted flag. Subclasses can pass their own
 * string to applyResolution instead of the caption.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;

class ResolutionToggle extends CheckboxWidget
{

	private GraphicsOptionsMenu	menu;

	public ResolutionToggle(final GraphicsOptionsMenu menu, final Element3 parent, final String text, final GridPoint offset)
	{
		super(parent, text, false, offset);
		this.menu = menu;
	}

	public final void applyResolution(String resolution)
	{
		// null means use this toggle's own caption, for example "1024x768".
		if (resolution == null)
		{
			resolution = this.text;
		}
		if (resolution.matches("[0-9]{3,4}x[0-9]{3,4}") == false)
		{
			// A string that does not match the pattern leaves the fullscreen checkbox as it is.
			return;
		}

		final String[] s = resolution.split("x");
		final int width = Integer.parseInt(s[0]);
		final int height = Integer.parseInt(s[1]);
		boolean found = false;
		// For "1280x720", found is true only if some display mode is exactly 1280 by 720.
		for (final Graphics.DisplayMode mode : Gdx.graphics.getDisplayModes())
		{
			if (mode.width == width && mode.height == height)
			{
				found = true;
			}
		}

		// fullscreen is only offered for resolutions the display supports
		if (found == false)
		{
			this.menu.fullscreenToggle.check();
			this.menu.fullscreenToggle.highlighted = true;
		}
		else
		{
			this.menu.fullscreenToggle.uncheck();
			this.menu.fullscreenToggle.highlighted = false;
		}
	}

	@Override
	public void activate()
	{
		super.activate();

		this.applyResolution(null);
	}
}

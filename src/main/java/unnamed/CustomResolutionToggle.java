/*
 * A resolution choice whose value the user types. On activation it shows a Swing input dialog
 * prefilled with the current value, keeps the entry only if it matches WIDTHxHEIGHT with 3–4
 * digits on each side, and otherwise falls back to that previous value. The result goes into the
 * caption, into customResolution for SaveGraphicsButton, and to applyResolution.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

import javax.swing.JOptionPane;

final class CustomResolutionToggle extends ResolutionToggle
{

	public String	customResolution	= null;

	public CustomResolutionToggle(final GraphicsOptionsMenu menu, final Element3 parent, final String text, final GridPoint offset)
	{
		super(menu, parent, text, offset);
		this.customResolution = SnormsGame.instance2.options.options.resolution;
	}

	@Override
	public final void activate()
	{
		super.activate();

		String resolution = this.customResolution;
		if (resolution == null)
		{
			resolution = SnormsGame.instance2.options.options.resolution;
		}

		if (Gdx.graphics.isFullscreen())
		{
			Gdx.graphics.setWindowedMode(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
		this.customResolution = JOptionPane.showInputDialog(SnormsGame.getText("menu_customresolutionpopup"), resolution);
		if (this.customResolution != null)
		{
			this.customResolution = this.customResolution.toLowerCase();
		}

		// For example "1920X1080" is lowercased and accepted, while "800x60" fails the 3–4 digit
		// rule and the previous value is restored.
		if (this.customResolution != null && this.customResolution.matches("[0-9]{3,4}x[0-9]{3,4}") == false)
		{
			this.customResolution = null;
		}

		if (this.customResolution == null)
		{
			this.customResolution = resolution;
		}

		final String txt = SnormsGame.getText("menu_customresolution");
		this.setText(txt + " " + this.customResolution);

		this.size = null;

		this.applyResolution(this.customResolution);
	}
}

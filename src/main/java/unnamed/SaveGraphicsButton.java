/*
 * Copies the GraphicsOptionsMenu controls into the stored options, saves them, and then shows
 * MainMenu when isInGame() is true or PlayOptionsMenu otherwise. Slider values are cast to int,
 * which drops any fraction.
 */
package unnamed;

final class SaveGraphicsButton extends ButtonThree
{

	private GraphicsOptionsMenu menu;

	SaveGraphicsButton(final GraphicsOptionsMenu menu, final Element3 parent, final String caption, final Bitmap icon, final GridPoint offset)
	{
		super(parent, caption, icon, offset);
		this.menu = menu;
	}

	@Override
	public final void onClick()
	{
		SnormsGame.instance2.options.options.brightness = (int) this.menu.brightnessSlider.value;
		SnormsGame.instance2.options.options.fullscreen = this.menu.fullscreenToggle.selected2;
		SnormsGame.instance2.options.options.changeView = this.menu.changeViewToggle.selected2;

		// Later checks override earlier ones, so the custom toggle wins over 1280x720, which wins
		// over 1024x768; with none selected the 1024x768 default stays.
		String resolution = "1024x768";
		if (this.menu.resolution1024Toggle.selected2)
		{
			resolution = "1024x768";
		}
		if (this.menu.resolution1280Toggle.selected2)
		{
			resolution = "1280x720";
		}
		if (this.menu.customResolutionToggle.selected2)
		{
			// This holds either the value checked in CustomResolutionToggle.activate or, if the
			// toggle was never activated, the stored resolution copied when the toggle was built.
			resolution = this.menu.customResolutionToggle.customResolution;
		}

		SnormsGame.instance2.options.options.virtualWidth = (int) this.menu.virtualSizeSlider.value;

		if (!resolution.equals(SnormsGame.instance2.options.options.resolution))
		{
			SnormsGame.instance2.options.options.resolution = resolution;
		}

		SnormsGame.instance2.options.saveOptions();
		GameScreen.getInstance().setRoot(SnormsGame.instance2.isInGame() ? new MainMenu() : new PlayOptionsMenu());
	}

}

package unnamed;

/**
 * Writes the graphics menu controls into settings and persists them.
 */
final class SaveGraphicsButton extends ButtonThree
{

	private GraphicsOptionsMenu menu;

	SaveGraphicsButton(final GraphicsOptionsMenu menu, final Element3 parent, final String caption, final Bitmap icon, final PooledPoint offset)
	{
		super(parent, caption, icon, offset);
		this.menu = menu;
	}

	@Override
	public final void buildRect()
	{
		// Slider values are truncated to int, dropping any fraction.
		SnormsGame.instance2.options.settings.brightness = (int) this.menu.brightnessSlider.value;
		SnormsGame.instance2.options.settings.fullscreen = this.menu.fullscreenToggle.toggled;
		SnormsGame.instance2.options.settings.changeView = this.menu.changeViewToggle.toggled;

		// Later checks win, so if several toggles were on, custom beats 1280x720 which beats
		// 1024x768; with none on, 1024x768 is used.
		String resolution = "1024x768";
		if (this.menu.resolution1024Toggle.toggled)
		{
			resolution = "1024x768";
		}
		if (this.menu.resolution1280Toggle.toggled)
		{
			resolution = "1280x720";
		}
		if (this.menu.customResolutionToggle.toggled)
		{
			resolution = this.menu.customResolutionToggle.customResolution;
		}

		SnormsGame.instance2.options.settings.virtualSize = (int) this.menu.virtualSizeSlider.value;

		if (!resolution.equals(SnormsGame.instance2.options.settings.resolution))
		{
			SnormsGame.instance2.options.settings.resolution = resolution;
		}

		// Settings are saved even when nothing changed.
		SnormsGame.instance2.options.saveSettings();
		GameScreen.getInstance().setScreen(SnormsGame.instance2.isInGame() ? new MainMenu() : new PlayOptionsMenu());
	}

}

/*
 * Graphics options window with brightness and virtual-size sliders, three linked resolution
 * toggles, and fullscreen and change-view checkboxes, all set from the stored options. The fields
 * are package-visible so ResolutionToggle can change the fullscreen checkbox and
 * SaveGraphicsButton can copy every control back into the options. No stored option changes until
 * that save button is clicked, and the back button leaves without saving.
 */
package unnamed;

public final class GraphicsOptionsMenu extends DialogWindow
{

	final CheckboxWidget		fullscreenToggle;
	final CheckboxWidget		changeViewToggle;
	final ResolutionToggle	resolution1024Toggle;
	final ResolutionToggle	resolution1280Toggle;
	final CustomResolutionToggle			customResolutionToggle;
	final SliderControl		brightnessSlider;
	final SliderControl		virtualSizeSlider;

	public GraphicsOptionsMenu()
	{
		this.setBackground(DialogWindow.getMainWindowImage());
		this.centerWindow();

		int y = 50;
		short x = 25;

		FontRenderer.instance.style.shadow = true;

		this.setText(SnormsGame.getText("menu_options_graphical"));

		y += 10;
		this.brightnessSlider = new SliderControl(this,
		        this,
		        SnormsGame.getText("menu_brightness"),
		        GridPoint.obtain(x, y),
		        60f);
		this.brightnessSlider.setValue(SnormsGame.instance2.options.options.brightness);

		y += 44;
		this.addChild(new OverridableLabel(this,
		        SnormsGame.getText("menu_resolution") + " :",
		        GridPoint.obtain(x, y)));

		// The custom toggle is selected for 800x600 and for any string that is neither 1024x768
		// nor 1280x720, so 800x600 has no toggle of its own and appears as custom.
		final boolean has800x600ResolutionKey =
		        SnormsGame.instance2.options.options.resolution.equals("800x600");
		final boolean has1024x768ResolutionKey =
		        SnormsGame.instance2.options.options.resolution.equals("1024x768");
		final boolean has1280x720ResolutionKey =
		        SnormsGame.instance2.options.options.resolution.equals("1280x720");
		final boolean hasCustomResolutionKey =
		        has800x600ResolutionKey
		                || (!has1024x768ResolutionKey
		                && !has1280x720ResolutionKey);

		y += 27;
		this.resolution1024Toggle = new ResolutionToggle(this, this, "1024x768", GridPoint.obtain(x, y));
		this.resolution1024Toggle.setSelected2(has1024x768ResolutionKey);

		y += 27;
		this.resolution1280Toggle = new ResolutionToggle(this, this, "1280x720", GridPoint.obtain(x, y));
		this.resolution1280Toggle.setSelected2(has1280x720ResolutionKey);

		String customResolutionText = SnormsGame.getText("menu_customresolution");
		if (hasCustomResolutionKey)
		{
			// Only a custom resolution is added to the caption, for example "… 1600x900".
			customResolutionText += " " + SnormsGame.instance2.options.options.resolution;
		}

		y += 27;
		this.customResolutionToggle = new CustomResolutionToggle(this, this, customResolutionText, GridPoint.obtain(x, y));
		this.customResolutionToggle.setSelected2(hasCustomResolutionKey);

		// Each resolution toggle receives the other two as children, which links all three to each
		// other.
		this.resolution1024Toggle.addChild(this.resolution1280Toggle);
		this.resolution1024Toggle.addChild(this.customResolutionToggle);

		this.resolution1280Toggle.addChild(this.resolution1024Toggle);
		this.resolution1280Toggle.addChild(this.customResolutionToggle);

		this.customResolutionToggle.addChild(this.resolution1024Toggle);
		this.customResolutionToggle.addChild(this.resolution1280Toggle);

		y += 44;
		this.fullscreenToggle = new CheckboxWidget(this,
		        SnormsGame.getText("menu_fullscreen"),
		        false,
		        GridPoint.obtain(x, y));
		this.fullscreenToggle.setSelected2(SnormsGame.instance2.options.options.fullscreen);

		y += 44;
		this.virtualSizeSlider = new SliderControl(this, this, SnormsGame.getText("menu_virtualsize"), GridPoint.obtain(x, y), 100f);
		// Stored values from 0 to 99 are used as they are; anything else, including 100, negatives
		// and 150, sets the slider to 100.
		if (SnormsGame.instance2.options.options.virtualWidth >= 0 && SnormsGame.instance2.options.options.virtualWidth < 100)
		{
			this.virtualSizeSlider.setValue(SnormsGame.instance2.options.options.virtualWidth);
		}
		else
		{
			this.virtualSizeSlider.setValue(100);
		}

		y += 44;
		this.changeViewToggle = new CheckboxWidget(this,
		        SnormsGame.getText("menu_changeview"),
		        false,
		        GridPoint.obtain(x, y));
		this.changeViewToggle.setSelected2(SnormsGame.instance2.options.options.changeView);

		this.addChild(this.fullscreenToggle);
		this.addChild(this.changeViewToggle);
		this.addChild(this.resolution1024Toggle);
		this.addChild(this.resolution1280Toggle);
		this.addChild(this.customResolutionToggle);
		this.addChild(this.brightnessSlider);
		this.addChild(this.virtualSizeSlider);

		// The back and save buttons sit 50 px above the bottom, 100 px to the left and right of
		// centre.
		y = this.getSize().height - 50;
		this.addChild(new MainMenuButton2(this,
		        SnormsGame.getText("menu_back"),
		        DialogWindow.getIcon("icon_arrow_2w"),
		        GridPoint.obtain((this.getSize().width - ButtonThree.button3Width) / 2 - 100, y)));

		this.addChild(new SaveGraphicsButton(this,
		        this,
		        SnormsGame.getText("menu_save"),
		        DialogWindow.getIcon("icon_save"),
		        GridPoint.obtain((this.getSize().width - ButtonThree.button3Width) / 2 + 100, y)));

		this.move(1);
	}

	/**
	 * Centres the window in the scene bounds; invalidateCache calls this again after the cache is
	 * cleared.
	 */
	private void centerWindow()
	{
		this.setOffset(GridPoint.obtain((GameApp.instance.sceneManager.getBounds().width - this.getSize().width) / 2,
		        (GameApp.instance.sceneManager.getBounds().height - this.getSize().height) / 2));
	}

	@Override
	public final void invalidateCache()
	{
		super.invalidateCache();
		this.centerWindow();
	}
}

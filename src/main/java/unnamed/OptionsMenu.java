/*
 * Sound options dialog whose two sliders start from the saved sound and music volumes, with Back
 * and Save buttons. SaveButton reads the sliders back through these package-visible fields. The
 * reset-save button is offered only outside a game.
 */
package unnamed;

public final class OptionsMenu extends DialogWindow
{
	final SliderControl soundSlider;
	final SliderControl musicSlider;

	public OptionsMenu()
	{
		this.setBackground(getMainWindowImage());
		this.centerOnScreen();
		FontRenderer.instance.style.shadow = true;
		this.setText(SnormsGame.getText("menu_options_sound"));
		this.soundSlider = new SliderControl(this, this, SnormsGame.getText("menu_soundvolume"), GridPoint.obtain(25, 80), 20.0F);
		this.musicSlider = new SliderControl(this, this, SnormsGame.getText("menu_musicvolume"), GridPoint.obtain(25, 120), 20.0F);
		this.soundSlider.setValue((float)SnormsGame.instance2.options.options.soundVolume);
		this.musicSlider.setValue((float)SnormsGame.instance2.options.options.musicVolume);
		this.addChild(this.soundSlider);
		this.addChild(this.musicSlider);
		if (!SnormsGame.isInGame())
		{
			this.addChild(new ResetSaveButton(this, SnormsGame.getText("menu_resetsave"), getIcon("icon_poweroff"), GridPoint.obtain((this.getSize().width - ButtonBase.buttonWidth) / 2, 200)));
		}
		// Back and Save sit 100 px left and right of the centre, 50 px above the window's bottom
		// edge.
		this.addChild(new BackButton2(this, SnormsGame.getText("menu_back"), getIcon("icon_arrow_2w"), GridPoint.obtain((this.getSize().width - ButtonThree.button3Width) / 2 - 100, this.getSize().height - 50)));
		this.addChild(new SaveButton(this, this, SnormsGame.getText("menu_save"), getIcon("icon_save"), GridPoint.obtain((this.getSize().width - ButtonThree.button3Width) / 2 + 100, this.getSize().height - 50)));
		this.move(1);
	}

	private void centerOnScreen()
	{
		this.setOffset(GridPoint.obtain((GameApp.instance.sceneManager.getBounds().width - this.getSize().width) / 2, (GameApp.instance.sceneManager.getBounds().height - this.getSize().height) / 2));
	}

	@Override
	public final void invalidateCache()
	{
		super.invalidateCache();
		// Re-centres on invalidation; unlike MainMenu, it keeps its existing children.
		this.centerOnScreen();
	}

	/**
	 * Shared with ResetSaveButton, which ignores clicks within 1000 ms of the last accepted one,
	 * so a quick double click cannot confirm a reset.
	 */
	public static long lastActionTime = 0;
}

package unnamed;

final class SaveButton extends ButtonThree {
	private OptionsMenu menu;

	SaveButton(OptionsMenu menu, Element3 parent, String text, Bitmap image, GridPoint position) {
		super(parent, text, image, position);
		this.menu = menu;
	}

	@Override
	public final void onClick() {
		// Slider values are truncated toward zero, so 12.9 is stored as 12.
		SnormsGame.instance2.options.options.soundVolume = (int) this.menu.soundSlider.value;
		SnormsGame.instance2.options.options.musicVolume = (int) this.menu.musicSlider.value;
		// Saves and applies the options before leaving, so the new volumes take effect right away.
		SnormsGame.instance2.options.saveOptions();
		GameScreen.getInstance().setRoot(SnormsGame.isInGame() ? new OptionsScreen() : new PlayOptionsMenu());
	}
}

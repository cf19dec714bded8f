/*
 * Two-step reset. The first click relabels the button to a confirmation text. A second click at
 * least a second later resets the game, replaces the slot with a fresh SaveGame that keeps the old
 * name, saves it, clears achievements and reopens MainMenu.
 */
package unnamed;

final class ResetSaveButton extends ButtonBase {
	ResetSaveButton(Element3 parent, String text, Bitmap image, GridPoint position) {
		super(parent, text, image, position);
	}

	@Override
	public final void onClick() {
		if (System.currentTimeMillis() - OptionsMenu.lastActionTime > 1000) {
			OptionsMenu.lastActionTime = System.currentTimeMillis();
			// The current label decides which step runs, so the button's text serves as its state.
			if (this.text.equals(SnormsGame.getText("menu_resetsave"))) {
				this.setText(SnormsGame.getText("menu_sure"));
			} else {
				GameApp.instance.callback.game.onReset();
				SaveManager2 saveManager = SnormsGame.instance2.options.saveData;
				SaveGame currentSave = SnormsGame.instance2.options.currentSlot;
				SaveGame newSave = new SaveGame();
				// Only the save name is carried over from the old slot.
				newSave.saveName = currentSave.saveName;
				SaveManager2.saveGame(newSave);
				Achievement.resetAll();
				newSave.loadXml(newSave.serialize(false));
				SnormsGame.instance2.options.currentSlot = newSave;
				GameScreen.getInstance().setRoot(new MainMenu());
			}
		}
	}
}

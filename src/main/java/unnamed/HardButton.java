/*
 * Sets the current slot's difficulty to Hard, saves the slot and rebuilds DifficultyMenu as the
 * root, so the check icon moves to Hard.
 */
package unnamed;

final class HardButton extends OfflineButtonA {
    HardButton(Element3 _parent, String text, Bitmap image, GridPoint _offset) {
        super(_parent, text, image, _offset, false);
    }

    @Override
    public final void onClick() {
        SaveGame saveGame = SnormsGame.instance2.options.currentSlot;
        saveGame.difficulty = Difficulty.Hard;
        SaveManager2 save = SnormsGame.instance2.options.saveData;
        SaveManager2.saveGame(saveGame);
        GameScreen.getInstance().setRoot(new DifficultyMenu());
    }
}

/*
 * Keeps the slot and perk it was built for; a click toggles that perk in the slot and rebuilds
 * GameModeMenu so every row reflects the new state.
 */
package unnamed;

final class GameModeButton extends ButtonThree {

    private SaveGame saveGame;
    private Perk perk;

    GameModeButton(Element3 _parent, String name, Bitmap image, GridPoint _offset, boolean _locked, SaveGame saveGame, Perk perk) {
        super(_parent, name, image, _offset, _locked);
        this.saveGame = saveGame;
        this.perk = perk;
    }

    @Override
    public final void onClick() {
        saveGame.toggle(perk);
        GameScreen.getInstance().setRoot(new GameModeMenu());
    }
}

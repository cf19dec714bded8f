/*
 * Button that buys the map. It subtracts the price passed at construction from the current slot's
 * money, saves the slot, tells the player the map was purchased and schedules a fresh MapScreen.
 */
package unnamed;

final class BuyMapButton extends ButtonWidget {

    private int price;

    BuyMapButton(Element3 parent, String name, Bitmap icon, GridPoint pos, boolean disabled, int price) {
        super(parent, name, icon, pos, disabled);
        this.price = price;
    }

    @Override
    public void onClick() {

        SaveGame saveGame = SnormsGame.instance2.options.currentSlot;
        saveGame.money -= price;

        SaveManager2.saveGame(saveGame);

        Player.current.onMapPurchased();
        GameScreen nextGameScreen = new GameScreen(new MapScreen(), false);
        GameApp.instance.scheduler.action = nextGameScreen;
    }
}

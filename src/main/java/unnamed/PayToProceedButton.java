/*
 * Button that deducts 600 from the current slot's money, saves the slot, increases the player's
 * armor pool by 20 and schedules a new GameScreen showing ArmoryMenu.
 */
package unnamed;

final class PayToProceedButton extends ButtonWidget {

    PayToProceedButton(Element3 parent, String name, Bitmap icon, GridPoint pos, boolean disabled) {
        super(parent, name, icon, pos, disabled);
    }

    @Override
    public void onClick() {

        SaveGame saveGame = SnormsGame.instance2.options.currentSlot;
        saveGame.money -= 600;

        SaveManager2.saveGame(saveGame);

        Player.current.getArmorPool().increase(20);

        GameScreen nextGameScreen = new GameScreen(new ArmoryMenu(), false);
        GameApp.instance.scheduler.action = nextGameScreen;
    }
}

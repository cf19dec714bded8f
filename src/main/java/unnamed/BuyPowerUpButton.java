/*
 * Buy button for one power-up in the shop. It keeps the save slot and the factory it was built
 * with.
 */
package unnamed;

final class BuyPowerUpButton extends ButtonThree {

    private SaveGame saveGame;
    private PowerUpFactory factory;

    BuyPowerUpButton(Element3 parent, String name, Bitmap icon, GridPoint pos, boolean disabled, SaveGame saveGame, PowerUpFactory powerUp) {
        super(parent, name, icon, pos, disabled);
        this.saveGame = saveGame;
        this.factory = powerUp;
    }

    @Override
    public void onClick() {

        GameApp.instance.callback.game.onReset();

        // Money is checked again at click time. If it falls short, only the onReset call above has
        // run and the shop stays open.
        if (saveGame.money >= factory.create().getCost()) {

            saveGame.money -= factory.create().getCost();
            SaveManager2.saveGame(saveGame);

            // A new instance from the factory is the one added, and its timer is reset before the
            // player gets it. Afterwards the session becomes the scheduler's action and spawnTime
            // is set one second after now.
            PowerUp powerUp = factory.create();
            powerUp.resetTimer();

            Player.current.addPowerUp(powerUp);
            GameApp.instance.audio.setScreen(SnormsGame.instance2.menu);

            SnormsGame.instance2.scheduler.action = SnormsGame.instance2.session;
            GameController.instance.spawnTime = System.currentTimeMillis() + 1000;
        }
    }
}

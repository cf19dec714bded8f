/*
 * Returns from the bonus shop to play. After onReset and switching audio to the menu screen, it
 * makes the session the scheduler's action and sets spawnTime one second after now.
 */
package unnamed;

final class ResumeFromBonusButton extends ButtonThree {

    ResumeFromBonusButton(Element3 parent, String name, Bitmap icon, GridPoint pos) {
        super(parent, name, icon, pos);
    }

    @Override
    public void onClick() {

        GameApp.instance.callback.game.onReset();
        GameApp.instance.audio.setScreen(SnormsGame.instance2.menu);

        SnormsGame.instance2.scheduler.action = SnormsGame.instance2.session;
        GameController.instance.spawnTime = System.currentTimeMillis() + 1000;
    }
}

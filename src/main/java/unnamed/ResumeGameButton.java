/*
 * Resumes play. It calls onReset, switches audio to the menu screen, hands the scheduler the
 * running session and sets spawnTime to one second after the current time.
 */
package unnamed;

final class ResumeGameButton extends ButtonThree {

    ResumeGameButton(Element3 parent, String name, Bitmap icon, GridPoint pos) {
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

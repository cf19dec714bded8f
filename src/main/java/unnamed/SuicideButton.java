/*
 * Two-step suicide button. The first click changes its text to a confirmation prompt. A click
 * while the text is anything other than the suicide label resumes the session and deals 10000
 * damage to the player.
 */
package unnamed;

final class SuicideButton extends ButtonThree {

    SuicideButton(Element3 parent, String name, Bitmap icon, GridPoint pos) {
        super(parent, name, icon, pos);
    }

    @Override
    public void onClick() {

        // first click only asks for confirmation
        if (text.equals(SnormsGame.getText("menu_suicide"))) {

            // After relabelling, the calling thread sleeps for one second before returning, and an
            // interrupt just ends the wait.
            setText(SnormsGame.getText("menu_sure"));

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }

            return;
        }

        GameApp.instance.callback.game.onReset();
        GameApp.instance.audio.setScreen(SnormsGame.instance2.menu);

        SnormsGame.instance2.scheduler.action = SnormsGame.instance2.session;
        Player.current.applyDamage(10000.0F, true);
    }
}

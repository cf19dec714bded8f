/*
 * OK button for HelpMenu that starts disabled through the final true argument. On click it records
 * the time in HelpSign.lastClickTime, resets the game callback, points audio at the menu, resumes
 * the session, and sets the spawn time one second ahead.
 */
package unnamed;

final class HelpOkButton extends ButtonThree
{

	HelpOkButton(final Element3 parent, final String caption, final GridPoint offset)
	{
		super(parent, caption, null, offset, true);
	}

	@Override
	public final void onClick()
	{
		HelpSign.lastClickTime = System.currentTimeMillis();
		GameApp.instance.callback.game.onReset();
		GameApp.instance.audio.setScreen(SnormsGame.instance2.menu);
		SnormsGame.instance2.scheduler.action = SnormsGame.instance2.session;
		GameController.instance.spawnTime = System.currentTimeMillis() + 1000;
	}
}

/*
 * Dialog window used by the game's entry flow. Its static factory picks the first screen and sets
 * the current save slot. It also handles the in-game "menu" key and keeps itself centered in the
 * scene.
 */
package unnamed;

public final class GameScreen2 extends DialogWindow
{

	public static DialogWindow createStartScreen()
	{
		// The first entry of the save list becomes the current slot before any screen is chosen.
		// An empty list makes get(0) throw.
		SaveGame save = (SaveGame)SnormsGame.instance2.options.saveData.saves.get(0);
		SnormsGame.instance2.options.currentSlot = save;

		// The changeView option sends the player to ViewSelectionMenu first; otherwise LogoScreen
		// opens.
		if(SnormsGame.instance2.options.options.changeView)
		{
			return new ViewSelectionMenu();
		}
		else
		{
			return new LogoScreen();
		}
	}

	public void onKey(String code)
	{
		super.onKey(code);

		// The key is acted on only while inGame is set. Then audio switches to the menu screen and
		// the scheduler's action becomes the current session.
		if((SnormsGame.instance2.options.inGame)&&(code.equals("menu")))
		{
			GameApp.instance.audio.setScreen(SnormsGame.instance2.menu);
			SnormsGame.instance2.scheduler.action = SnormsGame.instance2.session;
		}
	}

	public void invalidateCache()
	{
		super.invalidateCache();

		// The window is re-centered in the scene bounds on every cache invalidation.
		setOffset(GridPoint.obtain
		(
			(GameApp.instance.sceneManager.getBounds().width - getSize().width)/ 2,
			(GameApp.instance.sceneManager.getBounds().height - getSize().height)/ 2
		));
	}

}

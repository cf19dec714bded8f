/*
 * Builds the debug window: three columns of debug buttons that act on the current save slot, plus
 * a back button. Every save-changing button rebuilds this screen after its change, so the
 * constructor runs on each such click. The constructor also writes the current slot through
 * SaveManager2 before it adds the buttons. The window re-centers itself in the scene bounds when
 * it is built and whenever its cache is invalidated.
 */
package unnamed;

public final class DebugScreen extends DialogWindow
{
	public DebugScreen()
	{
		// When GameApp.enabled is false the constructor returns at once, leaving a window with no
		// background, no title and no buttons.
		if(!GameApp.enabled) return;
		setBackground(getMainWindowImage());

		centerWindow();

		FontRenderer.instance.style.shadow = true;

		// Every button here gets this same SaveGame reference, so each change lands on the current
		// slot.
		SaveGame save = SnormsGame.instance2.options.currentSlot;
		SaveManager2 saveManager = SnormsGame.instance2.options.saveData;
		SaveManager2.saveGame(save);

		setText("Debug");

		// rows start one step below the title
		int position = 1;

		// Position formula: x = column * (width/3 - button3Width/2) and y = 10 + row *
		// (button3Height + 8). For example, with width 600 and button width 200, column 1 sits at
		// x = 100. With button height 30, row 1 sits at y = 48.
		addChild(new EnableAllMapsButton(this, "Enable all maps", GridPoint.obtain(1*(getSize().width/3-ButtonThree.button3Width/2),10+position*(ButtonThree.button3Height+8)),save));
		position += 1;

		addChild(new AllMapsCompletedButton(this, "All maps completed", GridPoint.obtain(1*(getSize().width/3-ButtonThree.button3Width/2),10+position*(ButtonThree.button3Height+8)),save));
		position += 1;

		addChild(new AllMapsEnabledE1Button(this, "All maps enabled e1", GridPoint.obtain(1*(getSize().width/3-ButtonThree.button3Width/2),10+position*(ButtonThree.button3Height+8)),save));
		position += 1;

		addChild(new AllWeaponsButton(this, "All weapon", GridPoint.obtain(1*(getSize().width/3-ButtonThree.button3Width/2),10+position*(ButtonThree.button3Height+8)),save));
		position += 1;

		addChild(new AddMoneyTenThousandButton(this, "+ 10 000 $", GridPoint.obtain(1*(getSize().width/3-ButtonThree.button3Width/2),10+position*(ButtonThree.button3Height+8)),save));
		position += 1;

		addChild(new AddMoneyHundredThousandButton(this, "", GridPoint.obtain(1*(getSize().width/3-ButtonThree.button3Width/2),10+position*(ButtonThree.button3Height+8)),save));
		position += 1;

		// Resetting the row to 1 starts the second column at the same height as the first.
		position = 1;

		addChild(new AddExperienceThousandButton(this, "", GridPoint.obtain(2*(getSize().width/3-ButtonThree.button3Width/2),10+position*(ButtonThree.button3Height+8)),save));
		position += 1;

		addChild(new AddExperienceTenThousandButton(this, "", GridPoint.obtain(2*(getSize().width/3-ButtonThree.button3Width/2),10+position*(ButtonThree.button3Height+8)),save));
		position += 1;

		addChild(new PrerenderEpisode1Button(this, "Prerender all maps episode 1", GridPoint.obtain(2*(getSize().width/3-ButtonThree.button3Width/2),10+position*(ButtonThree.button3Height+8))));
		position += 1;

		addChild(new PrerenderEpisode2Button(this, "Prerender all maps episode 2", GridPoint.obtain(2*(getSize().width/3-ButtonThree.button3Width/2),10+position*(ButtonThree.button3Height+8))));
		position += 1;

		addChild(new PrerenderEpisode3Button(this, "Prerender all maps episode 3", GridPoint.obtain(2*(getSize().width/3-ButtonThree.button3Width/2),10+position*(ButtonThree.button3Height+8))));
		position += 1;
		// Back to row 1 for the third column, which holds the file and achievement tools.
		position = 1;

		// SaveGameButton writes the slot to save.xml in the storage folder, and LoadGameButton
		// reads that file back into the slot, whatever their titles say.
		addChild(new SaveGameButton(this, "Decrypt save", GridPoint.obtain(3*(getSize().width/3-ButtonThree.button3Width/2),10+position*(ButtonThree.button3Height+8)),save));
		position += 1;
		addChild(new LoadGameButton(this, "Encrypt save", GridPoint.obtain(3*(getSize().width/3-ButtonThree.button3Width/2),10+position*(ButtonThree.button3Height+8)),save));
		position += 1;
		addChild(new ShowAchievementButton(this, "Show achievement", GridPoint.obtain(3*(getSize().width/3-ButtonThree.button3Width/2),10+position*(ButtonThree.button3Height+8))));
		position += 1;
		addChild(new MaxAllMapsProgressButton(this, "All maps 100%", GridPoint.obtain(3*(getSize().width/3-ButtonThree.button3Width/2),10+position*(ButtonThree.button3Height+8)),save));
		position += 1;

		// The back button is centered horizontally and sits 45 px above the window's bottom edge.
		addChild(new DebugBackButton(this, SnormsGame.getText("menu_back"), getIcon("icon_arrow_2w"), GridPoint.obtain((getSize().width-ButtonThree.button3Width)/2,getSize().height-45)));

		select(0);
	}
	/**
	 * The window is centered in the scene manager's bounds. Integer division rounds down, so an
	 * odd leftover width puts the window one pixel left of center.
	 */
	private void centerWindow()
	{
		GridPoint position = GridPoint.obtain
		(
			(GameApp.instance.sceneManager.getBounds().width-getSize().width)/2,
			(GameApp.instance.sceneManager.getBounds().height-getSize().height)/2
		);
		setOffset(position);
	}

	@Override
	public void invalidateCache()
	{
		// The base class runs first, and then the window is re-centered with the current scene
		// bounds and window size.
		super.invalidateCache();
		centerWindow();
	}

}

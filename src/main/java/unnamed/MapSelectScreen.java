/*
 * Window listing custom map files. It scans them, lays out one row per level inside a
 * LevelListView, and adds scroll buttons, an open-folder button and a back button. The scroll
 * buttons and the wheel change scrollOffset, shift the list by 38 px per row, and call
 * updateScrollButtons to toggle whichever button has reached an end.
 */
package unnamed;

import java.util.ArrayList;

public final class MapSelectScreen extends DialogWindow
{

	/**
	 * The up button is toggled at offset 0 or less. The down button is toggled once the offset
	 * reaches levelCount - 8, so the list can scroll 8 rows short of its length. For example, 10
	 * levels allow offsets 0 to 2, and 5 levels leave down toggled at offset 0.
	 */
	void updateScrollButtons()
	{
		if(scrollOffset<=0)
		{
			scrollUpButton.setToggled(true);
		}
		else
		{
			scrollUpButton.setToggled(false);
		}
		if(scrollOffset>=levelCount-8)
		{
			scrollDownButton.setToggled(true);
		}
		else
		{
			scrollDownButton.setToggled(false);
		}
	}
	/**
	 * Index of the top visible row. It is changed only by the scroll buttons, which rely on the
	 * toggles to stay within range.
	 */
	int scrollOffset = 0;
	private int levelCount = 0;

	ButtonFour scrollUpButton;
	ButtonFour scrollDownButton;


	public MapSelectScreen()
	{
		setBackground(getMainWindowImage());
		setText(SnormsGame.getText("menu_custommap"));

		centerWindow();

		// The scan has to run before getLevels so the list reflects the files on disk now.
		LevelFile.scan();

		// The list area is inset 10 px at the sides and 38 px from the top, and is 90 px shorter
		// than the window.
		LevelListView scrollBar = new LevelListView(this, this, new IntRect(10,38,getSize().width-20, getSize().height-90));
		addChild(scrollBar);

		ArrayList levels = LevelFile.getLevels();

		levelCount = levels.size();

		// add buttons here
		int position = 0;

		// Both scroll buttons get the list view so their clicks can shift it by one row.
		scrollUpButton = new ScrollUpButton(this,this,"",GridPoint.obtain(getSize().width-ButtonFour.button4Width-20,40), scrollBar);
		addChild(scrollUpButton);
		scrollDownButton = new ScrollDownButton(this,this,"",GridPoint.obtain(getSize().width-ButtonFour.button4Width-20,getSize().height-ButtonFour.button4Height-5-40),scrollBar);
		addChild(scrollDownButton);

		// Rows are 38 px apart, the same step the scroll buttons pass to scroll. With 3 levels,
		// the rows sit at y = 5, 43 and 81.
		for(int i = 0; i < levels.size(); i += 1)
		{
			LevelFile level = (LevelFile)levels.get(i);
			addChild(new LevelEntryButton(scrollBar,">", getIcon("icon_empty"), GridPoint.obtain(20,5+position*38),level));
			OverridableLabel label = new OverridableLabel(scrollBar, level.category + "/" + level.name, GridPoint.obtain(20+ButtonFour.button4Width+10,5+position*38+10));
			// The label width is the list width minus 100, and its height is fixed at 10.
			label.size = new Size(scrollBar.getSize().width-100, 10);
			addChild(label);

			position += 1;
		}

		addChild(new OpenLevelsFolderButton(this, SnormsGame.getText("menu_openmapfolder"), getIcon("icon_news"), GridPoint.obtain(20,getSize().height-40)));
		addChild(new BackButton(this, SnormsGame.getText("menu_back"), getIcon("icon_arrow_2w"), GridPoint.obtain(getSize().width-ButtonThree.button3Width-15,getSize().height-40)));

		// The initial toggles are set only after levelCount and both buttons exist; called
		// earlier, it would fail on null buttons.
		updateScrollButtons();

		select(1);
	}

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
		super.invalidateCache();
		centerWindow();
	}

	@Override
	public void paint(Renderer renderer)
	{
		super.paint(renderer);
	}

}

/*
 * Row button in the custom map list. On click it builds a LevelInfo from its LevelFile and hands
 * loading off to a MapLoadingScreen through the scheduler.
 */
package unnamed;

final class LevelEntryButton extends ButtonFour
{
	private LevelFile level;
	
	LevelEntryButton(final Element3 parent, final String title, final Bitmap icon, GridPoint offset, LevelFile level)
	{
		super(parent,title, icon, offset);
		this.level = level;
	}
	
	public final void onClick()
	{
		LevelInfo v = new LevelInfo();
		// The recommended level is copied from the current slot's player level, not read from the
		// map.
		v.recommendedLevel = SnormsGame.instance2.options.currentSlot.level;

		v.levelId = 9999;
		v.mapData = level;
		
		SnormsGame.instance2.options.saveSlotData = v;
		// The LevelInfo has to be stored in saveSlotData before the MapLoadingScreen is scheduled.
		SnormsGame.instance2.scheduler.action = new MapLoadingScreen();
	}
}

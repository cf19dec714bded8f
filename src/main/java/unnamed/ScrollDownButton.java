/*
 * Moves the map list one row down: it raises the owner's scrollOffset by one, shifts the list 38
 * px up, then refreshes both button toggles.
 */
package unnamed;

final class ScrollDownButton extends ButtonFour
{
	private LevelListView listView;
	private MapSelectScreen owner;
	
	ScrollDownButton(MapSelectScreen owner, final Element3 parent, final String title, GridPoint offset, LevelListView scrollBar)
	{
		super(parent, title, null, offset);
		this.owner = owner;
		listView = scrollBar;
	}
	
	public final void onClick()
	{
		owner.scrollOffset++;
		listView.scroll(-38);
		// The toggles must be refreshed after the offset changes so LevelListView stops clicking
		// at the end of the list.
		owner.updateScrollButtons();
	}
}

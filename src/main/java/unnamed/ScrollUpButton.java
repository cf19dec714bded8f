/*
 * Moves the map list one row up: it lowers the owner's scrollOffset by one, shifts the list 38 px
 * down, then refreshes both button toggles.
 */
package unnamed;

final class ScrollUpButton extends ButtonFour
{
	private LevelListView listView;
	private MapSelectScreen owner;
	
	ScrollUpButton(MapSelectScreen owner, final Element3 parent, final String title, GridPoint offset, LevelListView scrollBar)
	{
		super(parent, title, null, offset);
		this.owner = owner;
		listView = scrollBar;
	}
	
	public final void onClick()
	{
		owner.scrollOffset--;
		listView.scroll(38);
		// Refreshing toggles the up button at offset 0, which stops LevelListView's repeated
		// clicks there.
		owner.updateScrollButtons();
	}
}

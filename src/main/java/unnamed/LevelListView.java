/*
 * Scroll bar for MapSelectScreen's list. Wheel input is turned into clicks on the owner's scroll
 * buttons, so the scroll offset and button states stay in step.
 */
package unnamed;

public final class LevelListView extends ScrollBar
{
	private MapSelectScreen owner;
	public LevelListView(MapSelectScreen owner, Element3 parent, IntRect frame)
	{
		super(parent, frame);
		this.owner = owner;
	}

	@Override
	public void onValue(int delta)
	{
		// A positive delta clicks scroll-down up to three times, whatever its size. Each click is
		// skipped once updateScrollButtons has toggled the button at the end of the list. A delta
		// of 0 does nothing.
		if(delta>0)
		{
			if(!owner.scrollDownButton.isToggled()) owner.scrollDownButton.onClick();
			if(!owner.scrollDownButton.isToggled()) owner.scrollDownButton.onClick();
			if(!owner.scrollDownButton.isToggled()) owner.scrollDownButton.onClick();
		}
		if(delta<0)
		{
			if(!owner.scrollUpButton.isToggled()) owner.scrollUpButton.onClick();
			if(!owner.scrollUpButton.isToggled()) owner.scrollUpButton.onClick();
			if(!owner.scrollUpButton.isToggled()) owner.scrollUpButton.onClick();
		}
	}
}

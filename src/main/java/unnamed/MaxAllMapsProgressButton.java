/*
 * Debug button that sets completion to 100 on maps 1 to 41, writes the save, then rebuilds
 * DebugScreen.
 */
package unnamed;

final class MaxAllMapsProgressButton extends ActionButton
{
	private SaveGame saveData;

	MaxAllMapsProgressButton(final Element3 parent, final String title, GridPoint offset,SaveGame saveData)
	{
		super(parent,title,offset);
		this.saveData = saveData;
	}

	public final void onClick()
	{
		// i from 0 to 40 gives map ids 1 to 41. Only completion changes; the discovered and
		// completed flags keep their values.
		for(int i = 0; i < 41; i += 1)
		{
			saveData.getMap(i+1).completion = 100;
		}
		SaveManager2 saveManager = SnormsGame.instance2.options.saveData;
		SaveManager2.saveGame(saveData);

		GameScreen.getInstance().setRoot(new DebugScreen());
	}
}

/*
 * Debug button that marks maps 1 to 13 as discovered and completed, writes the save, then rebuilds
 * DebugScreen.
 */
package unnamed;

final class AllMapsEnabledE1Button extends ActionButton
{
	private SaveGame saveData;

	AllMapsEnabledE1Button(final Element3 parent, final String title, GridPoint offset,SaveGame saveData)
	{
		super(parent,title,offset);
		this.saveData = saveData;
	}

	public final void onClick()
	{
		// Only ids 1 to 13 are touched, and the hard-mode flags that AllMapsCompletedButton also
		// sets stay as they were.
		for(int i = 1; i <= 13; i += 1)
		{
			saveData.getMap(i).discovered = true;
			saveData.getMap(i).completed = true;
		}
		SaveManager2 saveManager = SnormsGame.instance2.options.saveData;
		SaveManager2.saveGame(saveData);

		GameScreen.getInstance().setRoot(new DebugScreen());
	}
}

/*
 * Debug button that adds 10000 to the money of the SaveGame it was given, writes the save, then
 * rebuilds DebugScreen as the root.
 */
package unnamed;

final class AddMoneyTenThousandButton extends ActionButton
{
	private SaveGame saveData;

	AddMoneyTenThousandButton(final Element3 parent, final String title, GridPoint offset,SaveGame saveData)
	{
		super(parent,title,offset);
		this.saveData = saveData;
	}

	public final void onClick()
	{
		// The money is raised directly on the field, with no cap or overflow check.
		saveData.money += 10000;
		SaveManager2 saveManager = SnormsGame.instance2.options.saveData;
		SaveManager2.saveGame(saveData);

		GameScreen.getInstance().setRoot(new DebugScreen());
	}
}

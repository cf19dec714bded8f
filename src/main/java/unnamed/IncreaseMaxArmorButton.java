/*
 * Level-up button: takes one point from the current slot, adds one to addMaxArmor, saves, then
 * rebuilds LevelUpScreen.
 */
package unnamed;

final class IncreaseMaxArmorButton extends ButtonWidget
{
	IncreaseMaxArmorButton(final Element3 parent, final String title, final Bitmap icon, GridPoint offset, boolean disabled)
	{
		super(parent,title,icon,offset,disabled);
	}

	public final void onClick()
	{
		SaveGame save = SnormsGame.instance2.options.currentSlot;
		// There is no check here. LevelUpScreen disables the button when points are 0 or less or
		// max armor has reached 200.
		save.levelUpPoints -= 1;
		save.addMaxArmor += 1;
		SaveManager2 saveManager = SnormsGame.instance2.options.saveData;
		SaveManager2.saveGame(save);

		GameScreen.getInstance().setRoot(new LevelUpScreen());
	}
}

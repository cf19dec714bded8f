/*
 * Buys 50 energy: on click it takes 300 from the slot's money, saves the slot, adds 50 to the
 * energy pool, and schedules a new ArmoryMenu so the checks run again.
 */
package unnamed;

final class BuyEnergyButton extends ButtonWidget
{

	BuyEnergyButton(final Element3 parent, final String caption, final Bitmap icon, final GridPoint offset, final boolean disabled)
	{
		super(parent, caption, icon, offset, disabled);
	}

	@Override
	public final void onClick()
	{
		final SaveGame saveGame = SnormsGame.instance2.options.currentSlot;
		saveGame.money -= 300;
		final SaveManager2 saveManager = SnormsGame.instance2.options.saveData;
		SaveManager2.saveGame(saveGame);
		Player.current.getEnergyPool().increase(50);

		GameApp.instance.scheduler.action = new GameScreen(new ArmoryMenu(), false);
	}

}

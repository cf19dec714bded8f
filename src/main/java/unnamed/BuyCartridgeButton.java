/*
 * Buys 50 cartridges: on click it takes 100 from the slot's money, saves the slot, adds 50 to the
 * ammo pool, and schedules a new ArmoryMenu so the price and pool checks run again.
 */
package unnamed;

final class BuyCartridgeButton extends ButtonWidget
{

	BuyCartridgeButton(final Element3 parent, final String caption, final Bitmap icon, final GridPoint offset, final boolean disabled)
	{
		super(parent, caption, icon, offset, disabled);
	}

	@Override
	public final void onClick()
	{
		final SaveGame saveGame = SnormsGame.instance2.options.currentSlot;
		saveGame.money -= 100;
		final SaveManager2 saveManager = SnormsGame.instance2.options.saveData;
		SaveManager2.saveGame(saveGame);
		Player.current.getAmmoPool().increase(50);

		GameApp.instance.scheduler.action = new GameScreen(new ArmoryMenu(), false);
	}
}

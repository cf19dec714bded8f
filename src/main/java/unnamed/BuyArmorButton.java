/*
 * Buys all missing armor at 8 money per point, refills armor, saves the slot and reopens MainMenu.
 */
package unnamed;

final class BuyArmorButton extends MainMenuButton
{
	BuyArmorButton(Element3 parent, String text, Bitmap image, GridPoint position, boolean disabled)
	{
		super(parent, text, image, position, disabled);
	}

	@Override
	public final void onClick()
	{
		SaveGame s = SnormsGame.instance2.options.currentSlot;
		// The cost is truncated to int; for example, a gap of 2.5 points costs (int)20.0, which is
		// 20.
		int fullArmorCost = (int)(8 * (s.getMaxArmor() - s.armor));
		s.money -= fullArmorCost;
		s.armor = s.getMaxArmor();
		SaveManager2 sm = SnormsGame.instance2.options.saveData;
		SaveManager2.saveGame(s);
		GameScreen.getInstance().setRoot(new MainMenu());
	}
}

/*
 * Buys all missing life at 4 money per point, refills life, saves the slot and reopens MainMenu.
 */
package unnamed;

final class BuyLifeButton extends MainMenuButton
{
	BuyLifeButton(Element3 parent, String text, Bitmap image, GridPoint position, boolean disabled)
	{
		super(parent, text, image, position, disabled);
	}

	@Override
	public final void onClick()
	{
		SaveGame s = SnormsGame.instance2.options.currentSlot;
		// The cost is truncated to int; for example, a gap of 2.5 points costs (int)10.0, which is
		// 10.
		int fullLifeCost = (int)(4 * (s.getMaxLife() - s.life));
		s.money -= fullLifeCost;
		s.life = s.getMaxLife();
		SaveManager2 sm = SnormsGame.instance2.options.saveData;
		SaveManager2.saveGame(s);
		GameScreen.getInstance().setRoot(new MainMenu());
	}
}

/*
 * Level-up window for the current save slot. It shows the remaining points and, for max life, max
 * armor and damage, a label with the current value next to a "+" button. Each button spends a
 * point, saves and rebuilds this screen, so the labels and enabled states are always built from
 * fresh data.
 */
package unnamed;

public final class LevelUpScreen extends DialogWindow
{

	public LevelUpScreen()
	{
		setBackground(getMainWindowImage());

		setText(SnormsGame.getText("menu_levelup") + " !");
		centerWindow();

		SaveGame save = SnormsGame.instance2.options.currentSlot;

		FontRenderer.instance.style.shadow = true;

		// The point count is read once here. A rebuilt screen shows the new value after each
		// upgrade.
		addChild(new OverridableLabel(this, SnormsGame.getText("menu_leveluppoints") + ": " + save.levelUpPoints, GridPoint.obtain(20,40)));

		int position = 0;

		// Each row's label sits at y = 100 + row * (buttonHeight + 10), and its button sits 12 px
		// higher at 88 + the same offset.
		addChild(new OverridableLabel(this, SnormsGame.getText("menu_maxlife") + ": " + save.getMaxLife(), GridPoint.obtain(20,100+position*(ButtonWidget.buttonHeight+10))));
		// The last argument is the disabled flag, so this button is off once no level-up points
		// remain.
		addChild(new IncreaseMaxLifeButton(this, SnormsGame.getText("menu_increase"), getIcon("icon_plus"), GridPoint.obtain(350,88+position*(ButtonWidget.buttonHeight+10)),save.levelUpPoints<=0));
		position += 1;

		addChild(new OverridableLabel(this, SnormsGame.getText("menu_maxarmor") + ": " + save.getMaxArmor(), GridPoint.obtain(20,100+position*(ButtonWidget.buttonHeight+10))));
		// The armor button is also disabled once getMaxArmor() reaches 200. For example, at 200
		// armor it stays off even with 3 points left.
		addChild(new IncreaseMaxArmorButton(this, SnormsGame.getText("menu_increase"), getIcon("icon_plus"), GridPoint.obtain(350,88+position*(ButtonWidget.buttonHeight+10)),((save.getMaxArmor()>=200)||(save.levelUpPoints<=0))));
		position += 1;

		// The damage row shows the raw addDamage count followed by " %".
		addChild(new OverridableLabel(this, SnormsGame.getText("menu_damagemultiplier") + ": " + save.addDamage + " %", GridPoint.obtain(20,100+position*(ButtonWidget.buttonHeight+10))));
		addChild(new IncreaseDamageButton(this, SnormsGame.getText("menu_increase"), getIcon("icon_plus"), GridPoint.obtain(350,88+position*(ButtonWidget.buttonHeight+10)),save.levelUpPoints<=0));
		position += 1;

		// The back button is centered horizontally, 40 px above the bottom edge.
		addChild(new LevelUpBackButton(this, SnormsGame.getText("menu_mainmenu"), getIcon("icon_arrow_2w"), GridPoint.obtain((getSize().width-ButtonThree.button3Width)/2,getSize().height-40)));
	}

	/**
	 * The window is centered in the scene bounds, rounding down on odd leftovers.
	 */
	private void centerWindow()
	{
		GridPoint position = GridPoint.obtain
		(
			(GameApp.instance.sceneManager.getBounds().width-getSize().width)/2,
			(GameApp.instance.sceneManager.getBounds().height-getSize().height)/2
		);
		setOffset(position);
	}

	@Override
	public void invalidateCache()
	{
		super.invalidateCache();
		// After the base invalidation the window is re-centered against the current scene size.
		centerWindow();
	}
}

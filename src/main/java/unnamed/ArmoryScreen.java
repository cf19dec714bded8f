package unnamed;

/**
 * Weapons window of the main menu: each owned weapon with its level, and a button that buys the
 * weapon's next level for Weapon2.getCost() from the save's money.
 */
public final class ArmoryScreen extends DialogWindow
{

	public ArmoryScreen()
	{
		setBackground(getMainWindowImage());
		final SaveGame save = SnormsGame.instance2.options.currentSlot;
		setText(SnormsGame.getText("menu_weapons") + " ( " + save.money + "$ )");
		centerWindow();

		// This sets the shared renderer style, so the shadow stays on for text drawn later until
		// something clears it.
		FontRenderer.instance.style.shadow = true;

		int y = 50;
		for (final Weapon2 w : save.weapons)
		{
			addChild(new OverridableLabel(this, WeaponInfo.getWeapon(w.codename).displayName + " - " + SnormsGame.getText("menu_level") + " " + w.level, GridPoint.obtain(20, y + 12)));
			// The button is disabled when the save's money is below the cost of the weapon's next
			// level.
			addChild(new UpgradeButton(this, w, GridPoint.obtain(getSize().width - ButtonWidget.buttonWidth - 20, y), save.money < w.getCost()));
			// Rows are a button height plus 10 apart. The label sits 12 lower, level with the
			// button's text.
			y += ButtonWidget.buttonHeight + 10;
		}

		addChild(new LevelUpBackButton(this, SnormsGame.getText("menu_mainmenu"), getIcon("icon_arrow_2w"), GridPoint.obtain((getSize().width - ButtonThree.button3Width) / 2, getSize().height - 40)));
	}

	private void centerWindow()
	{
		// The offsets use integer division. For example, an 800-wide scene and a 300-wide window
		// give an x of 250.
		setOffset(GridPoint.obtain((GameApp.instance.sceneManager.getBounds().width - getSize().width) / 2,
				(GameApp.instance.sceneManager.getBounds().height - getSize().height) / 2));
	}

	@Override
	public void invalidateCache()
	{
		super.invalidateCache();
		// The offset depends on the scene bounds, so it is worked out again on every invalidation.
		centerWindow();
	}

	/** Buys the weapon's next level, saves, and shows the window again with the new prices. */
	private static final class UpgradeButton extends ButtonWidget
	{
		private final Weapon2 weapon;

		UpgradeButton(final Element3 parent, final Weapon2 weapon, final GridPoint offset, final boolean disabled)
		{
			super(parent, SnormsGame.getText("menu_weaponupgrade") + "\n( " + weapon.getCost() + "$ )", getIcon("icon_plus"), offset, disabled);
			this.weapon = weapon;
		}

		@Override
		public final void onClick()
		{
			final SaveGame save = SnormsGame.instance2.options.currentSlot;
			// Money must be taken before the level goes up, because getCost is read at the current
			// level.
			save.money -= weapon.getCost();
			weapon.level += 1;
			// Called after the level changes, so the parts follow the new level.
			weapon.updateParts();
			SaveManager2.saveGame(save);
			// The whole window is rebuilt so the money, the levels, the prices and the disabled
			// states match the save.
			GameScreen.getInstance().setRoot(new ArmoryScreen());
		}
	}
}

/*
 * Builds the shop window where the player spends save-game money on ammunition refills. The
 * constructor saves the current slot, scans its weapons for basenames containing "LASER" or
 * "MISSILE", and lays out one row per purchasable pool: cartridges unconditionally, energy cells
 * only with a matching laser weapon, explosives only with a matching missile weapon. Each row
 * shows the pool's current/max value and a buy button that is disabled when money is short or the
 * pool is full. The cartridge and energy buttons build a new ArmoryMenu after buying, so labels
 * and enabled states are recomputed from fresh state.
 */
package unnamed;

public final class ArmoryMenu extends DialogWindow
{

	public ArmoryMenu()
	{
		this.setBackground(DialogWindow.getMainWindowImage());
		this.centerWindow();

		FontRenderer.instance.style.shadow = true;

		boolean hasLaser = false;
		boolean hasMissile = false;

		final SaveGame saveGame = SnormsGame.instance2.options.currentSlot;
		final SaveManager2 saveManager = SnormsGame.instance2.options.saveData;
		// Runs every time the window is built, and the cartridge and energy buttons rebuild it, so
		// the slot is written again after each of those purchases.
		SaveManager2.saveGame(saveGame);

		this.setText(SnormsGame.getText("menu_armory") + " ( " + saveGame.money + "$ )");

		// A match anywhere in the basename counts, and several matching weapons still add only one
		// row per kind.
		for (final Weapon2 w : saveGame.weapons)
		{
			if (w.basename.contains("LASER"))
			{
				hasLaser = true;
			}
			if (w.basename.contains("MISSILE"))
			{
				hasMissile = true;
			}
		}

		final int weaponCount = saveGame.weapons.size();

		final int height =
		        (saveGame.weapons.size() + (hasLaser ? 1 : 0) + (hasMissile ? 1 : 0))
		                * 90;
		final IntRect bounds = new IntRect(20, 40, 490, 300);
		SnormsGame.getText("menu_ammunitions");
		final TextPanel p = new TextPanel(this, bounds);

		this.addChild(p);

		// each ammunition row is 90 pixels high
		int y = 50;
		// Rows start at y=50 and advance by 90: cartridge at 50, energy at 140, and explosive at
		// 230 with a laser row or at 140 without one.
		final short x = 10;

		FontRenderer.instance.style.shadow = true;
		this.addChild(new OverridableLabel(p,
		        SnormsGame.getText("menu_ammunitionscartridge")
		                + " ("
		                + Player.current.getAmmoPool().getValue()
		                + "/"
		                + Player.current.getAmmoPool().getMax()
		                + ")",
		        GridPoint.obtain(x, y)));
		// The button is disabled when money is below the 100 price or the pool is at or above its
		// max; for example 80$ disables it even with an empty pool.
		boolean disabled = false;
		if (saveGame.money < 100)
		{
			disabled = true;
		}
		if ((Player.current.getAmmoPool().getValue()) >= Player.current.getAmmoPool().getMax())
		{
			disabled = true;
		}
		// Placed 10 px in from the panel's right edge and 20 px above the label's y; the energy
		// and explosive buttons below sit 30 px above theirs.
		this.addChild(new BuyCartridgeButton(p,
		        SnormsGame.getText("menu_buy") + " 50\n( 100$ )",
		        DialogWindow.getIcon("icon_cartridge"),
		        GridPoint.obtain(p.getSize().width - ButtonWidget.buttonWidth - 10, y - 20),
		        disabled));

		y += 90;

		if (hasLaser)
		{
			// The shadow flag lives on the shared font renderer, and other widgets such as
			// EpisodeButton2.paint switch it off, so it is set again before each label.
			FontRenderer.instance.style.shadow = true;
			this.addChild(new OverridableLabel(p,
			        SnormsGame.getText("menu_ammunitionscell")
			                + " ("
			                + Player.current.getEnergyPool().getValue()
			                + "/"
			                + Player.current.getEnergyPool().getMax()
			                + ")",
			        GridPoint.obtain(x, y)));
			// The same flag is reused for every row, so it has to be reset here or the cartridge
			// row's result would carry over.
			disabled = false;
			if (saveGame.money < 300)
			{
				disabled = true;
			}
			if (Player.current.getEnergyPool().getValue() >= Player.current.getEnergyPool().getMax())
			{
				disabled = true;
			}
			this.addChild(new BuyEnergyButton(p,
			        SnormsGame.getText("menu_buy") + " 50\n( 300$ )",
			        DialogWindow.getIcon("icon_energy"),
			        GridPoint.obtain(p.getSize().width - ButtonWidget.buttonWidth - 10, y - 30),
			        disabled));

			y += 90;
		}

		if (hasMissile)
		{
			FontRenderer.instance.style.shadow = true;
			// The explosive row shows the armor pool's value and max, and its "full" check below
			// reads the same pool.
			this.addChild(new OverridableLabel(p,
			        SnormsGame.getText("menu_ammunitionsexplosive")
			                + " ("
			                + Player.current.getArmorPool().getValue()
			                + "/"
			                + Player.current.getArmorPool().getMax()
			                + ")",
			        GridPoint.obtain(x, y)));
			disabled = false;
			if (saveGame.money < 600)
			{
				disabled = true;
			}
			if (Player.current.getArmorPool().getValue() >= Player.current.getArmorPool().getMax())
			{
				disabled = true;
			}
			this.addChild(new PayToProceedButton(p,
			        SnormsGame.getText("menu_buy") + " 20\n( 600 $)",
			        DialogWindow.getIcon("icon_explosive"),
			        GridPoint.obtain(p.getSize().width - ButtonWidget.buttonWidth - 10, y - 30),
			        disabled));
		}

		// The resume button is centred horizontally and placed 50 px above the bottom of the
		// window.
		y = this.getSize().height - 50;

		this.addChild(new ResumeGameButton(this,
		        SnormsGame.getText("menu_resume"),
		        DialogWindow.getIcon("icon_arrow_2w"),
		        GridPoint.obtain((this.getSize().width - ButtonThree.button3Width) / 2, y)));

		this.move(1);
	}

	/**
	 * Centres the window in the scene bounds with integer division; for example a 1024-wide scene
	 * and a 560-wide window give an x offset of 232.
	 */
	private void centerWindow()
	{
		this.setOffset(GridPoint.obtain((GameApp.instance.sceneManager.getBounds().width - this.getSize().width) / 2,
		        (GameApp.instance.sceneManager.getBounds().height - this.getSize().height) / 2));
	}

	/**
	 * Re-centring after the superclass clears its cache keeps the offset matched to the current
	 * scene bounds.
	 */
	@Override
	public final void invalidateCache()
	{
		super.invalidateCache();
		this.centerWindow();
	}
}

/*
 * Builds the offline main menu for the current save slot as a full-width, 440-pixel-tall window
 * centred in the scene. Play buttons sit on the right, shop and upgrade buttons in the middle, and
 * life, armor and money are drawn on the left. The images load once into static fields that all
 * instances share. invalidateCache re-centres the window and rebuilds every child button, so
 * labels, costs and disabled states follow the slot's current values.
 */
package unnamed;

public final class MainMenu extends DialogWindow
{
	private static Bitmap meccaImage = null;
	private static Bitmap logoImage = null;
	private static Bitmap barBackImage = null;
	private static Bitmap lifeBarImage = null;
	private static Bitmap armorBarImage = null;
	/**
	 * Slot captured at construction; every label, cost and bar reads from it, so this menu keeps
	 * showing it even if currentSlot is later replaced.
	 */
	private final SaveGame gameState;

	public MainMenu()
	{
		GameScreen.initialized = true;
		// Only meccaImage is tested, because all five images are assigned together in this block.
		if (meccaImage == null)
		{
			meccaImage = SnormsGame.loadAsset("offline", "ui", "main_menu_mecca.png");
			logoImage = SnormsGame.loadAsset("offline", "ui", "main_menu_logo_snorms.png");
			barBackImage = SnormsGame.loadAsset("offline", "ui", "main_menu_bar_back.png");
			lifeBarImage = SnormsGame.loadAsset("offline", "ui", "main_menu_bar_life.png");
			armorBarImage = SnormsGame.loadAsset("offline", "ui", "main_menu_bar_armor.png");
		}
		this.gameState = SnormsGame.instance2.options.currentSlot;
		this.setBackground(Bitmap.create(1, 1));
		this.setText("");
		this.centerOnScreen();
		this.addButtons();
		this.move(1);
	}

	private void addButtons()
	{
		int offlineButtonHeight = PlayButton.playHeight + 2;
		int playButtonHeight = PlayButton.playHeight + 2;
		int levelUpPoints = this.gameState.levelUpPoints;
		// Count passed to DifficultyButton2: 1 by default, 2 once map 14 is done and 3 once map 30
		// is done. On Nightmare only hard completions count, and the map 30 check runs second so
		// it overrides map 14.
		int pendingLevelUps = 1;
		if(gameState.difficulty == Difficulty.Nightmare)
		{
			if(gameState.getMap(14).completedHard) pendingLevelUps = 2;
			if(gameState.getMap(30).completedHard) pendingLevelUps = 3;
		}
		else
		{
			if(gameState.getMap(14).completed) pendingLevelUps = 2;
			if(gameState.getMap(30).completed) pendingLevelUps = 3;
		}
		// The four play buttons stack at the right edge from y=98, each placed offlineButtonHeight
		// (playHeight plus 2) below the one before.
		this.addChild(new DifficultyButton2(this, "", GridPoint.obtain(this.getSize().width - PlayButton.playWidth, 98),pendingLevelUps));
		this.addChild(new NewGameButton(this, "", GridPoint.obtain(this.getSize().width - PlayButton.playWidth, 98 + offlineButtonHeight)));
		this.addChild(new PlayOptionsButton(this, "", GridPoint.obtain(this.getSize().width - PlayButton.playWidth, 98 + offlineButtonHeight * 2)));
		this.addChild(new QuitButton3(this, "", GridPoint.obtain(this.getSize().width - PlayButton.playWidth, 98 + offlineButtonHeight * 3)));
		this.addChild(new MapPreviewButton(this, GridPoint.obtain(12, 95), new Size(175, 185)));
		// The weapons button needs more than one weapon and the level-up button a level above 1.
		// The slots at y=120 plus multiples of playButtonHeight stay fixed even when a button is
		// hidden.
		if (this.gameState.weapons.size() > 1)
		{
			this.addChild(new WeaponsButton(this, SnormsGame.getText("menu_weapons") + "\n(" + SnormsGame.getText("menu_weaponupgrade") + ")", getIcon("icon_uzi"), GridPoint.obtain(215, 120)));
		}
		if (this.gameState.level > 1)
		{
			this.addChild(new LevelUpButton(this, SnormsGame.getText("menu_levelup") + " " + this.gameState.level + "\n(" + levelUpPoints + " points)", getIcon("icon_arrow_2n"), GridPoint.obtain(215, 120 + playButtonHeight)));
		}
		// Life costs 4 and armor 8 per missing point, the same as in BuyLifeButton and
		// BuyArmorButton. A purchase is disabled when its cost exceeds money or is zero or less,
		// so a full bar, which costs 0, disables it.
		int fullLifeCost = (int)(4 * (this.gameState.getMaxLife() - this.gameState.life));
		this.addChild(new BuyLifeButton(this, SnormsGame.getText("menu_fulllife") + "\n( " + fullLifeCost + "$ )", getIcon("icon_heart"), GridPoint.obtain(215, 120 + playButtonHeight * 2), fullLifeCost > this.gameState.money || fullLifeCost <= 0));
		int fullArmorCost = (int)(8 * (this.gameState.getMaxArmor() - this.gameState.armor));
		this.addChild(new BuyArmorButton(this, SnormsGame.getText("menu_fullarmor") + "\n( " + fullArmorCost + "$ )", getIcon("icon_shield"), GridPoint.obtain(215, 120 + playButtonHeight * 3), fullArmorCost > this.gameState.money || fullArmorCost <= 0));
		// The debug button is added only when GameApp.enabled is set, and sits bottom-left, 40 px
		// above the window's bottom edge.
		if (GameApp.enabled)
		{
			this.addChild(new DebugButton(this, "Debug", getIcon("icon_arrow_2w"), GridPoint.obtain(10, this.getSize().height - 40)));
		}
	}

	public static void noOp()
	{
	}

	private void centerOnScreen()
	{
		// Centres the window in the scene; for example, bounds of 800x600 with a size of 800x440
		// give an offset of (0,80).
		this.setOffset(GridPoint.obtain((GameApp.instance.sceneManager.getBounds().width - this.getSize().width) / 2, (GameApp.instance.sceneManager.getBounds().height - this.getSize().height) / 2));
	}

	@Override
	public final void invalidateCache()
	{
		super.invalidateCache();
		this.centerOnScreen();
		// Children are cleared first so that addButtons does not add a second set of buttons.
		this.children.clear();
		this.addButtons();
	}
	private final Size size2 = new Size(0, 0);

	static
	{
		PooledColor.obtainRgbInt(96, 94, 75);
	}

	@Override
	public final void paint(Renderer painter)
	{
		FontRenderer.instance.style.color = PooledColor.WHITE;
		FontRenderer.instance.style.shadow = true;
		// Vertically centres the 440-pixel content in the scene height, so a height of 600 gives
		// 80; every y coordinate below adds this offset.
		int offset = (GameApp.instance.sceneManager.getBounds().height - 440) / 2;
		painter.drawImageAt(meccaImage, 0, offset + 76);
		painter.drawImageAt(MainMenu.logoImage, (this.getSize().width - MainMenu.logoImage.getWidth()) / 2, offset + 10);
		painter.drawImageAt(MainMenu.barBackImage, 43, offset + 295);
		painter.drawImageAt(MainMenu.barBackImage, 43, offset + 325);
		// The bars are clipped, not scaled: the drawn width is the image width times the fill
		// fraction, so 0.5 on a 200 px image draws 100 px.
		float lifePercent = this.gameState.life / this.gameState.getMaxLife();
		painter.drawImageRegion(MainMenu.lifeBarImage, 43, offset + 295, 0, 0, (int)(MainMenu.lifeBarImage.getWidth() * lifePercent), MainMenu.lifeBarImage.getHeight());
		float armorPercent = this.gameState.armor / this.gameState.getMaxArmor();
		painter.drawImageRegion(MainMenu.armorBarImage, 43, offset + 325, 0, 0, (int)(MainMenu.armorBarImage.getWidth() * armorPercent), MainMenu.armorBarImage.getHeight());
		long moneyLeft = this.gameState.money;
		FontRenderer.instance.drawRightAligned(moneyLeft + " $", 183, offset + 359, painter);
		FontRenderer.instance.style.color = PooledColor.WHITE;
		FontRenderer.instance.style.shadow = false;
		FontRenderer.instance.drawRightAligned("Snorms build 1006 (2013/07/25)", GameApp.instance.sceneManager.getBounds().width - 3, GameApp.instance.sceneManager.getBounds().height - FontRenderer.instance.begin() - 3, painter);
		super.paint(painter);
	}

	@Override
	public final Size getSize()
	{
		// Reuses one Size object on every call, so callers must not keep it; width follows the
		// current scene width and height stays 440.
		this.size2.width = GameApp.instance.sceneManager.getBounds().width;
		this.size2.height = 440;
		return this.size2;
	};
}

/*
 * Builds the play-options hub. It saves the current slot on opening, then lays out centred rows of
 * buttons separated by thin image-panel lines, with a main-menu button at the bottom. The rows
 * hold game mode; graphics, input and sound; achievements and credits; and the level editor.
 */
package unnamed;

public final class PlayOptionsMenu extends DialogWindow
{
	public PlayOptionsMenu()
	{
		this.setBackground(getMainWindowImage());
		this.centerOnScreen();
		FontRenderer.instance.style.shadow = true;
		SaveGame game = SnormsGame.instance2.options.currentSlot;
		SaveManager2 manager = SnormsGame.instance2.options.saveData;
		// The slot is written every time this menu opens, including on return from OptionsMenu
		// through Back or Save.
		SaveManager2.saveGame(game);
		this.setText(SnormsGame.getText("menu_playoptions"));
		// Rows start at y=50, each buttonHeight+20 below the last, and buttons in a row are
		// buttonWidth+10 apart.
		int verticalSpacing = OfflineButtonA.buttonHeight + 20;
		int horizontalSpacing = OfflineButtonA.buttonWidth + 10;
		int verticalSpacing2 = 50;
		int horizontalSpacing2 = (this.getSize().width - OfflineButtonA.buttonWidth) / 2;
		this.addChild(new GameModeButton2(this, SnormsGame.getText("menu_gamemode"), getIcon("icon_shield"), GridPoint.obtain(horizontalSpacing2, verticalSpacing2)));
		verticalSpacing2 += verticalSpacing;
		// Three buttons centre by starting one spacing left of the centred spot. With a 500-wide
		// window and 120-wide buttons, (500-120)/2 - 130 = 60, then 190 and 320.
		horizontalSpacing2 = (this.getSize().width - OfflineButtonA.buttonWidth) / 2 - horizontalSpacing;
		// Each separator is 400 wide and 2 high, centred, and drawn 10 px above the row that
		// follows it.
		this.addChild(new ImagePanel(this, new IntRect(this.getSize().width / 2 - 200, verticalSpacing2 - 10, 400, 2)));
		this.addChild(new GraphicalOptionsButton(this, SnormsGame.getText("menu_options_graphical"), getIcon("icon_fourcross"), GridPoint.obtain(horizontalSpacing2, verticalSpacing2)));
		horizontalSpacing2 += horizontalSpacing;
		this.addChild(new InputOptionsButton(this, SnormsGame.getText("menu_options_inputs"), getIcon("icon_reload"), GridPoint.obtain(horizontalSpacing2, verticalSpacing2)));
		horizontalSpacing2 += horizontalSpacing;
		this.addChild(new SoundOptionsButton(this, SnormsGame.getText("menu_options_sound"), getIcon("icon_sound"), GridPoint.obtain(horizontalSpacing2, verticalSpacing2)));
		verticalSpacing2 += verticalSpacing;
		// Two buttons centre by shifting half a spacing left, so the pair straddles the centre.
		horizontalSpacing2 = (this.getSize().width - OfflineButtonA.buttonWidth) / 2 - horizontalSpacing / 2;
		this.addChild(new ImagePanel(this, new IntRect(this.getSize().width / 2 - 200, verticalSpacing2 - 10, 400, 2)));
		this.addChild(new AchievementsButton(this, SnormsGame.getText("menu_achievements"), getIcon("icon_new"), GridPoint.obtain(horizontalSpacing2, verticalSpacing2)));
		horizontalSpacing2 += horizontalSpacing;
		this.addChild(new CreditsButton(this, SnormsGame.getText("menu_credits"), getIcon("icon_new"), GridPoint.obtain(horizontalSpacing2, verticalSpacing2)));
		verticalSpacing2 += verticalSpacing;
		this.addChild(new ImagePanel(this, new IntRect(this.getSize().width / 2 - 200, verticalSpacing2 - 10, 400, 2)));
		horizontalSpacing2 = (this.getSize().width - OfflineButtonA.buttonWidth) / 2;
		this.addChild(new LevelEditorButton(this, SnormsGame.getText("menu_leveleditor"), getIcon("icon_save"), GridPoint.obtain(horizontalSpacing2, verticalSpacing2)));
		verticalSpacing2 += verticalSpacing;
		{
			IntRect line = new IntRect(this.getSize().width / 2 - 200, verticalSpacing2 - 10, 400, 2);
			this.addChild(new ImagePanel(this, line));
		}
		// The main-menu button is centred 45 px above the window's bottom edge.
		this.addChild(new BackToMainMenuButton(this, SnormsGame.getText("menu_mainmenu"), getIcon("icon_arrow_2w"), GridPoint.obtain((this.getSize().width - ButtonThree.button3Width) / 2, this.getSize().height - 45)));
		this.move(0);
	}

	private void centerOnScreen()
	{
		this.setOffset(GridPoint.obtain((GameApp.instance.sceneManager.getBounds().width - this.getSize().width) / 2, (GameApp.instance.sceneManager.getBounds().height - this.getSize().height) / 2));
	}

	@Override
	public final void invalidateCache()
	{
		super.invalidateCache();
		this.centerOnScreen();
	}
}

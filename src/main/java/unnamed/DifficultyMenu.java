/*
 * Builds the difficulty dialog for the current save slot. Each difficulty gets a button, stacked
 * down the middle of the window, and the one matching the slot's difficulty shows a check icon. A
 * back button sits at the bottom. The slot is saved as the dialog opens. Each difficulty button
 * writes its choice, saves the slot and sets a fresh DifficultyMenu as the screen root, so the
 * check icons change only by rebuilding the dialog, never in place.
 */
package unnamed;

public final class DifficultyMenu extends DialogWindow {

    public DifficultyMenu() {
        setBackground(DialogWindow.getMainWindowImage());
        centerOnScreen();
        FontRenderer.instance.style.shadow = true;
        SaveGame saveGame = SnormsGame.instance2.options.currentSlot;
        SaveManager2 save = SnormsGame.instance2.options.saveData;
        SaveManager2.saveGame(saveGame);
        setText(SnormsGame.getText("menu_difficulty"));
        addChild(new OverridableLabel(this, SnormsGame.getText("menu_difficulty")+":", GridPoint.obtain(20, 55)));
        // Used as the x coordinate of every difficulty button: half the width left over beside one
        // OfflineButtonA.buttonWidth button, which centres it horizontally.
        int centerYpos = (getSize().width - OfflineButtonA.buttonWidth) / 2;
        int _buttonHeight = OfflineButtonA.buttonHeight;
        int margin = 2;
        int padding = 70;
        // Each row moves down by one button height plus the 2-pixel margin; with a 30-pixel button
        // height the rows would sit at y 70, 102, 134 and 166.
        int buttonPaddingHeight = _buttonHeight + margin;
        
        EasyButton easyButton = new EasyButton(this, SnormsGame.getText("menu_easy"), saveGame.difficulty == Difficulty.Easy ? DialogWindow.getIcon("icon_check") : DialogWindow.getIcon("icon_empty"), GridPoint.obtain(centerYpos, padding));
        addChild(easyButton);
        padding += buttonPaddingHeight;
        
        NormalButton normalButton = new NormalButton(this, SnormsGame.getText("menu_normal"), saveGame.difficulty == Difficulty.Normal ? DialogWindow.getIcon("icon_check") : DialogWindow.getIcon("icon_empty"), GridPoint.obtain(centerYpos, padding));
        addChild(normalButton);
        padding += buttonPaddingHeight;
        
        HardButton hardButton = new HardButton(this, SnormsGame.getText("menu_hard"), saveGame.difficulty == Difficulty.Hard ? DialogWindow.getIcon("icon_check") : DialogWindow.getIcon("icon_empty"), GridPoint.obtain(centerYpos, padding));
        addChild(hardButton);
        padding += buttonPaddingHeight;
        
        // Nightmare can be chosen only once map 1 is discovered on hard; otherwise a locked
        // button with no action takes its place.
        if(saveGame.getMap(1).discoveredHard) {
            NightmareButton nightmareButton =  new NightmareButton(this, SnormsGame.getText("menu_nightmare"), saveGame.difficulty == Difficulty.Nightmare ? DialogWindow.getIcon("icon_check") : DialogWindow.getIcon("icon_empty"), GridPoint.obtain(centerYpos, padding));
            addChild(nightmareButton);
        } else {
            LockedNightmareButton lockedNightmareButton = new LockedNightmareButton(this, SnormsGame.getText("menu_nightmare"), GridPoint.obtain(centerYpos, padding));
            addChild(lockedNightmareButton);
        }
        // Unlike the other menus' back buttons, ToMainMenuButton resets the options before
        // returning; it is centred for ButtonThree.button3Width, 45 pixels above the window's
        // bottom edge.
        ToMainMenuButton backToMainMenuButton = new ToMainMenuButton(this, SnormsGame.getText("menu_mainmenu"), 
                DialogWindow.getIcon("icon_arrow_2w"),
                GridPoint.obtain((getSize().width - ButtonThree.button3Width) / 2, getSize().height - 45));
        addChild(backToMainMenuButton);
        move(0);
    }

    private void centerOnScreen() {
        setOffset(GridPoint.obtain((GameApp.getInstance().sceneManager.getBounds().width - getSize().width) / 2, (GameApp.getInstance().sceneManager.getBounds().height - getSize().height) / 2));
    }

    @Override
    public final void invalidateCache() {
        super.invalidateCache();
        centerOnScreen();
    }
}

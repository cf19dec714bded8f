/*
 * Builds the options dialog after saving the current slot. A row of three buttons opens the
 * graphics, input and sound settings. The bottom of the dialog depends on state: while in game it
 * offers suicide and resume, and otherwise it offers achievements, credits and a return to the
 * main menu. The dialog recentres on cache invalidation.
 */
package unnamed;

public final class OptionsScreen extends DialogWindow {

    public OptionsScreen() {

        setBackground(DialogWindow.getMainWindowImage());
        centerOnScreen();

        FontRenderer.instance.style.shadow = true;

        SaveGame saveGame = SnormsGame.instance2.options.currentSlot;
        SaveManager2.saveGame(saveGame);

        setText(SnormsGame.getText("menu_options"));

        // Neighbouring buttons in the row are one button width plus 10 pixels apart, and the row
        // sits at y 60 plus one button height plus 2.
        int btnHeight = OfflineButtonA.buttonHeight + 2;
        int btnWidth = OfflineButtonA.buttonWidth + 10;

        int pos = 60;
        // The three x positions are c - btnWidth, c and c + btnWidth, where c = (width -
        // buttonWidth) / 2. With a 400-wide window and buttonWidth 100, c is 150 and the buttons
        // land at x 40, 150 and 260.
        addChild(new GraphicalOptionsButton2(this, SnormsGame.getText("menu_options_graphical"), DialogWindow.getIcon("icon_fourcross"), GridPoint.obtain((((getSize().width - OfflineButtonA.buttonWidth) / 2) - btnWidth), pos + btnHeight)));
        addChild(new InputOptionsButton2(this, SnormsGame.getText("menu_options_inputs"), DialogWindow.getIcon("icon_reload"), GridPoint.obtain((((getSize().width - OfflineButtonA.buttonWidth) / 2) - btnWidth) + btnWidth, pos + btnHeight)));
        addChild(new SoundOptionsButton2(this, SnormsGame.getText("menu_options_sound"), DialogWindow.getIcon("icon_sound"), GridPoint.obtain((((getSize().width - OfflineButtonA.buttonWidth) / 2) - btnWidth) + (btnWidth << 1), pos + btnHeight)));

        if (SnormsGame.isInGame()) {
            addChild(new SuicideButton(this, SnormsGame.getText("menu_suicide"), DialogWindow.getIcon("icon_poweroff"), GridPoint.obtain(((getSize().width - ButtonThree.button3Width) / 2), 250)));
            addChild(new ResumeFromOptionsButton(this, SnormsGame.getText("menu_resume"), DialogWindow.getIcon("icon_arrow_2w"), GridPoint.obtain(((getSize().width - ButtonThree.button3Width) / 2), getSize().height - 50)));
        } else {
            // The achievements and credits buttons sit 150 pixels left and right of the centred
            // position, 55 pixels plus one button height above the bottom edge.
            int b = 150;
            addChild(new OpenScreenAButton(this, SnormsGame.getText("menu_achievements"), DialogWindow.getIcon("icon_new"), GridPoint.obtain(((getSize().width - OfflineButtonA.buttonWidth) / 2) - b, getSize().height - 55 - OfflineButtonA.buttonHeight)));
            addChild(new OpenScreenBButton(this, SnormsGame.getText("menu_credits"), DialogWindow.getIcon("icon_new"), GridPoint.obtain(((getSize().width - OfflineButtonA.buttonWidth) / 2) + b, getSize().height - 55 - OfflineButtonA.buttonHeight)));

            addChild(new ReturnToMenuButton(this, SnormsGame.getText("menu_mainmenu"), DialogWindow.getIcon("icon_arrow_2w"), GridPoint.obtain(((getSize().width - ButtonThree.button3Width) / 2), getSize().height - 50)));
        }

        select(1);
    }

    private void centerOnScreen() {
        setOffset(GridPoint.obtain(
                ((GameApp.instance.sceneManager.getBounds().width - getSize().width) / 2),
                ((GameApp.instance.sceneManager.getBounds().height - getSize().height) / 2))
        );
    }

    @Override
    public void invalidateCache() {
        super.invalidateCache();

        centerOnScreen();
    }
}

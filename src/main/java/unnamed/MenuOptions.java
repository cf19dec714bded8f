/*
 * Builds the in-game menu dialog. The title shows the current slot's money, four buttons open the
 * map, the bonus shop, the armory and the options, and a resume button returns to play. All
 * buttons are centred horizontally, and the dialog recentres whenever its cache is invalidated.
 */
package unnamed;

public final class MenuOptions extends DialogWindow {

    public MenuOptions() {

        SaveGame saveGame = SnormsGame.instance2.options.currentSlot;

        setBackground(DialogWindow.getMainWindowImage());
        setText(SnormsGame.getText("menu_menu") + " ( " + saveGame.money + "$ )");

        centerOnScreen();

        // The four menu buttons are stacked 70 pixels apart at y 50, 120, 190 and 260, and the
        // resume button sits 50 pixels above the bottom edge.
        addChild(new MapButton(this, SnormsGame.getText("menu_map"), DialogWindow.getIcon("icon_new"), GridPoint.obtain(((getSize().width - ButtonBase.buttonWidth) / 2), 50)));
        addChild(new BonusButton(this, SnormsGame.getText("menu_bonus"), DialogWindow.getIcon("icon_shield"), GridPoint.obtain(((getSize().width - ButtonBase.buttonWidth) / 2), 120)));
        addChild(new AmmoButton(this, SnormsGame.getText("menu_ammos"), DialogWindow.getIcon("icon_cartridge"), GridPoint.obtain(((getSize().width - ButtonBase.buttonWidth) / 2), 190)));
        addChild(new OptionsButton2(this, SnormsGame.getText("menu_options"), DialogWindow.getIcon("icon_new"), GridPoint.obtain(((getSize().width - ButtonBase.buttonWidth) / 2), 260)));

        addChild(new ResumeFromMainMenuButton(this, SnormsGame.getText("menu_resume"), DialogWindow.getIcon("icon_arrow_2w"), GridPoint.obtain(((getSize().width - ButtonThree.button3Width) / 2), getSize().height - 50)));

        select(1);
    }

    /**
     * Centres the window in the scene bounds. For example, 800-wide bounds and a 400-wide window
     * give x 200.
     */
    private void centerOnScreen() {
        setOffset(GridPoint.obtain((GameApp.instance.sceneManager.getBounds().width - getSize().width) / 2, (GameApp.instance.sceneManager.getBounds().height - getSize().height) / 2));
    }

    @Override
    public void invalidateCache() {
        super.invalidateCache();
        centerOnScreen();
    }

    @Override
    public void paint(Renderer renderer) {
        super.paint(renderer);
    }
}

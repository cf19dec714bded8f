/*
 * Lists every Perk as a row, under an intro label and above a back button. Each row has a toggle
 * button on the left showing enable or disable for the current slot, and a description label
 * beside it. A perk the slot has not unlocked shows the n/a text and lock icon, and its button is
 * built with the locked flag set. Clicking a button toggles its perk and rebuilds this menu, since
 * each row's text is fixed from the slot's state when the menu is constructed.
 */
package unnamed;

public final class GameModeMenu extends DialogWindow {

    public GameModeMenu() {
        SaveGame saveGame = SnormsGame.instance2.options.currentSlot;
        setBackground(DialogWindow.getMainWindowImage());
        setText(SnormsGame.getText("menu_gamemode"));
        centerOnScreen();
        OverridableLabel label =  new OverridableLabel(this, SnormsGame.getText("menu_gamemodeintro"), GridPoint.obtain(20, 40));
        // The intro label spans the window width less 20 pixels on each side.
        label.size = new Size(getSize().width - 40, 40);
        label.color = Colors.baseColor;
        int offset = 200;
        int spread = 10;
        // Rows start at y 200 and each one steps down by button3Height plus 10, so row 2 sits at
        // 200 + 2 × (button3Height + 10).
        int paddingY = ButtonThree.button3Height + spread;
        int x = 20;
        
        addChild(label);
        
        Perk perk;
        Perk[] perks;
        int len = (perks = Perk.values()).length;
        for(int i = 0; i < len; i++) {
           perk = perks[i];
           Bitmap image = getIcon("icon_empty");
           String name = SnormsGame.getText("menu_enable");
           if(saveGame.isToggled(perk)) {
               name = SnormsGame.getText("menu_disable");
               image = getIcon("icon_check");
           }
           // Checked after the toggled state, so a perk that is not unlocked shows the lock even
           // if it is toggled in the slot.
           if(!perk.isUnlockedBy(saveGame)) {
               name = SnormsGame.getText("menu_na");
               image = getIcon("icon_lockon");
           }
           GameModeButton _button = new GameModeButton(this, name, image, GridPoint.obtain(x, offset + i * paddingY), !perk.isUnlockedBy(saveGame), saveGame, perk);
           addChild(_button);
           // The text key is "gamemode_description_" followed by the perk's string form; the label
           // starts at x 150, 10 pixels lower than its button.
           OverridableLabel _label = new OverridableLabel(this, SnormsGame.getText((new StringBuilder("gamemode_description_")).append(perk).toString()), GridPoint.obtain(150, offset + i * paddingY + spread));
           _label.size = new Size(getSize().width - 180, 20);
           addChild(_label);
        }
        // Centred for ButtonBase.buttonWidth with its bottom 10 pixels above the window's bottom
        // edge.
        ReturnToMainMenuButton mainMenuButton = new ReturnToMainMenuButton(this, SnormsGame.getText("menu_back"), DialogWindow.getIcon("icon_arrow_2w"), GridPoint.obtain((getSize().width - ButtonBase.buttonWidth) / 2, (getSize().height - ButtonThree.button3Height) - spread));
        addChild(mainMenuButton);
    }

    @Override
    public final void paint(Renderer renderer) {
        super.paint(renderer);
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

/*
 * Builds the bonus shop dialog after saving the current slot, then lists nine power-ups, each on
 * its own row as an icon, a label and a buy button. A row's button is disabled, and a reason
 * replaces its name and price, when the player already has a power-up, lacks the money or has too
 * low a level. A resume button sits at the bottom, and the dialog recentres whenever its cache is
 * invalidated.
 */
package unnamed;

import java.util.ArrayList;

public final class BonusShopScreen extends DialogWindow {

    public BonusShopScreen() {

        setBackground(DialogWindow.getMainWindowImage());
        centerOnScreen();

        FontRenderer.instance.style.shadow = true;

        SaveGame saveGame = SnormsGame.instance2.options.currentSlot;
        // The current slot is persisted each time the shop opens, and the title then shows that
        // slot's money.
        SaveManager2.saveGame(saveGame);

        setText(SnormsGame.getText("menu_bonus") + " ( " + saveGame.money + "$ )");

        ArrayList<PowerUpFactory> powerUps = new ArrayList<>();
        powerUps.add(new PowerUpFactory("SmallLifePowerUp"));
        powerUps.add(new PowerUpFactory("DecoyPowerUp"));
        powerUps.add(new PowerUpFactory("InvisiblePowerUp"));
        powerUps.add(new PowerUpFactory("MatrixPowerUp"));
        powerUps.add(new PowerUpFactory("BigLifePowerUp"));
        powerUps.add(new PowerUpFactory("ArmorPowerUp"));
        powerUps.add(new PowerUpFactory("InvinciblePowerUp"));
        powerUps.add(new PowerUpFactory("DeflectorPowerUp"));
        powerUps.add(new PowerUpFactory("DamageBoostPowerUp"));

        for (int i = 0; i < powerUps.size(); i++) {

            // Rows are 37 pixels apart starting at 44. For i = 2, pos = 44 + 74 = 118, which puts
            // the icon at y 128, the label at y 122 and the button at y 111.
            int pos = 44 + (i * 37);

            PowerUpFactory powerup = powerUps.get(i);

            String hint = "";
            boolean disabled = false;

            // The checks run in order and each one overwrites hint. With an active power-up, too
            // little money and too low a level all at once, the row shows only Need more
            // experience.
            if (Player.current.getPowerUps().size() > 0) {
                disabled = true;
                hint = "Active power up";
            }

            if (saveGame.money < powerup.create().getCost()) {
                disabled = true;
                hint = "Not enough money";
            }

            if (saveGame.level < powerup.create().getDuration()) {
                disabled = true;
                hint = "Need more experience";
            }

            ImageWidget image = new ImageWidget(this, powerup.sprite, true, GridPoint.obtain(155, pos + 10));
            image.scale = .5f;
            addChild(image);

            FontRenderer.instance.style.shadow = true;

            // A non-empty hint replaces the name and price and is drawn 5 pixels further right, at
            // x 175 instead of 170.
            if (hint.length() > 0) {
                addChild(new OverridableLabel(this, hint, GridPoint.obtain(175, pos + 4)));
            } else {
                addChild(new OverridableLabel(this, powerup.create().getName() + " - " + powerup.create().getCost() + "$", GridPoint.obtain(170, pos + 4)));
            }

            addChild(new BuyPowerUpButton(this, SnormsGame.getText("menu_buy"), DialogWindow.getIcon("icon_coins"), GridPoint.obtain(30, pos - 7), disabled, saveGame, powerup));
        }

        addChild(new ResumeFromBonusButton(this, SnormsGame.getText("menu_resume"), DialogWindow.getIcon("icon_arrow_2w"), GridPoint.obtain(((getSize().width - ButtonThree.button3Width) / 2), getSize().height - 40)));

        select(0);
    }

    private void centerOnScreen() {
        setOffset(GridPoint.obtain((GameApp.instance.sceneManager.getBounds().width - getSize().width) / 2, (GameApp.instance.sceneManager.getBounds().height - getSize().height) / 2));
    }

    @Override
    public void invalidateCache() {
        super.invalidateCache();
        centerOnScreen();
    }
}

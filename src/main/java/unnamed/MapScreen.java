/*
 * Shows the map dialog for the current level. When the player has completed the level, it lists
 * secrets found, money boxes collected and persistent enemies killed, and paint draws a minimap
 * scaled to fit. Otherwise it offers a buy button whose price grows with the level's recommended
 * level. A resume button is always added, and the map or menu key returns to the running session.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MapScreen extends DialogWindow {

    /**
     * The minimap is created on the first paint and cached, so each screen instance builds it only
     * once.
     */
    private Bitmap mapImage = null;

    public MapScreen() {

        SaveGame saveGame = SnormsGame.instance2.options.currentSlot;
        LevelInfo levelInfo = SnormsGame.instance2.options.saveSlotData;

        setBackground(DialogWindow.getMainWindowImage());
        setText(SnormsGame.getText("menu_map") + " ( " + saveGame.money + "$ )");
        centerOnScreen();

        if (Player.current.hasCompletedLevel()) {

            int moneyCollected = 0;
            int moneyTotal = 0;

            // Every value in the asset cache's map is cast to a money box. The total counts them
            // all, and the collected count includes those whose getCollected() is true.
            for (Map.Entry entry : (Set<Map.Entry>) SnormsGame.instance2.getAssetCache().values.entrySet()) {


                MoneyBoxPickup item = (MoneyBoxPickup) entry.getValue();

                moneyTotal++;

                if (item.getCollected()) {
                    moneyCollected++;
                }
            }




            int secretTotal = SnormsGame.instance2.getAssetCache().level;
            int secretFound = SnormsGame.instance2.getAssetCache().index;

            String hint = SnormsGame.getText("menu_secret") + " " + secretFound + "/" + secretTotal;

            // Both bottom-left labels use the value of FontRenderer.instance.begin() as a line
            // step. The secrets line sits two steps plus 4 pixels above height - 10, and the money
            // box line sits one step plus 2 above it.
            addChild(new OverridableLabel(this, hint, GridPoint.obtain(15, getSize().height - 10 - (FontRenderer.instance.begin()<<1) - 4)));
            addChild(new OverridableLabel(this, SnormsGame.getText("menu_randomboxes") + " " + moneyCollected + "/" + moneyTotal, GridPoint.obtain(15, getSize().height - 10 - FontRenderer.instance.begin() - 2)));


            int monstersCollected = Player.current.getKilledEnemies().size();
            int monstersTotal = 0;


            List<Enemy> enemies = SnormsGame.instance2.listeners;

            // The total counts enemies in the listeners list whose isPersistent() is true, while
            // the killed count is the size of the player's killed list.
            for (int i = 0, count = enemies.size(); i < count; i++) {
                Enemy entry = enemies.get(i);
                if (entry.isPersistent()) {
                    monstersTotal++;
                }
            }

            // For the level with codename e02m15, the total is fixed at 5 whatever the count above
            // gave.
            if (levelInfo.codename.equals("e02m15")) {
                monstersTotal = 5;
            }



            String monstersLabel = SnormsGame.getText("menu_monsters") + " " + monstersCollected + "/" + monstersTotal;

            // Padding on the left to 23 characters right-aligns the text within that width at x
            // 255. For example, a 15-character label gets 8 leading spaces.
            while (monstersLabel.length() < 23) {
                monstersLabel = " " + monstersLabel;
            }

            addChild(new OverridableLabel(this, monstersLabel, GridPoint.obtain(255, getSize().height - 10 - FontRenderer.instance.begin() - 2)));
        } else {

            // For recommendedLevel 3 the price is 50 + 60 = 110, and the button is disabled when
            // money is below that.
            int price = 50 + 20 * SnormsGame.instance2.options.saveSlotData.recommendedLevel;

            boolean disabled = false;

            if (saveGame.money < price) {
                disabled = true;
            }

            addChild(new BuyMapButton(this, SnormsGame.getText("menu_buy") + "\n( " + price + "$ )", DialogWindow.getIcon("icon_arrow_2w"), GridPoint.obtain(((getSize().width - ButtonWidget.buttonWidth) / 2), ((getSize().height - ButtonThree.button3Height - ButtonWidget.buttonHeight) / 2)), disabled, price));
        }

        addChild(new ResumeFromMapButton(this, SnormsGame.getText("menu_resume"), DialogWindow.getIcon("icon_arrow_2w"), GridPoint.obtain(((getSize().width - ButtonThree.button3Width) / 2), getSize().height - 40)));
        select(1);
    }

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

        // draw the map
        if (Player.current.hasCompletedLevel()) {

            if (mapImage == null) {
                mapImage = VoxelMap.instance.createMinimap();
            }

            // The drawing area leaves 10 pixels on each side, 37 at the top and 43 at the bottom
            // of the window.
            IntRect areaRect = new IntRect(getOffset().posX + 10, getOffset().posY + 37, getSize().width - 20, getSize().height - 80);

            // The image is scaled uniformly to fit. With a 380 by 220 area and a 100 by 50 image,
            // scale is min(3.8, 4.4) = 3.8, which gives 380 by 190, drawn 15 pixels down to centre
            // it vertically.
            double scale = Math.min((double) areaRect.width / mapImage.getWidth(), (double) areaRect.height / mapImage.getHeight());

            int foundW = (int) (mapImage.getWidth() * scale);
            int foundH = (int) (mapImage.getHeight() * scale);

            renderer.drawImageScaled(mapImage, areaRect.x + (areaRect.width - foundW) / 2, areaRect.y + (areaRect.height - foundH) / 2, foundW, foundH, mapImage.getWidth(), mapImage.getHeight());
        }
    }

    @Override
    public void onKey(String key) {
        super.onKey(key);

        if (key.equals("map") || key.equals("menu")) {
            GameApp.instance.audio.setScreen(SnormsGame.instance2.menu);
            SnormsGame.instance2.scheduler.action = SnormsGame.instance2.session;
        }
    }
}

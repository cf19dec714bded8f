/*
 * Episode picker: three episode buttons at fixed positions, a horizontally centred button for
 * external levels, and a back button near the lower right. The window image is loaded once into a
 * static field and reused by every later EpisodeMenu. The window is recentred on the scene each
 * time its cache is invalidated.
 */
package unnamed;

public final class EpisodeMenu extends DialogWindow {

    public EpisodeMenu() {
        SaveGame test = SnormsGame.instance2.options.currentSlot;
        // Loaded lazily, so only the first EpisodeMenu pays for reading the asset.
        if(episodeWindowImage == null)
            episodeWindowImage = SnormsGame.loadAsset("offline", "ui", "window_episodes.png");
        setBackground(episodeWindowImage);
        centerOnScreen();
        Episode1Button ep1 = new Episode1Button(this, SnormsGame.getText("menu_playepisode")+" 1", DialogWindow.getIcon("icon_arrow_1e"), GridPoint.obtain(270, 90));
        addChild(ep1);
        Episode2Button ep2 = new Episode2Button(this, SnormsGame.getText("menu_playepisode")+" 2", DialogWindow.getIcon("icon_arrow_1e"), GridPoint.obtain(420, 165));
        addChild(ep2);
        Episode3Button ep3 = new Episode3Button(this, SnormsGame.getText("menu_playepisode")+" 3", DialogWindow.getIcon("icon_arrow_1e"), GridPoint.obtain(175, 243));
        addChild(ep3);
        // Centred for ButtonBase.buttonWidth at y 320.
        ExternalLevelButton externalLevel = new ExternalLevelButton(this, SnormsGame.getText("menu_playexternal"), DialogWindow.getIcon("icon_arrow_1e"), GridPoint.obtain((getSize().width - ButtonBase.buttonWidth) / 2, 320));
        addChild(externalLevel);
        MenuBackButton back = new MenuBackButton(this, SnormsGame.getText("menu_mainmenu"), DialogWindow.getIcon("icon_arrow_2w"), 
                GridPoint.obtain((getSize().width - ButtonThree.button3Width) - 10, 360));
        addChild(back);
        move(1);
    }
    
    private void centerOnScreen() {
        setOffset(GridPoint.obtain((GameApp.getInstance().sceneManager.getBounds().width - getSize().width) / 2, (GameApp.getInstance().sceneManager.getBounds().height - getSize().height) / 2));
    }
    
    @Override
    public final void invalidateCache() {
        super.invalidateCache();
        centerOnScreen();
    }

    private static Bitmap episodeWindowImage = null;
}

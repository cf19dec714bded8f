/*
 * Splash screen that fades the logo in, holds it, then fades it out to a new MainMenu. render
 * drives the fade each frame, reading the static startTime and skipReady. The invisible
 * SplashNextButton can also set skipReady, and every pointer event is forwarded to that button.
 * While the logo is held fully visible, the main menu is prepared and GameScreen.initialized is
 * set.
 */
package unnamed;

public final class LogoScreen extends DialogWindow {
    @Override
    public void onPointer(final GridPoint where) {
        this.nextButton.onClick();
    }
    
    @Override
    public void invalidateCache() {
        super.invalidateCache();
        this.centerOnScreen();
    }
    
    public LogoScreen() {
        LogoScreen.startTime = System.currentTimeMillis();
        this.setBackground(SnormsGame.loadAsset("offline", "ui", "logo_snorms_inter.png"));
        this.setText("");
        this.centerOnScreen();
        this.nextButton = new SplashNextButton(this, "Next", getIcon("icon_arrow_2e"), GridPoint.obtain(10, 20));
        this.addChild(this.nextButton);
        this.move(1);
    }
    
    private void centerOnScreen() {
        this.setOffset(GridPoint.obtain((GameApp.getInstance().sceneManager.getBounds().width - this.getSize().width) / 2, (GameApp.getInstance().sceneManager.getBounds().height - this.getSize().height) / 2));
    }
    
    @Override
    public void paint(final Renderer renderer) {
        // Fade alpha is passed through the line-width call before the logo is drawn.
        renderer.setAlpha(this.fadeAlpha);
        // Only the background is drawn; base painting is skipped, so the child button never
        // appears.
        renderer.drawImageAt(this.background, this.getOffset().posX, this.getOffset().posY);
    }
    
    @Override
    public void render() {
        // Four seconds after construction the fade out begins even without a click.
        if (System.currentTimeMillis() - LogoScreen.startTime > 4000L) {
            LogoScreen.skipReady = true;
        }
        if (LogoScreen.skipReady) {
            // The fade out drops alpha by 0.1 per render, about 10 renders from full. At 0 the
            // root is swapped and the method returns without rendering.
            this.fadeAlpha -= 0.1f;
            if (this.fadeAlpha <= 0.0f) {
                // Covers a skip that came before the fade in finished, when no main menu had been
                // prepared yet.
                if (this.nextScreen == null) {
                    this.nextScreen = new MainMenu();
                }
                GameScreen.getInstance().setRoot(this.nextScreen);
                return;
            }
        }
        else if (this.fadeAlpha < 1.0f) {
            // The fade in raises alpha by 0.05 per render, about 20 renders from 0.
            this.fadeAlpha += 0.05f;
        }
        else {
            // Runs on every render while the logo is held, building a new MainMenu each time.
            this.nextScreen = new MainMenu();
            GameScreen.initialized = true;
        }
        super.render();
    }
    
    private float fadeAlpha = 0.0f;
    static boolean skipReady = false;
    static long startTime = 0L;
    private final SplashNextButton nextButton;
    private MainMenu nextScreen = null;
}

package unnamed;

/**
 * Base for main-menu buttons. Whatever image the caller passes, the shared normal and hover
 * bitmaps replace it, and the button always ends up unlocked.
 */
public abstract class MainMenuButton extends ButtonWidget {

    /**
     * Loaded once per class load and shared by every instance.
     */
    private static Bitmap hoverImage = SnormsGame.loadAsset("offline", "ui", "main_menu_button_hover.png");
    private static Bitmap buttonImage = SnormsGame.loadAsset("offline", "ui", "main_menu_button.png");

    static {
        hoverImage.getWidth();
        buttonImage.getHeight();
    }

    public MainMenuButton(Element3 _parent, String text, Bitmap image, GridPoint _offset) {
        this(_parent, text, image, _offset, false);
    }

    public MainMenuButton(Element3 _parent, String text, Bitmap image, GridPoint _offset, boolean _locked) {
        super(_parent, text, image, _offset, _locked);
        setBaseImage(
                buttonImage
        );
        setAlternateImage(
                hoverImage
        );
        // Runs after super, so it overrides any locked flag the caller passed.
        this.toggled = false;
    }

}

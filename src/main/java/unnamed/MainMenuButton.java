package unnamed;

/**
 * Base for main-menu buttons. Whatever image the caller passes, the shared normal and hover
 * bitmaps replace it; a locked button shows them darkened and ignores clicks.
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
    }

}

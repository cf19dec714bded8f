/*
 * Invisible, silent button on LogoScreen; a click starts the fade out, but only once 800 ms have
 * passed since the logo screen was built.
 */
package unnamed;

public final class SplashNextButton extends ButtonThree {

    public SplashNextButton(Element3 _parent, String text, Bitmap image, GridPoint _offset) {
        super(_parent, text, image, _offset);
        clickSoundEnabled = false;
    }

    @Override
    public final void paint(Renderer renderer) {
    }

    @Override
    public final void onClick() {
        if(System.currentTimeMillis() - LogoScreen.startTime > 800L)
            LogoScreen.skipReady = true;
    }

}

/*
 * Passes the renderer to the current screen; exceptions are printed, not propagated.
 */
package unnamed;

public abstract class Drawer {
    public static void render(Renderer renderer) {
        try {
            GameApp.instance.audio.screen.handle(renderer);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}

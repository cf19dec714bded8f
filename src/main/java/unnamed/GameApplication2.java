package unnamed;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.util.Vector;

/**
 * libGDX listener of the editor. The editor is built before the window and steps on its own
 * engine thread, so this listener only connects input, reloads the textures made before the GL
 * context existed, and draws the current screen every frame.
 */
public final class GameApplication2 implements ApplicationListener {

	private GdxRenderer backBuffer = null;

	@Override
	public final void create() {
		Gdx.input.setInputProcessor(new InputHandler());
		reloadTextures();
	}

	@Override
	public final void render() {
		if (backBuffer == null) {
			// Made on the first frame after creation, resize or resume, with the current window
			// height.
			backBuffer = new GdxRenderer(Gdx.graphics.getHeight());
		}
		// Cleared to opaque black each frame before the screen draws.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Drawer.render(backBuffer);
		backBuffer.endBatch();
	}

	/**
	 * The scene takes the new window size and the back buffer is made again on the next frame.
	 */
	@Override
	public final void resize(final int width, final int height) {
		Gdx.gl.glViewport(0, 0, width, height);
		GameApp.instance.sceneManager.setBounds(new IntRect(0, 0, width, height));
		backBuffer = null;
	}

	@Override
	public final void pause() {
		// Paused engines report not resumable, which stops the game clock.
		GameApp.instance.setHardwarePaused(true);
	}

	@Override
	public final void resume() {
		GameApp.instance.setHardwarePaused(false);
		// After a resume the buffer is rebuilt next frame and the textures made before are
		// dropped.
		backBuffer = null;
		reloadTextures();
	}

	@Override
	public final void dispose() {
		GameApp.instance.dispose();
	}

	private static void reloadTextures() {
		// Vector's own methods lock this same object, so none of them can change the list during
		// the loop.
		synchronized (TexturePixmap.allInstances) {
			for (TexturePixmap t : (Vector<TexturePixmap>) TexturePixmap.allInstances) {
				t.disposeTexture();
			}
		}
	}
}

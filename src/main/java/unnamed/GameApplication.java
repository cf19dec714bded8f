/*
 * Runs the game inside libGDX's application lifecycle: create builds the game and its input
 * handling, and each render advances one game step, applies any pending display change, rebuilds
 * the back buffer if it was dropped, draws the background and scene, then sleeps toward about 30
 * frames per second. The back buffer is shared state: resize, resume and a display change set it
 * to null so the next render recreates it at the current size. Throwables from create and render
 * go to the game's onError once the game and its scheduler exist; otherwise they escape as
 * RuntimeException.
 */
package unnamed;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;

import java.util.Vector;

import javax.swing.JOptionPane;

public final class GameApplication implements ApplicationListener {

	public static float uiScale = 1;
	private long frameCount = 0;
	/**
	 * -1 renders at the window's own size; any other value blends the back buffer width between
	 * 800 and the window width, as render shows.
	 */
	public static int scalePercent = -1;
	/**
	 * Loaded on the first background draw and reused for every later frame.
	 */
	private static Bitmap backgroundTexture = null;

	private static void drawBackground(GdxRenderer g) {
		// The starfield is drawn only behind other screens; the in-game hud and the loading screen
		// get none.
		if (GameApp.instance.audio.screen != null && GameApp.instance.audio.screen instanceof GameHud) {
			return;
		}
		if (GameApp.instance.audio.screen != null && GameApp.instance.audio.screen instanceof LoadingScreen) {
			return;
		}
		if (GameApp.instance == null || GameApp.instance.sceneManager == null) {
			return;
		}
		if (backgroundTexture == null) {
			backgroundTexture = SnormsGame.loadAsset("offline", "ui", "game_background_star.png");
			SnormsGame.loadAsset("offline", "ui", "main_menu_background.png");
		}
		// Tiles the texture in 256-pixel steps from the origin over the scene width and height, so
		// the last column and row may start inside the edge and run past it.
		for (int i = 0; i < GameApp.instance.sceneManager.getDimensions().width; i += 256) {
			for (int j = 0; j < GameApp.instance.sceneManager.getDimensions().height; j += 256) {
				g.drawImageAt(backgroundTexture, i, j);
			}
		}
	}

	public GameApplication() {
		instance = this;
		Log.open();
	}

	public static void resetState() {
	}

	/**
	 * Makes the next render apply the resolution and fullscreen options, then clears itself.
	 */
	public static boolean displayChangePending = false;

	@Override
	public final void create() {
		this.create2();
	}
	private GdxRenderer backBuffer = null;

	@Override
	public final void dispose() {
		Log.close();

		// Vector methods lock on the Vector itself, so holding that lock keeps other threads from
		// adding or removing textures while each one is disposed.
		synchronized (TexturePixmap.allInstances) {
			for (TexturePixmap g : (Vector<TexturePixmap>) TexturePixmap.allInstances) {
				g.disposeTexture();
			}
		}

		SnormsGame.instance2.dispose();
	}

	@Override
	public final void pause() {
		GameApp.instance.setHardwarePaused(true);
		GameApp.instance.getSoundPlayer().onPause();
	}

	@Override
	public final void resume() {
		GameApp.instance.setHardwarePaused(false);
		// Dropping the buffer makes the next render rebuild the viewport and buffer for the
		// resumed surface.
		this.backBuffer = null;

		synchronized (TexturePixmap.allInstances) {
			for (TexturePixmap g : (Vector<TexturePixmap>) TexturePixmap.allInstances) {
				g.disposeTexture();
			}
		}
		GameApp.instance.getSoundPlayer().onStop();
		synchronized (TexturePixmap.allInstances) {
			for (TexturePixmap g : (Vector<TexturePixmap>) TexturePixmap.allInstances) {
				g.disposeTexture();
			}
		}
	}

	/**
	 * Method to create game instance
	 */
	private void create2() {
		try {
			// Constructing the game sets SnormsGame.instance2, which the following lines read for
			// options.
			new SnormsGame();
			Gdx.graphics.setVSync(true);
			if (SnormsGame.instance2.options.options.controllerEnabled) {
				ControllerInput.register();
			}
			InputHandler inputHandler = new InputHandler();
			Gdx.input.setInputProcessor(inputHandler);
			synchronized (TexturePixmap.allInstances) {
				for (TexturePixmap g : (Vector<TexturePixmap>) TexturePixmap.allInstances) {
					g.disposeTexture();
				}
			}
			Log.open();
		} catch (Throwable e) {
			// onError can handle the failure only once the game and its scheduler exist; before
			// that the user gets a dialog and startup fails with the rethrown exception.
			if (SnormsGame.instance2 != null && GameApp.instance.scheduler != null) {
				SnormsGame.instance2.onError(e);
				return;
			}
			JOptionPane.showMessageDialog(null, "An error occured while executing game: " + e.toString());
			throw new RuntimeException(e);
		}
	}

	public static long renderTicks = 0;
	public static int lastFrameIndex;

	@Override
	public final void render() {
		try {
			// Until the game instance exists, nothing is stepped or drawn.
			if (GameApp.instance == null) {
				return;//full menu mode
			}
			long startTime = System.currentTimeMillis();
			renderTicks++;
			System.currentTimeMillis();
			GameApp.instance.step();
			if (displayChangePending) {
				// resolution has the form WIDTHxHEIGHT, for example 1280x720 gives 1280 and 720; a
				// value without an x throws and reaches the outer handler.
				String[] compound = SnormsGame.instance2.options.options.resolution.split("x");
				int screenWidth = Integer.parseInt(compound[0]);
				int screenHeight = Integer.parseInt(compound[1]);
				boolean fs = SnormsGame.instance2.options.options.fullscreen;
				// Fullscreen stays on only if some display mode matches the requested size
				// exactly; otherwise the window is just set to that size.
				if (fs) {
					boolean found = false;
					for (Graphics.DisplayMode m : Gdx.graphics.getDisplayModes()) {
						if (m.width == screenWidth && m.height == screenHeight) {
							found = true;
						}
						String dimension = m.width + "/" + m.height + "  ";
						Log.trace();
					}
					if (!found && fs) {
						fs = false;
					}
				}
				if (fs) { for (Graphics.DisplayMode m : Gdx.graphics.getDisplayModes()) if (m.width == screenWidth && m.height == screenHeight) { Gdx.graphics.setFullscreenMode(m); break; } } else Gdx.graphics.setWindowedMode(screenWidth, screenHeight);
				backBuffer = null;
				displayChangePending = false;
			}
			frameCount++;
			{
				try {
					if (backBuffer == null) {
						if (scalePercent != -1) {
							int width = Gdx.graphics.getWidth();
							int height = Gdx.graphics.getHeight();
							// Example: a 1600x900 window at scalePercent 50 gives bufWidth 800 +
							// 800*0.5 = 1200, bufHeight round(1200*900/1600) = 675,
							// trueScaleFactor 1.333 and touchScale 0.75, so touch coordinates
							// shrink to buffer pixels; bufWidth is clamped between 800 and the
							// window width.
							int bufWidth = (int) (800f + (width - 800) * scalePercent / 100f);
							if (bufWidth > width) {
								bufWidth = width;
							}
							if (bufWidth < 800) {
								bufWidth = 800;
							}
							int bufHeight = (int) Math.round(bufWidth * ((double) height / width));
							float trueScaleFactor = (float) width / bufWidth;
							InputHandler.touchScale = 1 / trueScaleFactor;
							Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MAG_FILTER, GL20.GL_LINEAR);
							Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MIN_FILTER, GL20.GL_LINEAR);
							Gdx.gl.glViewport(0, 0, (int) (width * trueScaleFactor), (int) (height * trueScaleFactor));
							this.resize(bufWidth, bufHeight);
						} else {
							int width = Gdx.graphics.getWidth();
							int height = Gdx.graphics.getHeight();
							Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MAG_FILTER, GL20.GL_LINEAR);
							Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MIN_FILTER, GL20.GL_LINEAR);
							Gdx.gl.glViewport(0, 0, width, height);
							InputHandler.touchScale = 1;
							this.resize(width, height);
						}
						// Created after resize, which sets backBuffer to null; in the other order
						// the buffer would stay null.
						backBuffer = new GdxRenderer(GameApp.instance.sceneManager.getDimensions().height);
					}
					Gdx.gl.glClearColor(0, 0, 0, 1);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
					drawBackground(backBuffer);
					Drawer.render(backBuffer);
					backBuffer.endBatch();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// keep to about 30 frames per second
			int sleepTime = (int) (1000f / 30f - (System.currentTimeMillis() - startTime));
			// A frame that took 10 ms sleeps (int)(33.3 - 10) = 23 ms; frames that overrun do not
			// sleep, and a computed pause of 300 ms or more is skipped.
			if (sleepTime > 0) {
				if (sleepTime < 300) {
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
					}
				}
			}
		} catch (Throwable e) {
			if (SnormsGame.instance2 != null && GameApp.instance.scheduler != null) {
				SnormsGame.instance2.onError(e);
				return;
			}
			throw new RuntimeException(e);
		}
	}

	/**
	 * Called when the rendering size changes; updates the current screen, the
	 * viewport and the hud layout and drops the back buffer
	 *
	 * @param width the int attribute value
	 * @param height the int attribute value
	 */
	@Override
	public final void resize(int width, int height) {
		GameApp.instance.audio.screen.onEnter();
		GameApp.instance.sceneManager.setBounds(new IntRect(0, 0, width, height));
		new IntRect(0, 0, width, height);
		GameApp.instance.doNothing();
		GameController.layoutHud();
		// Forces render to rebuild the buffer; render itself calls resize just before it creates
		// one.
		backBuffer = null;
	}
	public static GameApplication instance = null;
}

/*
 * Drawing surface with factories that pick a backend: TintedCanvas when os.name contains "mac",
 * PixmapRenderer elsewhere. Subclasses supply the primitives; the helpers here route whole-image
 * and centered draws through drawImageRegion, and setColor through setColorBlended.
 */
package unnamed;

public abstract class Renderer {
	private static boolean isMac;

	static {
		// Lower-cased first, so "Mac OS X" matches.
		if (System.getProperty("os.name").toLowerCase().indexOf("mac") >= 0) {
			isMac = true;
		} else {
			isMac = false;
		}
	}

	/**
	 * Draws into the buffer itself: an ArgbBitmap holds the buffer's own pixel array, and the
	 * software canvas writes into its bitmap's pixels (a PixmapRenderer draws into a copy).
	 */
	public static Renderer create(ImageBuffer loader) {
		// Unlike the other factories, this always returns a TintedCanvas, whatever the system.
		return new TintedCanvas(new ArgbBitmap(loader));
	}

	public static Renderer createFor(Bitmap loader) {
		if (isMac) {
			return new TintedCanvas(loader);
		}
		return new PixmapRenderer(loader);
	}

	public static Renderer createSized(int w, int h) {
		if (isMac) {
			return new TintedCanvas(w, h);
		}
		return new PixmapRenderer(w, h);
	}

	public abstract void begin();

	public abstract void translate(int dx, int dy);

	public abstract void end();

	public final void drawCentered(Bitmap texture, int width, int height) {
		// The two arguments are the center point: a 32x16 image centered on (100,50) is drawn from
		// (84,42).
		this.drawImageAt(texture, width - texture.getWidth() / 2, height - texture.getHeight() / 2);
	}

	public abstract void drawImageRegion(Bitmap texture, int dx, int dy, int sx1, int sy1, int sx2, int sy2);

	public void drawImageScaled(Bitmap texture, int dx, int dy, int dw, int dh, int sw, int sh) {
	}

	public void drawImageAt(Bitmap texture, int dx, int dy) {
		if (texture == null) {
			return;
		}
		// Draws the full source rectangle, 0,0 to width,height.
		this.drawImageRegion(texture, dx, dy, 0, 0, texture.getWidth(), texture.getHeight());
	}

	public abstract void drawLine(int x1, int y1, int x2, int y2);

	public abstract void drawOval(int x, int y, int w, int h);

	public abstract void drawPixel(int x, int y);

	public abstract void drawRect(int x, int y, int w, int h);

	public abstract void fillOval(int x, int y, int w, int h);

	public abstract void fillRect(int x, int y, int w, int h);

	public abstract PooledColor getColor();

	public abstract Bitmap getTexture();

	public abstract float getAlpha();

	public abstract int getPixel(int x, int y);

	public abstract void flush();

	/**
	 * Clears the target image, if there is one, and restores the default drawing state, so a
	 * reused renderer starts blank.
	 */
	public void reset() {
		final Bitmap target = this.getTexture();
		if (target != null) {
			target.clear();
		}
		this.flush();
	}

	public abstract void setColorBlended(PooledColor color, boolean blend);

	public final void setColor(PooledColor color) {
		// Plain color setting is the non-blending form.
		this.setColorBlended(color, false);
	}

	public abstract void setAlpha(float alpha);

	public abstract void setMode(int mode);

	public void setScale(float scale) {
	}

	public abstract void setTransform(LightValue value);

	public void setCentered(boolean centered) {
	}

}

/*
 * Loads an animated, multi-directional sprite sheet on first use and draws one cell of it. init
 * reads a header from the top pixel row of the PNG, giving the cell size, frame count, direction
 * count and per-frame durations. It then cuts the rows below into frames, each a 3x3 grid of
 * facing cells. draw picks the cell for a direction and copies it to the renderer. The cell chosen
 * for each direction differs depending on shouldUseEngineThread.
 */
package unnamed;

import java.io.InputStream;

public class Sprite extends Element2 {
	public Bitmap[] frames = null;
	private Boolean initialized = new Boolean(false);
	public int[] frameDurations = null;
	private int directionCount = 0;
	private ShortVector3 size;

	public final void draw(Renderer r3, Direction d, int nbFrame, boolean darken, int destX, int destY) {
		if (!initialized)
			init();

		Bitmap frame = frames[nbFrame];

		if (d == null) {
			d = Direction.East;
		}

		// Sheets with fewer than 8 directions use only the centre cell, so the direction is
		// ignored.
		if (directionCount < 8)
			d = Direction.Unspecified;

		if (GameApp.instance.shouldUseEngineThread()) {
			switch (d) {
			case Unspecified: facingOffset.set(1, 1); break;
			case North: facingOffset.set(2, 0); break;
			case NorthEast: facingOffset.set(2, 1); break;
			case East: facingOffset.set(2, 2); break;
			case SouthEast: facingOffset.set(1, 2); break;
			case South: facingOffset.set(0, 2); break;
			case SouthWest: facingOffset.set(0, 1); break;
			case West: facingOffset.set(0, 0); break;
			case NorthWest: facingOffset.set(1, 0); break;
			}
		} else {
			switch (d) {
			case Unspecified: facingOffset.set(1, 1); break;
			case North: facingOffset.set(0, 2); break;
			case NorthEast: facingOffset.set(0, 1); break;
			case East: facingOffset.set(0, 0); break;
			case SouthEast: facingOffset.set(1, 0); break;
			case South: facingOffset.set(2, 0); break;
			case SouthWest: facingOffset.set(2, 1); break;
			case West: facingOffset.set(2, 2); break;
			case NorthWest: facingOffset.set(1, 2); break;
			}
		}
		GridPoint offset = facingOffset;

		// Cell size is the header size in 16-pixel units; a size of 2x3 gives a 32x48 cell, so
		// East in the engine layout (2,2) reads x 64..96, y 96..144.
		int frameWidth = getSize().posX << 4;
		int frameHeight = getSize().posY << 4;

		// When darken is set, the cell is drawn centred on the destination instead of with its
		// top-left corner there.
		if (!darken)
			r3.drawImageRegion(frame, destX, destY, offset.posX * frameWidth, offset.posY * frameHeight, offset.posX * frameWidth + frameWidth, offset.posY * frameHeight + frameHeight);
		else
			r3.drawImageRegion(frame, destX - frameWidth / 2, destY - frameHeight / 2, offset.posX * frameWidth, offset.posY * frameHeight, offset.posX * frameWidth + frameWidth, offset.posY * frameHeight + frameHeight);
	}

	public final ShortVector3 getSize() {
		init();
		return size;
	}

	/**
	 * Shared by every Sprite and overwritten on each draw call.
	 */
	private final static GridPoint facingOffset = GridPoint.obtainOrigin();

	public final void init() {
		synchronized (initialized) {
			if (initialized)
				return;
			Log.d();

			InputStream stream = null;

			try {

				// Prefers the sheet matching the current mode and falls back to the _full sheet
				// when storage returns no stream.
				stream = GameApp.instance.storage.openStream("sprites", kind, label + "_" + (GameApp.instance.shouldUseEngineThread() ? "full" : "top") + ".png");
				if (stream == null) {
					stream = GameApp.instance.storage.openStream("sprites", kind, label + "_full.png");
				}
				Bitmap source = Bitmap.fromLoader(ImageBuffer.create().load(stream));

				// Header row y=0: pixel 1's channels give the size, pixel 2's blue the frame
				// count, pixel 3's blue the direction count, and pixel 10+i's blue the duration of
				// frame i.
				PooledColor firstPixel = source.getColor(1, 0);
				size = ShortVector3.obtain(firstPixel.getRedInt(), firstPixel.getGreenValue(), firstPixel.getBlueValue());
				Log.f();

				directionCount = source.getColor(3, 0).getBlueValue();
				int frameCount = source.getColor(2, 0).getBlueValue();
				frames = new Bitmap[frameCount];
				frameDurations = new int[frameCount];

				Log.f();

				// A frame is three cells wide and three cells high; frames sit side by side
				// starting at row 1, just below the header.
				int frameWidth = 3 * (size.posX << 4);
				int frameHeight = 3 * (size.posY << 4);

				for (int i = 0; i < frameCount; i++) {
					int duration = source.getColor(10 + i, 0).getBlueValue();

					Bitmap frame = Bitmap.create(frameWidth, frameHeight);
					frameDurations[i] = duration;
					frames[i] = frame;

					Renderer frameGraphics = Renderer.createFor(frame);
					frameGraphics.drawImageRegion(source, 0, 0, i * frameWidth, 1, i * frameWidth + frameWidth, frameHeight + 1);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				System.err.println("Error on sprite : " + kind + "/" + label);
				throw new GameException(ex);
			}

			// Set only after every frame is built, so a load that throws leaves the sprite
			// uninitialised and the next call tries again.
			initialized = new Boolean(true);
			Log.d();
		}
	}

	@Override
	public final void update() {
	}

	public final Bitmap renderFacing(Direction facing) {
		// Produces a single cell of frame 0 for the given facing.
		Bitmap image = Bitmap.create(getSize().posX << 4, getSize().posY << 4);
		TintedCanvas g = new TintedCanvas(image);
		draw(g, facing, 0, false, 0, 0);
		return image;
	}

	@Override
	public final Bitmap createShape() {
		return renderFacing(Direction.South);
	}
}

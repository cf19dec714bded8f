/*
 * Provides a map tile's images and a representative colour, all built lazily from its
 * "_compact.png" texture. Three static caches are shared by every tile: the offline texture,
 * colours from textures_color.properties keyed by "kind/label", and grid positions from
 * textures_position.properties keyed by Tile. initTile runs once per tile. When the app is
 * suspended, it installs 1x1 placeholders and black so later getters skip loading. getMainColor
 * prefers the colour file and otherwise computes the dominant colour of the main image.
 */
package unnamed;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Tile extends Element2 {

	private Bitmap tileImage = null;
	private Bitmap mainImage = null;
	private Bitmap[][][] variants = null;
	private PooledColor mainColor = null;

	/**
	 * Static flag that tells getMainImage to compute mainColor while it builds the image.
	 */
	private static boolean retrievingMainColor = false;
	public static HashMap mainColors = null;
	public static HashMap positions = null;
	public static Bitmap offlineTexture = null;

	public static Bitmap loadOfflineTexture() {
		if (offlineTexture == null)
			offlineTexture = Bitmap.fromLoader(ImageBuffer.create().load(GameApp.instance.storage.openStream("offline", "data", "textures_top.png")));
		return offlineTexture;
	}

	public static GridPoint getPosition(Tile t) {
		loadPositions();
		// A tile missing from the positions file yields null.
		return (GridPoint) positions.get(t);
	}

	/**
	 * Rebuilds the map unconditionally; getMainColor calls it only while the map is null.
	 */
	private static synchronized void loadMainColors() {
		try {
			Log.d();
			mainColors = new HashMap();

			InputStream stream;

			stream = GameApp.instance.storage.openStream("offline", "data", "textures_color.properties");

			Properties props = new Properties();
			props.load(stream);
			for (Map.Entry entry : props.entrySet()) {

				String key = entry.getKey().toString();
				String value = entry.getValue().toString();
				// Each entry maps "kind/label" to a colour parsed from its hex value.
				PooledColor color = new PooledColor().setFromHex(value);
				mainColors.put(key, color);
			}
			Log.d();
		} catch (Exception ex) {
			throw new GameException(ex);
		}
	}

	private static synchronized void loadPositions() {
		if (positions != null)
			return;
		try {
			Log.d();
			positions = new HashMap();

			InputStream stream;

			stream = GameApp.instance.storage.openStream("offline", "data", "textures_position.properties");

			Properties props = new Properties();
			props.load(stream);
			for (Map.Entry entry : props.entrySet()) {

				String key = entry.getKey().toString();
				String value = entry.getValue().toString();
				GridPoint position = new GridPoint().parse(value);
				// Keys have the form "kind/label"; the two parts look up the Tile instance that
				// becomes the map key.
				String[] split = key.split("/");
				positions.put(GameApp.instance.tileRegistry.get(split[0], split[1]), position);
			}
			Log.d();
		} catch (Exception ex) {
			throw new GameException(ex);
		}
	}

	public final Bitmap getTileImage() {
		if (tileImage == null) {
			try {
				InputStream stream;
				stream = GameApp.instance.storage.openStream("textures", kind, label + "_compact.png");

				Bitmap source = Bitmap.fromLoader(ImageBuffer.create().load(stream));
				// The compact texture is drawn at its origin into a 64x63 bitmap, so only that
				// top-left area is kept.
				tileImage = Bitmap.create(64, 63);

				Renderer g = Renderer.createFor(tileImage);
				g.drawImageAt(source, 0, 0);
				g.end();
			} catch (Exception ex) {
				System.out.println("Error on tile : " + kind + "/" + label);
				throw new GameException(ex);
			}
		}
		return tileImage;

	}

	private boolean initialized = false;

	public final synchronized void initTile() {
		if (initialized)
			return;
		// Set before loading, so a failing load is reported once and every later call returns at
		// once.
		initialized = true;
		Log.d();

		try {

			if (GameApp.instance.isSuspended()) {
				tileImage = Bitmap.create(1, 1);
				mainColor = PooledColor.BLACK;
				variants = new Bitmap[4][4][4];
				for (int i = 0; i < 4; i++)
					for (int j = 0; j < 4; j++)
						for (int k = 0; k < 4; k++)
							variants[i][j][k] = Bitmap.create(1, 1);
				return;
			}
			// Preloads the tile image only in engine mode when the app is not in low-memory mode.
			if (!GameApp.instance.isLowMemoryMode() && GameApp.instance.shouldUseEngineThread())
				getTileImage();

		} catch (Exception ex) {
			System.out.println("Error on tile : " + kind + "/" + label);
			throw new GameException(ex);
		}
	}

	@Override
	public final void update() {
	}

	@Override
	public final Bitmap createShape() {
		initTile();
		return getTileImage();
	}

	public final synchronized Bitmap[][][] getVariants() {

		if (variants == null) {
			initTile();

			try {
				InputStream stream = GameApp.instance.storage.openStream("textures", kind, label + "_compact.png");

				Bitmap source = Bitmap.fromLoader(ImageBuffer.create().load(stream));
				if (GameApp.instance.shouldUseEngineThread()) {
					variants = new Bitmap[4][4][4];
					for (int i = 0; i < 4; i++)
						for (int j = 0; j < 4; j++)
							for (int k = 0; k < 4; k++) {
								// Engine layout uses 16x15 cells, four k-cells per i-group
								// starting at x=96; e.g. i=1, j=2, k=3 reads x 208..224, y 30..45.
								int dx = i * 4 * 16 + k * 16 + 96;
								int dy = j * 3 * 5;
								variants[i][j][k] = Bitmap.create(16, 3 * 5);
								Renderer g = Renderer.createFor(variants[i][j][k]);
								g.drawImageRegion(source, 0, 0, dx, dy, dx + 16, dy + 3 * 5);
							}
				} else {
					variants = new Bitmap[4][4][1];
					for (int i = 0; i < 4; i++)
						for (int j = 0; j < 4; j++)
							for (int k = 0; k <= 0; k++) {
								// The other layout uses 8x8 cells from x=64, with rows counted
								// from the bottom; e.g. i=1, j=3 reads x 72..80, y 0..8.
								int dx = i * 2 * 4 + 64;
								int dy = (3 - j) * 2 * 4;
								variants[i][j][k] = Bitmap.create(8, 8);
								Renderer g = Renderer.createFor(variants[i][j][k]);
								g.drawImageRegion(source, 0, 0, dx, dy, dx + 8, dy + 8);
							}
				}

			} catch (Exception ex) {
				System.out.println("Error on tile : " + kind + "/" + label);
				throw new GameException(ex);
			}
		}

		return variants;
	}

	public final PooledColor getMainColor() {
		if (mainColor == null) {
			// A call made while a colour is being computed goes straight to the image path.
			if (retrievingMainColor) {
				getMainImage();
			} else {
				if (mainColors == null)
					loadMainColors();

				mainColor = (PooledColor) mainColors.get(kind + "/" + label);
				if (mainColor == null) {
					Log.e();
					// Clearing mainImage forces getMainImage to rebuild the image and, with the
					// flag set, to compute mainColor.
					retrievingMainColor = true;
					mainImage = null;
					getMainImage();
					retrievingMainColor = false;
				}
			}
		}
		return mainColor;

	}

	public final Bitmap getMainImage() {
		if (mainImage == null) {
			initTile();

			try {
				InputStream stream = GameApp.instance.storage.openStream("textures", kind, label + "_compact.png");

				Bitmap source = Bitmap.fromLoader(ImageBuffer.create().load(stream));

				mainImage = Bitmap.create(2 * 16, 2 * 16);
				Renderer g = Renderer.createFor(mainImage);
				// The main image is the 32x32 region at x 64..96, y 0..32 of the compact texture.
				g.drawImageRegion(source, 0, 0, 4 * 16, 0, 6 * 16, 2 * 16);

				if (retrievingMainColor) {
					Log.d();
					// one bucket per color quantized to 4 bits per channel
					int[] histogram = new int[16 * 16 * 16];

					for (int i = 0; i < mainImage.getWidth() * mainImage.getHeight(); i++) {
						int rgb = mainImage.getPixel(i);

						// Only pixels whose int value is negative, that is with the top bit set,
						// are counted.
						if (rgb < 0) {
							int red = 0xff & (rgb >> 16);
							red = red >> 4;

							int green = 0xff & (rgb >> 8);
							green = green >> 4;

							int blue = 0xff & (rgb);
							blue = blue >> 4;
							// The bucket index packs the top 4 bits of each channel; e.g.
							// 0xFFC8641E gives red 12, green 6, blue 1 and key 16*(16*12+6)+1 =
							// 3169.
							int key = 16 * (16 * red + green) + blue;
							histogram[key]++;
						}
					}

					int maxKey = 0;
					int max = 0;
					// Strict > keeps the lowest key on ties, and an empty histogram leaves key 0,
					// which is black.
					for (int i = 0; i < histogram.length; i++) {
						if (histogram[i] > max) {
							max = histogram[i];
							maxKey = i;
						}
					}

					int red = 0xf & (maxKey >> 2 * 4);
					int green = 0xf & (maxKey >> 4);
					int blue = 0xf & maxKey;

					// Restores 8-bit channels; e.g. key 3169 becomes red 192, green 96, blue 16.
					red <<= 4;
					green <<= 4;
					blue <<= 4;

					mainColor = PooledColor.obtainRgbInt(red, green, blue);

					// Brightened only when all three channels are nonzero.
					if (mainColor.getRed() != 0 && mainColor.getGreen() != 0 && mainColor.getBlue() != 0) {
						mainColor = mainColor.brighter();
					}
				}
			} catch (Exception ex) {
				System.out.println("Error on tile : " + kind + "/" + label);
				throw new GameException(ex);
			}
		}
		return mainImage;
	}

}

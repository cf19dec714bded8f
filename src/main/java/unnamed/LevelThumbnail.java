/*
 * Represents a level whose shape is its PNG from "levels-img", drawn onto a 64-by-64 bitmap. A
 * 10-by-10 bitmap is returned instead when storage is unavailable or the load throws.
 */
package unnamed;

public class LevelThumbnail extends Element2 {

	@Override
	public final void update() {
	}

	@Override
	public final Bitmap createShape() {
		if (GameApp.instance.isStorageAvailable()) {
			try {
				Bitmap bmp = Bitmap.fromLoader(ImageBuffer.create().load(GameApp.instance.storage.openStream("levels-img", kind, label + ".png")));
				Bitmap bmp2 = Bitmap.create(64, 64);
				Renderer sb = Renderer.createFor(bmp2);
				sb.drawImageRegion(bmp, 0, 0, 0, 0, bmp.getWidth(), bmp.getHeight());
				return bmp2;
			} catch (Exception e) {
				return Bitmap.create(10, 10);
			}
		} else {
			return Bitmap.create(10, 10);
		}
	}
	
	

}

/*
 * Describes a 4x4x4 block shape that is loaded lazily from the "shapes" storage directory, under
 * this element's kind and label. Loading reads an optional sample PNG into the preview image, then
 * an XML file whose layers list the cubes and their texture numbers. cellAt and createShape both
 * trigger the load. cellAt then reads a cell with its coordinates rotated for the given direction.
 */
package unnamed;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

public class CubeShape extends Element2 {

	private Bitmap image;
	
	// cell textures indexed [x][y][z], -1 where empty
	private byte[][][] cells = null;
	
	public CubeShape() {
		new HashMap();
	}
	
	public static CubeShape getCube() {
		return (CubeShape)GameApp.instance.shapeRegistry.get("base", "cube");
	}
	
	/**
	 * x, y and z must be in 0..3. For example, West reads cells[3-y][x][z], so x=1, y=0 reads
	 * cells[3][1][z]. Any direction other than the four named ones uses [3-y][3-x]. The result is
	 * a texture index, or -1 for an empty cell.
	 */
	public final int cellAt(int x, int y, int z, Direction dir) {
		loadShape();
		if (dir == Direction.South) {
			return cells[x][y][z];
		} else if (dir == Direction.West) {
			return cells[3-y][x][z];
		} else if (dir == Direction.North) {
			return cells[3-x][3-y][z];
		} else if (dir == Direction.East) {
			return cells[y][3-x][z];
		} else
			return cells[3-y][3-x][z];
		
	}
	
	private void loadShape() {
		
		// A non-null cells array marks the shape as loaded, so the storage reads happen only on
		// the first call.
		if (cells != null) return;
		
		new StringBuilder("Init shape ").append(label).toString();
		Log.trace();

		try {
			
			// The preview is read only when storage is available and the app isn't suspended. It
			// is copied into a fresh 64-by-63 bitmap; otherwise image stays null.
			if (GameApp.instance.isStorageAvailable()) {
				InputStream in = GameApp.instance.storage.openStream("shapes", kind, label + "_sample.png");
				if (in != null && !GameApp.instance.isSuspended()) {
					Bitmap img = Bitmap.fromLoader(ImageBuffer.create().load(in));
					in.close();
					image = Bitmap.create(64, 63);
					
					Renderer sb = Renderer.createFor(image);
					sb.drawImageAt(img, 0, 0);
					sb.end();
				}
			}
			
			InputStream stream = GameApp.instance.storage.openStream("shapes", kind, label + ".xml");
			XmlDocument doc = new XmlDocument();
			doc.load(stream);
			
			XmlElement root = doc.root;
			
			// Every cell starts at -1 (empty), so cubes not listed in the XML stay empty.
			cells = new byte[4][4][4];
			for (int x = 0; x < 4; x++) {
				for (int y = 0; y < 4; y++) {
					for (int z = 0; z < 4; z++) {
						cells[x][y][z] = -1;
					}	
				}	
			}
			
			XmlElement layers = root.getFirstElement("layers");
			if (layers != null) {
				Iterator iter = layers.getElementsByTag("layer").iterator();
				while (iter.hasNext()) {
					XmlElement layer = (XmlElement) iter.next();
					
					// XML coordinates are 1-based and default to "1", so they become 0-based here.
					// The texture is stored minus one: texture="3" gives 2, and a missing texture
					// gives 0. Coordinates outside 1..4 fail on the array index and end in the
					// GameException below.
					int z = layer.getAttribute("z", "1").asInt() - 1;
					
					Iterator iter2 = layer.getElementsByTag("cube").iterator();
					
					while (iter2.hasNext()) {
						XmlElement cube = (XmlElement) iter2.next();
						int x = cube.getAttribute("x", "1").asInt() - 1;
						int y = cube.getAttribute("y", "1").asInt() - 1;
						int texture = cube.getAttribute("texture", "1").asInt();
						cells[x][y][z] = (byte)(texture - 1);
					}
				}
			}
			
			
			
		} catch (Exception e) {
			// Prints the kind and label of the failing shape before rethrowing the cause wrapped.
			System.out.println("Error on shape : " + this.kind + "/" + label);
			throw new GameException(e);
		}
		
		new StringBuilder("Init shape ").append(label).append(" ended").toString();
		Log.trace();
		
	}
	
	@Override
	public final void update() {}
	
	@Override
	public final Bitmap createShape() {
		loadShape();
		return image;
	}
	

	
}

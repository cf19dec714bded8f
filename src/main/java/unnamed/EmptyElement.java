/*
 * Element that does nothing on update and returns null from createShape, so callers must allow a
 * null shape.
 */
package unnamed;

public class EmptyElement extends Element2 {
	public final void update() {
	
	}
	public final Bitmap createShape() {
		return null;
	}
}

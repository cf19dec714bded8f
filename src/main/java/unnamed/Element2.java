/*
 * Base for labelled, typed elements that produce a Bitmap shape and update; toString gives e.g.
 * [Element:door/tile].
 */
package unnamed;

public abstract class Element2 {
	public String label;
	public String kind;
	public abstract Bitmap createShape();
	public abstract void update();
	@Override public String toString() {
		return "[Element:" + label + "/" + kind + "]";
	}
}

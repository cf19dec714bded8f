/*
 * Holds a DirectionHolder state and reports a fixed 314-by-13 panel size.
 */
package unnamed;

public final class EditorPanel {

	public DirectionHolder state = new DirectionHolder();

	public final static GridPoint getPanelSize() {
		return GridPoint.obtain(314, 13);
	}

	
}

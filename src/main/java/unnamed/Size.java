package unnamed;

/**
 * Plain width and height pair: of a widget or text in pixels, or of a map in cells.
 */
public class Size {
	public int width;
	public int height;

	public Size(final int width, final int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		// Prints as, for example, 640x480.
		return width + "x" + height;
	}
}

package unnamed;

/**
 * Space in pixels kept free inside an element's edges around its text.
 */
public final class Padding {

	public int left;
	public int right;
	public int top;
	public int bottom;

	/**
	 * Argument order is left, right, top, bottom.
	 */
	public Padding(final int left, final int right, final int top, final int bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}
}

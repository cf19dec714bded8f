/*
 * Shared UI colours from the PooledColor pool; hoverColor and selectedColor hold the very same
 * object as baseColor.
 */
package unnamed;

public final class Colors {
	public static final PooledColor baseColor  = PooledColor.obtainRgbaInt(219,  214, 157, 255);
	public static final PooledColor hoverColor;
	public static final PooledColor selectedColor;

	static {
		PooledColor.obtainRgbInt(145, 126, 44);
		hoverColor = baseColor;
		selectedColor = baseColor;
	}
}

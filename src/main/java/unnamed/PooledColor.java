/*
 * Provides a mutable RGBA color with integer channels, nominally 0–255, drawn from and returned to
 * GameApp.sizedPoolA. The static obtain* factories take a pooled instance and fill it; brighter,
 * darker and copy return new pooled instances that the caller must free. Conversions cover packed
 * ints in several byte orders and a reused libGDX Color. The named constants are taken from the
 * pool at class load and held for the life of the class.
 */
package unnamed;

public class PooledColor extends Mutable {
	/**
	 * The int setters store channel values as given, without range checks.
	 */
	private int alpha = 255;
	private int blue = 0;
	private int green = 0;
	private int red = 0;

	/**
	 * Moves the top byte to the bottom. For example, 0x80112233 becomes 0x11223380.
	 */
	public static int swapAlphaToEnd(int rgb) {
		return (rgb & 0xFFFFFF) << 8 | (rgb >>> 24 & 0xFF);
	}
	public static final int swapAlphaToStart(final int endABGR) {
		// The unsigned shift keeps the high bits from sign-filling. For example, 0x11223380
		// becomes 0x80112233.
		return ((endABGR & 0xFF)<<24) | (endABGR >>> 8);
	}
	/**
	 * Instances come from GameApp.sizedPoolA and go back with free(); a freed color must not be used
	 * again.
	 */
	public static PooledColor obtain(){
		return (PooledColor) GameApp.sizedPoolA.obtain();
	}
	public static PooledColor obtainCopy(final PooledColor source) {
		PooledColor poolaBlackBCKUP;
		(poolaBlackBCKUP = (PooledColor) GameApp.sizedPoolA.obtain()).setFrom(source);
		return poolaBlackBCKUP;
	}
	/**
	 * Sets only red, green and blue, so alpha is whatever the pooled instance already holds.
	 */
	public static PooledColor obtainRgbFloat(float red, float green, float blue) {
		PooledColor poolaBlackBCKUP;
		(poolaBlackBCKUP = (PooledColor) GameApp.sizedPoolA.obtain()).setRgbFloat(red, green, blue);
		return poolaBlackBCKUP;
	}
	public static PooledColor obtainRgbaFloat(float red, float green, float blue, float alpha) {
		PooledColor poolaBlackBCKUP;
		(poolaBlackBCKUP = (PooledColor) GameApp.sizedPoolA.obtain()).red = (int) (red * 255);
		poolaBlackBCKUP.green = (int) (green * 255);
		poolaBlackBCKUP.blue = (int) (blue * 255);
		poolaBlackBCKUP.alpha = (int) (alpha * 255);
		return poolaBlackBCKUP;
	}
	/**
	 * Ignores the top byte and forces alpha to 255. For example, 0x336699 gives r=51, g=102,
	 * b=153.
	 */
	public static PooledColor obtainRgb888(final int value) {
		PooledColor poolaBlackBCKUP;
		(poolaBlackBCKUP = (PooledColor) GameApp.sizedPoolA.obtain()).alpha = 255;
		poolaBlackBCKUP.red = value >> 16 & 0xff;
		poolaBlackBCKUP.green = value >> 8 & 0xff;
		poolaBlackBCKUP.blue = value & 0xff;
		return poolaBlackBCKUP;
	}
	/**
	 * Reads alpha from the top byte (ARGB order), whereas setRgba8888 reads red from the top byte.
	 * For example, 0x80FF0000 gives alpha 128 and red 255.
	 */
	public static PooledColor obtainRgba8888(final int value) {
		PooledColor poolaBlackBCKUP;
		(poolaBlackBCKUP = (PooledColor) GameApp.sizedPoolA.obtain()).alpha = value >> 24 & 0xff;
		poolaBlackBCKUP.red = value >> 16 & 0xff;
		poolaBlackBCKUP.green = value >> 8 & 0xff;
		poolaBlackBCKUP.blue = value & 0xff;
		return poolaBlackBCKUP;
	}
	public static PooledColor obtainRgbInt(int red, int green, int blue) {
		PooledColor poolaBlackBCKUP;
		(poolaBlackBCKUP = (PooledColor) GameApp.sizedPoolA.obtain()).setRgbInt(red, green, blue);
		return poolaBlackBCKUP;
	}
	public static PooledColor obtainRgbaInt(int red, int green, int blue, int alpha) {
		PooledColor poolaBlackBCKUP;
		(poolaBlackBCKUP = (PooledColor) GameApp.sizedPoolA.obtain()).red = red;
		poolaBlackBCKUP.green = green;
		poolaBlackBCKUP.blue = blue;
		poolaBlackBCKUP.alpha = alpha;
		return poolaBlackBCKUP;
	}
	final public PooledColor brighter() {
		int r = red;
		int g = green;
		int b = blue;
		// Pure black returns 6,6,6, and channels from 1 to 5 are raised to 6, because dividing 0
		// by 0.85 would leave them dark. Each channel is then divided by 0.85 and capped. For
		// example, 100 becomes 117, and 255 (about 300) is capped to 255.
		if (r == 0 && g == 0 && b == 0) {
			return obtainRgbInt(6, 6, 6);
		} else {
			if ( r > 0 && r < 6) {
				r = 6;
			}
			if (g > 0 && g < 6) {
				g = 6;
			}
			if (b > 0 && b < 6) {
				b = 6;
			}
			return obtainRgbInt(Math.min((int) (r / 0.85f), 255), Math.min((int) (g / 0.85f), 255), Math.min((int) (b / 0.85f), 255));
		}
	}
	final public PooledColor copy4() {
		return obtainCopy(this);
	}
	/**
	 * Parses three slash-separated decimal numbers such as "255/128/0". Any other count leaves the
	 * color unchanged. On a parse error the channels set before it are kept: "10/x/3" sets only
	 * red. Alpha is never touched.
	 */
	final public PooledColor setFromHex(String hex) {
		try {
			String[] split;
			if ((split = hex.split("/")).length == 3) {
				red = Integer.parseInt(split[0]);
				green = Integer.parseInt(split[1]);
				blue = Integer.parseInt(split[2]);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
	final public PooledColor setFrom(PooledColor other) {
		alpha = other.alpha;
		red = other.red;
		green = other.green;
		blue = other.blue;
		return this;
	}
	final public PooledColor setRgbFloat(float red, float green, float blue) {
		this.red = (int) (red * 255);
		this.green = (int) (green * 255);
		this.blue = (int) (blue * 255);
		return this;
	}
	public final PooledColor setRgbInt(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		return this;
	}
	@Override
	public final Mutable set(Mutable other) {
		// Throws ClassCastException if other is not a PooledColor.
		return setFrom((PooledColor) other);
	}
	final public PooledColor setRgba8888(int rgba) {
		// The masks keep each byte unsigned. For example, 0x11223344 gives r=0x11, g=0x22, b=0x33
		// and alpha 0x44.
		red = (rgba >> 24) & 0xFF;
		green = (rgba >> 16) & 0xFF;
		blue = (rgba >> 8) & 0xFF;
		alpha = (rgba) & 0xFF;
		return this;
	}
	final public PooledColor darker() {
		// Each channel is scaled by 0.7 and truncated; for example, 100 becomes 70. The result is
		// a new pooled color that does not copy alpha.
		return obtainRgbInt(Math.max((int) (red * 0.7), 0), Math.max((int) (green * 0.7), 0),
		Math.max((int) (blue * .7), 0));
	}
	@Override
	public boolean equals(Object obj) {
		Object other = obj;
		PooledColor self = this;
		if (self != other) {
			if (other == null) {
				return false;
			}
			// Only the exact same class with all four channels equal counts as equal, matching the
			// fields hashCode mixes.
			if (self.getClass() != other.getClass()) {
				return false;
			}
			PooledColor that = (PooledColor) other;
			if (self.alpha != that.alpha) {
				return false;
			}
			if (self.blue != that.blue) {
				return false;
			}
			if (self.green != that.green) {
				return false;
			}
			if (self.red != that.red) {
				return false;
			}
		}
		return true;
	}

	public final void free() {
		// The instance goes back to the pool for reuse, so any reference kept after this call may
		// see another owner's values.
		GameApp.sizedPoolA.free(this);
	}
	final public int getAlpha() {
		return alpha;
	}
	final public int getAlphaValue() {
		return alpha;
	}
	final public int getBlue() {
		return blue;
	}
	final public int getBlueValue() {
		return blue;
	}
	final public int getGreen() {
		return green;
	}
	final public int getGreenValue() {
		return green;
	}
	final public int getRed() {
		return red;
	}
	final public float getRedFloat() {
		return red / 255f;
	}
	final public float getGreenFloat(){
		return green / 255f;
	}
	public final float getBlueFloat() {
		return blue / 255f;
	}
	public final float getAlphaFloat() {
		return alpha / 255f;
	}
	final public int getRedInt(){
		return red;
	}
	@Override
	public int hashCode() {
		return (((31 + alpha) * 31 + blue) * 31 + green) * 31 + red;
	}
	@Override
	public final void reset() {
		// Also runs the superclass reset. Both reset and clear restore opaque black.
		super.reset();
		alpha = 255;
		red = 0;
		green = 0;
		blue = 0;
	}
	@Override
	public final void clear() {
		alpha = 255;
		red = 0;
		green = 0;
		blue = 0;
	}
	final public void setAlphaFloat(float floatAlpha) {
		alpha = (int) (floatAlpha * 255);
	}
	final public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	/**
	 * There is one Color per instance, and it is reused.
	 */
	private final com.badlogic.gdx.graphics.Color gdxColor = new com.badlogic.gdx.graphics.Color();
	/**
	 * Returns the same Color object on every call, overwritten each time, so copy it if it must
	 * outlive the next call.
	 */
	final public com.badlogic.gdx.graphics.Color toGdxColor(){
		gdxColor.a = alpha/255f;
		gdxColor.r = red/255f;
		gdxColor.g = green/255f;
		gdxColor.b = blue/255f;
		return gdxColor;
	}
	final public int toRgb888() {
		// Addition binds tighter than |, so the channels are summed and then OR-ed with opaque
		// alpha. For channels in 0–255 this equals packing; for example, (255,0,0) gives
		// 0xFFFF0000.
		return 0xff000000 | (red << 16)+(green << 8)+blue;
	}
	final public int toRgba8888() {
		// Inverts setRgba8888 for channels in 0–255. A red value of 128 or more makes the result a
		// negative int.
		return (red << 24)+(green << 16)+(blue << 8)+alpha;
	}
	@Override
	public String toString() {
		return "Color [a=" + alpha + ", r=" + red + ", g=" + green + ", b=" + blue + "]";
	}
	@Override
	public final PooledColor copy() {
		return obtainCopy(this);
	}
	@Override
	public Object clone() {
		return obtainCopy(this);
	}
	/**
	 * These are static fields of a mutable type, so every user shares each instance and a setter
	 * call on one changes it for all. GameApp.sizedPoolA must be non-null when this class first
	 * loads.
	 */
	public static final PooledColor BLACK = PooledColor.obtainRgbInt(0, 0, 0);
	public static final PooledColor BLUE = PooledColor.obtainRgbInt(0, 0, 255);
	public static final PooledColor SOFT_BLUE = PooledColor.obtainRgbInt(64, 64, 255);
	/** Cyan, for the names of power-ups picked up. */
	public static final PooledColor HIGHLIGHT = PooledColor.obtainRgbInt(0, 255, 255);
	// Obtained from the pool but not kept.
	static {
		PooledColor.obtainRgbInt(64, 64, 64);
	}
	public static final PooledColor GRAY = PooledColor.obtainRgbInt(128, 128, 128);
	public static final PooledColor GREEN = PooledColor.obtainRgbInt(0, 255, 0);
	public static final PooledColor LIGHT_GRAY = PooledColor.obtainRgbInt(192, 192, 192);
	static {
		PooledColor.obtainRgbInt(255, 0, 255);
	}
	public static final PooledColor ORANGE = PooledColor.obtainRgbInt(255, 200, 0);
	static {
		PooledColor.obtainRgbInt(255, 175, 175);
	}
	public static final PooledColor RED = PooledColor.obtainRgbInt(255 , 0, 0);
	public static final PooledColor WHITE = PooledColor.obtainRgbInt(255, 255, 255);
	public static final PooledColor YELLOW = PooledColor.obtainRgbInt(255, 255, 0);
}

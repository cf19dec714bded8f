/*
 * Float 3D vector for positions and directions, taken from and returned to the pool
 * GameApp.sizedPoolD. The static factories take a pooled instance and fill it, and free hands it
 * back. Most instance methods change this vector and return it for chaining, while duplicate,
 * negatedCopy, copy and clone make new pooled copies. Values convert to and from ShortVector3 and
 * the x/y/z text that parse reads and format writes.
 */
package unnamed;

public class Vector32 extends Mutable {
	/**
	 * ZERO and UNIT_X are ordinary mutable pooled vectors, so any set, scale or free on them
	 * changes the value every user of the constant sees.
	 */
	public static final Vector32 ZERO;
	public static final Vector32 UNIT_X;
	/**
	 * Shared scratch vector, never freed; a value put in it lasts only until the next user sets it.
	 */
	public static final Vector32 TEMP;
	public static Vector32 zero() {
		// All three fields are set explicitly, so nothing depends on what the pooled object held
		// before.
		final Vector32 v = (Vector32) GameApp.sizedPoolD.obtain();
		v.x = v.y = v.z = 0;
		return v;
	}
	public static Vector32 of(final float x, final float y, final float z) {
		final Vector32 v = (Vector32) GameApp.sizedPoolD.obtain();
		v.set(x, y, z);
		return v;
	}
	public static Vector32 parse(final String p) {
		final Vector32 v = (Vector32) GameApp.sizedPoolD.obtain();
		v.parseFrom(p);
		return v;
	}
	public static Vector32 copyOf(final Vector32 other) {
		final Vector32 v = (Vector32) GameApp.sizedPoolD.obtain();
		v.set(other);
		return v;
	}
	static {
		// Runs when the class loads, so GameApp.sizedPoolD must already be usable at that point.
		ZERO = zero();
		TEMP = zero();
		UNIT_X = of(1, 0, 0);
	}
	public float x, y, z;
	/**
	 * Exact comparison with no tolerance: -0 equals 0, and a NaN component is never equal.
	 */
	public final boolean isEqualTo(final Vector32 other) {
		if(other.z != z) return false;
		if(other.y != y) return false;
		if(other.x != x) return false;
		return true;
	}
	public final ShortVector3 toIntVector() {
		// Casts truncate toward zero: (1.9, -1.9, 0.5) becomes (1, -1, 0).
		return ShortVector3.obtain((int) x, (int) y, (int) z);
	}
	public final void writeTo(final ShortVector3 vec) {
		vec.setXyz((int) x, (int) y, (int) z);
	}
	public final Vector32 set(final float x, final float y, final float z) {
		this.x = x; this.y = y; this.z = z;
		return this;
	}
	public final Vector32 set(final ShortVector3 p) {
		x = p.posX; y = p.posY; z = p.posZ;
		return this;
	}
	public final Vector32 set(final Vector32 p) {
		x = p.x; y = p.y; z = p.z;
		return this;
	}
	private Vector32 parseFrom(final String pair) {
		try {
			final String[] ps = pair.split("/");
			// Only text with exactly three slash-separated parts is applied; anything else leaves
			// the fields as they were. A bad number partway, as in 1/abc/3, sets x to 1, prints
			// the stack trace and leaves y and z unchanged.
			if(ps.length == 3) {
				x = Float.parseFloat(ps[0]);
				y = Float.parseFloat(ps[1]);
				z = Float.parseFloat(ps[2]);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return this;
	}
	public final ShortVector3 roundToIntVector() {
		// Math.round rounds halves up: 1.5 gives 2, -1.5 gives -1 and -1.6 gives -2.
		return ShortVector3.obtain(Math.round(x), Math.round(y), Math.round(z));
	}
	public final Direction direction() {
		// While UNIT_X holds (1,0,0), this equals atan2(y, x), in the range -pi to pi.
		final float angle = angleTo(Vector32.UNIT_X);
		// Splits the x-y plane into four 90° bands with edges near ±45° and ±135°. (1,0) gives
		// East, (0,-1) gives North at about -1.571, (0,1) gives South and (-1,0) gives West. An
		// edge angle goes to the first band tested, the zero vector gives East, and only a NaN
		// angle reaches null.
		if(angle >= 2.3561945F || angle <= -2.3561945F) return Direction.West;
		if(angle <= -0.7853982F && angle >= -2.3561945F) return Direction.North;
		if(angle <= 0.7853982F && angle >= -0.7853982F) return Direction.East;
		if(angle >= 0.7853982F && angle <= 2.3561945F) return Direction.South;
		return null;
	}
	public final float length() {
		final float d = lengthSquared();
		// A zero squared length returns 0 without calling sqrt.
		if(d == 0) return 0;
		return (float) Math.sqrt(d);
	}

	public final float lengthSquared() {
		return x * x + y * y + z * z;
	}
	public final Vector32 duplicate() {
		return Vector32.copyOf(this);
	}
	public final Vector32 normalize() {
		final float l = length();
		// A zero vector is returned unchanged instead of dividing by zero into NaN.
		if(l == 0) return this;
		x /= l; y /= l; z /= l;
		return this;
	}
	public final Vector32 scale(final float s) {
		x *= s; y *= s; z *= s;
		return this;
	}
	public final Vector32 add(final Vector32 other) {
		x += other.x; y += other.y; z += other.z;
		return this;
	}
	public final float angleTo(final Vector32 other) {
		return (float)(Math.atan2(y, x) - Math.atan2(other.y, other.x));
	}
	/**
	 * Turns this vector 45° in the x-y plane, anticlockwise on screen (North to NorthWest, so a
	 * diagonal becomes a straight step of the same length); z is kept.
	 */
	public final Vector32 rotateLeft() {
		// The new x waits in nx because the new y still needs the old x. For example, (0,-1)
		// becomes about (-0.707,-0.707), still of length 1.
		final float c = (float) Math.sqrt(0.5), nx = (x + y) * c;
		y = (y - x) * c;
		x = nx;
		return this;
	}
	/**
	 * Turns this vector 45° in the x-y plane, clockwise on screen (North to NorthEast); z is kept.
	 */
	public final Vector32 rotateRight() {
		// Same ordering reason as rotateLeft: (0,-1) becomes about (0.707,-0.707).
		final float c = (float) Math.sqrt(0.5), nx = (x - y) * c;
		y = (x + y) * c;
		x = nx;
		return this;
	}
	public final Vector32 negatedCopy() {
		// Copies first, so this vector is untouched; negate below flips this one in place.
		return Vector32.copyOf(this).scale(-1);
	}
	public final Vector32 negate() {
		return scale(-1);
	}
	public final float distanceSquaredTo(final Vector32 other) {
		final float dx = other.x - x;
		final float dy = other.y - y;
		final float dz = other.z - z;
		return dx*dx + dy*dy + dz*dz;
	}
	public final float distanceSquaredTo(final ShortVector3 other) {
		// The ShortVector3 coordinates are subtracted as floats, so the result matches distance to
		// a Vector32 set from that ShortVector3.
		final float dx = other.posX - x;
		final float dy = other.posY - y;
		final float dz = other.posZ - z;
		return dx*dx + dy*dy + dz*dz;
	}
	public final double distanceTo(final Vector32 other) {
		// The squares are summed in float, and only the square root is taken in double.
		return Math.sqrt(distanceSquaredTo(other));
	}
	public final Vector32 addX(final float o) {
		x += o;
		return this;
	}
	public final Vector32 addY(final float o) {
		y += o;
		return this;
	}
	public final Vector32 addZ(final float o) {
		z += o;
		return this;
	}
	public final float getX() {
		return x;
	}
	public final Vector32 zeroX() {
		x = 0;
		return this;
	}
	public final float getY() {
		return y;
	}
	public final Vector32 zeroY() {
		y = 0;
		return this;
	}
	public final float getZ() {
		return z;
	}
	public final Vector32 setZ(final float o) {
		z = o;
		return this;
	}
	public final String format(final boolean rounded) {
		if(rounded) {
			// Truncates toward zero to one decimal, then pads each part with SaveManager.padLeft
			// to 5. For x = -1.27, (int)(-12.7) = -12, which shows as -1.2.
			return SaveManager.padLeft("" + ((int)(x * 10)) / 10f, 5) + "/" +
				   SaveManager.padLeft("" + ((int)(y * 10)) / 10f, 5) + "/" +
				   SaveManager.padLeft("" + ((int)(z * 10)) / 10f, 5);
		} else {
			// The unrounded form is the x/y/z text that parse reads back, e.g. 1.0/2.5/0.0.
			return x + "/" + y + "/" + z;
		}
	}

	public final String formatRounded() {
		// Like format(true) but with two decimals: r is 100, so 3.14159 becomes (int)314.159 =
		// 314, shown as 3.14.
		final float r = (float) Math.pow(10.0, 2.0);
		final int ir = (int)r;
		return SaveManager.padLeft("" + ((int)(x * ir)) / r, 5) + "/" +
			   SaveManager.padLeft("" + ((int)(y * ir)) / r, 5) + "/" +
			   SaveManager.padLeft("" + ((int)(z * ir)) / r, 5);
	}
	@Override public String toString() {
		return format(false);
	}
	public final float angleToXAxis() {
		return angleTo(Vector32.UNIT_X);
	}
// ~~~ MUTABLE ~~~
	@Override public final void reset() {
		super.reset();
	}
	/**
	 * Clearing leaves the coordinates as they are.
	 */
	@Override public final void clear() {
		
	}
	/**
	 * After free the vector belongs to the pool again, so the caller must stop using every
	 * reference to it.
	 */
	public final void free() {
		GameApp.sizedPoolD.free(this);
	}
	@Override public final Mutable set(final Mutable in) {
		// A ShortVector3 has its grid coordinates copied in. Any other Mutable is cast to
		// Vector32, so a different type throws ClassCastException.
		if(in instanceof ShortVector3) return set((ShortVector3)in);
		else return set((Vector32)in);
	}
	@Override public final Vector32 copy() {
		return Vector32.copyOf(this);
	}
	@Override
	public Object clone() {
		// Returns a new pooled copy, the same as copy, rather than a field-by-field Object.clone.
		return Vector32.copyOf(this);
	}
}

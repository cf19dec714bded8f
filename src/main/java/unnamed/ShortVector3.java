/*
 * Represents an integer 3D point with short components, taken from and returned to the
 * GameApp.sizedPoolC pool. The factory methods obtain an instance and set all three components,
 * and free hands it back. Most mutators change this instance and return it for chaining, while
 * minus and the copy methods return new pooled instances. Every conversion to short keeps the low
 * 16 bits, so values outside -32768 to 32767 wrap, e.g. 40000 becomes -25536.
 */
package unnamed;

public class ShortVector3 extends Mutable {
	
    /**
     * A single pooled instance created at class load; its public fields can be changed like any
     * other instance's.
     */
    public static final ShortVector3 ZERO;

    static {
        ZERO = obtainZero();
    }

    public static ShortVector3 obtainZero() {
        final ShortVector3 v = (ShortVector3) GameApp.sizedPoolC.obtain();
        v.posX = (short) 0;
        v.posY = (short) 0;
        v.posZ = (short) 0;
        return v;
    }

    public static ShortVector3 obtain(final int x, final int y, final int z) {
        final ShortVector3 v = (ShortVector3) GameApp.sizedPoolC.obtain();
        final short posZ = (short)z, posY = (short)y, posX = (short)x;
        final ShortVector3 shortVector3 = v;
        final ShortVector3 shortVector4 = v;
        final ShortVector3 shortVector5 = v;
        shortVector3.posX = posX;
        shortVector4.posY = posY;
        shortVector5.posZ = posZ;
        return v;
    }

    public static ShortVector3 obtainCopy(final ShortVector3 v) {
        final ShortVector3 v2 = (ShortVector3) GameApp.sizedPoolC.obtain();
        v2.setFrom(v);
        return v2;
    }

    public static ShortVector3 obtainFrom(final Vector32 v) {
        final ShortVector3 v2 = (ShortVector3) GameApp.sizedPoolC.obtain();
        v2.setFromVec(v);
        return v2;
    }

    public static ShortVector3 obtainRounded(final Vector32 v) {
        final ShortVector3 v2 = (ShortVector3) GameApp.sizedPoolC.obtain();
        // Rounds each component to the nearest integer with halves going up, e.g. 2.5 gives 3 and
        // -2.5 gives -2; setFromVec instead truncates toward zero, giving 2 and -2.
        final short round = (short) Math.round(v.x);
        final ShortVector3 shortVector3 = v2;
        final Vector32 vector32 = v;
        final ShortVector3 shortVector4 = v2;
        final ShortVector3 shortVector5 = v2;
        shortVector3.posX = round;
        shortVector4.posY = (short)Math.round(vector32.y);
        shortVector5.posZ = (short)Math.round(vector32.z);
        return v2;
    }

    public short posX;
    public short posY;
    public short posZ;

    public final ShortVector3 addX(final int n) {
        // Compound assignment narrows back to short, so sums wrap without error.
        this.posX += n;
        return this;
    }

    public final ShortVector3 addY(final int n) {
        this.posY += n;
        return this;
    }

    public final ShortVector3 addZ(final int n) {
        this.posZ += n;
        return this;
    }

    public final ShortVector3 copy3() {
        return obtainCopy(this);
    }

    public final void free() {
        // Hands this instance back to GameApp.sizedPoolC.
        GameApp.sizedPoolC.free(this);
    }

    public final short getX() {
        return this.posX;
    }

    public final short getY() {
        return this.posY;
    }

    public final short getZ() {
        return this.posZ;
    }

    @Override
    public final void reset() {
        super.reset();
    }

    public final ShortVector3 setFrom(final ShortVector3 v) {
        this.posX = v.posX;
        this.posY = v.posY;
        this.posZ = v.posZ;
        return this;
    }

    public final ShortVector3 set(final int x, final int y, final int z) {
        this.posX = (short)x;
        this.posY = (short)y;
        this.posZ = (short)z;
        return this;
    }

    public final ShortVector3 setFromFloats(final float x, final float y, final float z) {
        // Casts through int, so fractions truncate toward zero before the 16-bit wrap.
        this.posX = (short)(int)x;
        this.posY = (short)(int)y;
        this.posZ = (short)(int)z;
        return this;
    }

    public final ShortVector3 setFromVec(final Vector32 v) {
        this.posX = (short)(int)v.x;
        this.posY = (short)(int)v.y;
        this.posZ = (short)(int)v.z;
        return this;
    }

    public final ShortVector3 divide(final int n) {
        // Integer division truncates toward zero, e.g. (7, -7, 3) / 2 gives (3, -3, 1); n of zero
        // throws ArithmeticException.
        this.posX /= n;
        this.posY /= n;
        this.posZ /= n;
        return this;
    }

    public final void setXyz(final int posX, final int posY, final int posZ) {
        this.posX = (short) posX;
        this.posY = (short) posY;
        this.posZ = (short) posZ;
    }

    public final ShortVector3 setX(final int n) {
        this.posX = (short)n;
        return this;
    }

    public final ShortVector3 setY(final int n) {
        this.posY = (short)n;
        return this;
    }

    public final ShortVector3 setZ(final int n) {
        this.posZ = (short)n;
        return this;
    }

    @Override
    public String toString() {
        return this.posX + "/" + this.posY + "/" + this.posZ;
    }

    @Override
    public final void clear() {
    }

    @Override
    public final ShortVector3 set(final Mutable mutable) {
        // Throws ClassCastException unless the argument is a ShortVector3.
        return this.setFrom((ShortVector3)mutable);
    }

    @Override
    public final ShortVector3 copy() {
        return obtainCopy(this);
    }

    public final double distance(final ShortVector3 shortVector32) {
        return Math.sqrt(this.distanceSquared(shortVector32));
    }

    public final double distanceTo(final Vector32 vector32) {
        // Each difference is truncated to int before squaring, so a point at (1.9, 0, 0) measured
        // from the origin gives 1.0.
        final int n = (int)(vector32.getX() - this.posX);
        final int n2 = (int)(vector32.getY() - this.posY);
        final int n3 = (int)(vector32.getZ() - this.posZ);
        return Math.sqrt(n * n + n2 * n2 + n3 * n3);
    }

    public final int distanceSquared(final ShortVector3 shortVector32) {
        // Computed in int; from (0, 0, 0) to (3, 4, 0) this gives 25, and distance returns 5.0.
        final int n = shortVector32.posX - this.posX;
        final int n2 = shortVector32.posY - this.posY;
        final int n3 = shortVector32.posZ - this.posZ;
        return n * n + n2 * n2 + n3 * n3;
    }

    public final boolean isEqualTo(final ShortVector3 shortVector3) {
        final boolean b = shortVector3.posZ == this.posZ && shortVector3.posY == this.posY && shortVector3.posX == this.posX;
        return b;
    }

    public final ShortVector3 minus(final ShortVector3 shortVector32) {
        // Returns a new pooled vector and leaves both operands unchanged, unlike subtract, which
        // changes this instance.
        return obtain(this.posX - shortVector32.posX, this.posY - shortVector32.posY, this.posZ - shortVector32.posZ);
    }

    public final ShortVector3 multiply(final int n) {
        this.posX *= n;
        this.posY *= n;
        this.posZ *= n;
        return this;
    }

    public final ShortVector3 subtract(final ShortVector3 shortVector3) {
        this.posX -= shortVector3.posX;
        this.posY -= shortVector3.posY;
        this.posZ -= shortVector3.posZ;
        return this;
    }
    
    @Override
    public Object clone() {
    	// Like copy and copy3, returns a pooled copy from sizedPoolC.
    	return obtainCopy(this);
    }
    
    /**
     * Converts this vector to a float vector.
     */
    public final Vector32 toFloatVector() {
    	return Vector32.of(this.posX, this.posY, this.posZ);
    }
}

/*
 * Holds three public byte components; clone returns a new instance with the same values and
 * toString joins them as x/y/z.
 */
package unnamed;

public final class ByteTriple {
	
	public byte x, y, z;
	
	private ByteTriple(final ByteTriple p) {
		this.x = p.x;
        this.y = p.y;
        this.z = p.z;
	}
	
	public ByteTriple(final byte x, final byte y, final byte z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	@Override
	public final String toString() {
        return this.x + "/" + this.y + "/" + this.z;
    }
	
	@Override
	public final Object clone() {
		return new ByteTriple(this);
	}
}

package unnamed;

/**
 * Axis-aligned box of whole units given by its minimum corner and its size on each axis.
 */
public final class Box3 {
	public int minX, minY, minZ;
	public int sizeX, sizeY, sizeZ;

	public Box3() {
	}

	public Box3(final int x, final int y, final int z, final int sizeX, final int sizeY, final int sizeZ) {
		set(x, y, z, sizeX, sizeY, sizeZ);
	}

	public final Box3 set(final int x, final int y, final int z, final int sizeX, final int sizeY, final int sizeZ) {
		this.minX = x;
		this.minY = y;
		this.minZ = z;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.sizeZ = sizeZ;
		return this;
	}

	/**
	 * True when the other box lies wholly inside this one; touching faces count as inside.
	 */
	public final boolean contains(final Box3 o) {
		return o.minX >= minX && o.minY >= minY && o.minZ >= minZ
				&& o.minX + o.sizeX <= minX + sizeX
				&& o.minY + o.sizeY <= minY + sizeY
				&& o.minZ + o.sizeZ <= minZ + sizeZ;
	}

	/**
	 * True when the two boxes share some volume; boxes that only touch faces do not intersect.
	 */
	public final boolean intersects(final Box3 o) {
		return o.minX < minX + sizeX && minX < o.minX + o.sizeX
				&& o.minY < minY + sizeY && minY < o.minY + o.sizeY
				&& o.minZ < minZ + sizeZ && minZ < o.minZ + o.sizeZ;
	}
}

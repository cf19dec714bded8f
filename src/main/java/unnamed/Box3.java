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
	 * True when the other box has a part in this one, as the contact queries ask: an object
	 * touched by a creature, the platform under a creature's feet (its box taken a unit lower),
	 * a 4x4x1 platform standing under a 1x1x1 player. Boxes that only touch faces are apart.
	 */
	public final boolean contains(final Box3 o) {
		// This returns true on any overlap, not only when the other box lies wholly inside.
		return intersects(o);
	}

	/**
	 * True when the two boxes share some volume; boxes that only touch faces do not intersect.
	 */
	public final boolean intersects(final Box3 o) {
		// Ranges are half-open. A box at x 0 with size 4 spans 0 to 3, so a box starting at x 4 is
		// apart.
		return o.minX < minX + sizeX && minX < o.minX + o.sizeX
				&& o.minY < minY + sizeY && minY < o.minY + o.sizeY
				&& o.minZ < minZ + sizeZ && minZ < o.minZ + o.sizeZ;
	}
}

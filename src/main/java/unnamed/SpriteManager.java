/*
 * Static spatial queries over DrawableRegistry's objects, by screen hit box, occupancy box, tile,
 * distance or exact position. Every query clears and refills the one shared resultBuffer and
 * returns it, so a result holds only until the next query; callers that keep it longer must copy
 * it. Queries over the full list mostly hold the registry lock, while the hit-box and blockables
 * scans run without it.
 */
package unnamed;

import java.util.List;

public final class SpriteManager {
	public static final ObjectList resultBuffer = new ObjectList(Creature2.class, 40);

	public static ObjectList getObjectsInHitBox(GridPoint hitbox) {
		SpriteManager.resultBuffer.size = 0;
		List objects = DrawableRegistry.instance.all;
		int len = objects.size();
		Creature2 other = null;
		for (int i = 0; i < len; ++i) {
			other = (Creature2) objects.get(i);
			// Unplaced objects are skipped; getHitBox rebuilds a stale screen anchor before the
			// test.
			if (other == null || other.getPosition() == null || !other.getHitBox().containsPoint(hitbox))
				continue;
			SpriteManager.resultBuffer.add(other);
		}
		return SpriteManager.resultBuffer;
	}

	public static ObjectList getObjectsOverlapping(Creature2 c) {
		return SpriteManager.getObjectsOverlappingBox(c, c.getOccupancyBox());
	}

	private static ShortVector3 scratchTile = ShortVector3.obtainZero();

	public static ObjectList getObjectsInBox(Box3 rect) {
		List objects = null;
		int len = 0;
		Creature2 other = null;
		SpriteManager.resultBuffer.size = 0;
		if (rect != null) {
			synchronized (DrawableRegistry.instance.lock) {
				objects = DrawableRegistry.instance.all;
				len = objects.size();
				SpriteManager.scratchTile.set(rect.minX, rect.minY, rect.minZ);
				other = null;
				for (int i = 0; i < len; ++i) {
					other = (Creature2) objects.get(i);
					if (other == null || other.getPosition() == null
							|| !rect.contains(other.getOccupancyBox()))
						continue;
					SpriteManager.resultBuffer.add(other);
				}
			}
		}
		return SpriteManager.resultBuffer;
	}

	private static final ShortVector3 scratchPoint = ShortVector3.obtainZero();

	public static ObjectList getObjectsAt(int x, int y, int z) {
		SpriteManager.scratchPoint.set(x, y, z);
		// Cell coordinates scale by 4 to world units: cell (2,3,1) becomes (8,12,4).
		SpriteManager.scratchPoint.multiply(4);
		return SpriteManager.getObjectsAtTile(SpriteManager.scratchPoint);
	}

	private static final Box3 scratchBox = new Box3();

	public static ObjectList getObjectsAtTile(ShortVector3 pos) {
		SpriteManager.resultBuffer.size = 0;
		synchronized (DrawableRegistry.instance.lock) {
			List objects = DrawableRegistry.instance.all;
			int len = objects.size();
			Creature2 other = null;
			// Matches objects within squared distance 60 of the tile origin whose occupancy box
			// contains the whole 4x4x4 cell.
			SpriteManager.scratchBox.set(pos.posX, pos.posY, pos.posZ, 4, 4, 4);
			for (int i = 0; i < len; ++i) {
				other = (Creature2) objects.get(i);
				if (other == null || other.getPositionCopy() == null || pos == null
						|| other.getPositionCopy().distanceSquared(pos) >= 60
						|| !other.getOccupancyBox().contains(SpriteManager.scratchBox))
					continue;
				SpriteManager.resultBuffer.add(other);
			}
		}
		return SpriteManager.resultBuffer;
	}

	public static ObjectList getObjectsOverlappingBox(Creature2 c, Box3 box) {
		SpriteManager.resultBuffer.size = 0;
		List objects = DrawableRegistry.instance.blockables;
		int len = objects.size();
		Creature2 other = null;
		for (int i = 0; i < len; ++i) {
			other = (Creature2) objects.get(i);
			// Skips c itself, objects at squared distance 60 or more (about 7.7 units), objects
			// that do not block c, and any whose box is not wholly inside box.
			if (other == c || other == null || other.getPosition() == null || c.getPosition() == null
					|| other.getPosition().distanceSquaredTo(c.getPosition()) >= 60.0f
					|| !other.blockMode.blocks(c) || !box.contains(other.getOccupancyBox()))
				continue;
			SpriteManager.resultBuffer.add(other);
		}
		return SpriteManager.resultBuffer;
	}

	public static ObjectList getObjectsBlockingTile(ShortVector3 tile) {
		List objects = null;
		int len = 0;
		Creature2 other = null;
		SpriteManager.resultBuffer.size = 0;
		if (tile != null) {
			objects = DrawableRegistry.instance.blockables;
			len = objects.size();
			other = null;
			for (int i = 0; i < len; ++i) {
				other = (Creature2) objects.get(i);
				// Counts only BlockEveryone objects within squared distance 33 whose footprint
				// contains the tile.
				if (other == null || other.position == null
						|| other.blockMode != BlockMode.BlockEveryone
						|| !(other.position.distanceSquaredTo(tile) < 33.0f)
						|| !other.containsPoint(tile))
					continue;
				SpriteManager.resultBuffer.add(other);
			}
		}
		return SpriteManager.resultBuffer;
	}

	public static ObjectList getObjectsWithinRange(ShortVector3 pos, int range) {
		SpriteManager.resultBuffer.size = 0;
		synchronized (DrawableRegistry.instance.lock) {
			List objects = DrawableRegistry.instance.all;
			int len = objects.size();
			Creature2 other = null;
			for (int i = 0; i < len; ++i) {
				other = (Creature2) objects.get(i);
				// Plain distance here, strictly below range.
				if (other == null || other.getPositionCopy() == null || pos == null
						|| !(other.getPositionCopy().distance(pos) < range))
					continue;
				SpriteManager.resultBuffer.add(other);
			}
		}
		return SpriteManager.resultBuffer;
	}

	public static ObjectList getObjectsContaining(ShortVector3 pos) {
		SpriteManager.resultBuffer.size = 0;
		synchronized (DrawableRegistry.instance.lock) {
			List objects = DrawableRegistry.instance.all;
			int len = objects.size();
			Creature2 other = null;
			for (int i = 0; i < len; ++i) {
				other = (Creature2) objects.get(i);
				// Matches on the truncated integer position only.
				if (other == null || other.getPositionCopy() == null
						|| !other.getPositionCopy().isEqualTo(pos))
					continue;
				SpriteManager.resultBuffer.add(other);
			}
		}
		return SpriteManager.resultBuffer;
	}
}

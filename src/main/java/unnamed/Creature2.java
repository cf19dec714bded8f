/*
 * Base for placeable level objects: each one keeps a float position, a sprite cursor and a
 * property map, and adds itself to DrawableRegistry when constructed. Moves go through setPosition
 * or setExactPosition. Both clamp height to between -100 and 110, free the cached screen anchor,
 * center tile and tile bounds, tell ChunkCache about the move, and reset the cached standing and
 * object-below state. Those caches are rebuilt lazily by getParticle, checkStanding and
 * checkObjectBelow, which probe VoxelMap and the SpriteManager queries. Scripts stored as
 * properties are compiled through runScript when enter or click events arrive.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class Creature2 implements LevelObject {
	public PlaybackCursor sprite;
	public Vector32 position = null;
	protected boolean wasRemoved = false;

	/**
	 * Integer tile of a queued move. setQueuedPosition sets it, either move method or
	 * clearQueuedPosition clears it, and while it is set getEffectivePosition returns it instead
	 * of the current tile.
	 */
	private ShortVector3 pendingPosition = null;
	/**
	 * Exact target that moveToQueued applies; the move itself does not free it, only a new
	 * setQueuedPosition or clearQueuedPosition does.
	 */
	private Vector32 queuedPosition = null;

	public String objectId;
	public boolean enabled = true;
	public boolean flagged = false;
	/**
	 * Tri-state cache for checkStanding: null means not yet computed, and resetCachedState and
	 * clearStandingCache set it back to null.
	 */
	protected Boolean standable = null;
	/**
	 * Tri-state cache for checkObjectBelow, null until computed or after resetCachedState drops
	 * it.
	 */
	private Boolean objectBelowCache = null;
	/**
	 * Tile found under the object by the last checkStanding that computed true; null after one
	 * that computed false.
	 */
	protected Tile3 standingTile = null;

	protected boolean enterOnceDone = false;
	public boolean selectable = true;
	/**
	 * Object last found beneath by checkObjectBelow; a miss there leaves it unchanged, only
	 * resetCachedState clears it.
	 */
	protected Creature2 objectBelow = null;

	public String getDescription() {
		return null;
	}

	public float getScale() {
		return 1.0f;
	}

	public ShortVector3 getTileBounds() {
		// Far corner of the footprint: origin tile plus size minus one on x and y, so size 2x3 at
		// (10,20,z) gives (11,22,z). It stays cached until the next move frees it.
		if (tileBounds == null)
			tileBounds = this.getSprite().copy3().addX(getSize().posX - 1).addY(getSize().posY - 1);
		return tileBounds;
	}

	public BlockMode blockMode = BlockMode.BlockEveryone;
	public boolean visibleOnMap = true;
	/**
	 * Keys are Property objects from the sprite-info group and values are PropertyValue;
	 * writeAttributes saves only values whose text differs from the key's default.
	 */
	private Map properties = new HashMap();
	/**
	 * Screen rectangle refreshed only when getParticle rebuilds the anchor, which happens after
	 * each move.
	 */
	private final IntRect hitBox = new IntRect();
	public boolean redTint = false;
	public boolean blueTint = false;
	protected boolean consumed = false;
	protected boolean touchable = true;
	protected boolean locked = false;
	/**
	 * Cache for hasClickScript, filled on its first call; no method here resets it.
	 */
	protected Boolean hasClickScript = null;
	protected boolean scriptsEnabled = true;

	/**
	 * Moves to an exact float position. vec.z is clamped in place to [-100, 110], so the caller's
	 * vector is changed too, while the object keeps its own duplicate.
	 */
	public final void setExactPosition(Vector32 vec) {
		// Screen anchor, center tile and tile bounds are freed and nulled first so the getParticle
		// call below rebuilds the anchor from the new position.
		if (this.spriteBox != null)
			this.spriteBox.release();
		if (cachedCenterTile != null)
			cachedCenterTile.free();
		this.cachedCenterTile = null;
		this.spriteBox = null;
		if (this.tileBounds != null)
			this.tileBounds.free();
		this.tileBounds = null;
		float z = vec.z;
		VoxelMap.instance.getDefaultHeight();
		if (z > 110.0f) {
			VoxelMap.instance.getDefaultHeight();
			vec.z = 110.0f;
		}
		if (vec.z < -100.0f)
			vec.z = -100.0f;
		// A direct move replaces any queued one, so the pending tile stops overriding
		// getEffectivePosition.
		if (this.pendingPosition != null)
			this.pendingPosition.free();
		this.pendingPosition = null;
		Vector32 old = null;
		if (this.position != null) {
			// The old position is kept as a copy because the field's vector is freed before being
			// replaced.
			old = this.position.duplicate();
			this.position.free();
		}
		this.position = vec.duplicate();
		// originOffset mirrors the position as a short vector; getSprite hands it out.
		this.position.writeTo(this.originOffset);
		this.getParticle();
		if (old == null) {
			// First placement: ChunkCache gets no previous tile.
			ChunkCache.instance.moveEntity(this, null);
		} else {
			int oldX = (int) old.x;
			int oldY = (int) old.y;
			int oldZ = (int) old.z;
			int newX = (int) vec.x;
			int newY = (int) vec.y;
			int newZ = (int) vec.z;
			// ChunkCache is told only when the integer tile changes; moving x from 3.2 to 3.9
			// keeps tile 3 and skips the update.
			boolean changed = oldX != newX || oldY != newY || oldZ != newZ;
			if (changed) {
				// The old tile is passed as the previous location.
				ChunkCache.instance.moveEntity(this, ShortVector3.ZERO.setFromVec(old));
			}
		}
		// Unlike the chunk update, the cache reset happens on any exact change, even one inside
		// the same tile.
		if (old == null || !old.isEqualTo(vec)) {
			this.resetCachedState();
		}
		if (old != null)
			old.free();
	}

	public void enableScripts() {
		this.scriptsEnabled = true;
	}

	public void disableScripts() {
		this.scriptsEnabled = false;
	}

	/**
	 * Returns the shared originOffset vector itself, or null before the first placement.
	 */
	@Override
	public final ShortVector3 getSprite() {
		if (this.position != null)
			return this.originOffset;
		return null;
	}

	/**
	 * For a Creature, the object-below cache is dropped and onStateChanged fires only when the
	 * object found beneath differs from the remembered one; any other kind drops the cache and
	 * fires on every reset.
	 */
	private void resetCachedState() {
		this.standable = null;
		if (this instanceof Creature) {
			Creature2 below = this.findObjectBelow();
			if (below != this.objectBelow) {
				this.objectBelowCache = null;
				this.objectBelow = null;
				this.onStateChanged();
			}
		} else {
			this.objectBelowCache = null;
			this.objectBelow = null;
			this.onStateChanged();
		}
	}

	protected static void applyRedTint(Renderer g) {
		// Blends toward (1, 0.5, 0.5), keeping the renderer's current alpha.
		g.setColorBlended(PooledColor.obtainRgbaFloat(1.0f, 0.5f, 0.5f, g.getAlpha()), true);
	}

	protected static void applyBlueTint(Renderer g) {
		// Blends toward pure blue (0, 0, 1) with the current alpha.
		g.setColorBlended(PooledColor.obtainRgbaFloat(0.0f, 0.0f, 1.0f, g.getAlpha()), true);
	}

	@Override
	public void place(Renderer canvas, int x, int y) {
		// With the engine thread in use, disabled or unplaced objects are not drawn.
		if (GameApp.instance.shouldUseEngineThread() && !this.isPlaced())
			return;
		if (this.redTint) {
			Creature2.applyRedTint(canvas);
		}
		if (this.blueTint) {
			Creature2.applyBlueTint(canvas);
		}
		// Draws the cursor's current frame of the model in its facing direction at x, y.
		this.sprite.model.resource.draw(canvas, this.sprite.model.facing, this.sprite.index, false, x, y);
		if (this.redTint || this.blueTint) {
			canvas.flush();
		}
	}

	private ShortVector3 cachedCenterTile = null;

	/**
	 * Cached until the next move. Both setPosition and setExactPosition clear it.
	 */
	public ShortVector3 getCenterTile() {
		if (cachedCenterTile == null)
			cachedCenterTile = this.getCenterPoint().toIntVector();
		return cachedCenterTile;
	}

	public Vector32 getCenterPosition() {
		return this.getCenterPoint();
	}

	/**
	 * Reused by every getCenterPoint call; callers get this shared vector, which the next call
	 * overwrites.
	 */
	private final Vector32 centerPoint = Vector32.zero();

	/**
	 * Center of the bounding box, position plus half the size on each axis: at (10,20,0) with size
	 * (4,4,8) this is (12,22,4).
	 */
	public final Vector32 getCenterPoint() {
		this.centerPoint.set(this.position);
		this.centerPoint.x += Creature2.this.getSize().posX / 2.0f;
		this.centerPoint.y += Creature2.this.getSize().posY / 2.0f;
		this.centerPoint.z += Creature2.this.getSize().posZ / 2.0f;
		return this.centerPoint;
	}

	private Vector32 centerFlat = Vector32.zero();

	/**
	 * Like getCenterPoint but z stays at the base, giving the middle of the footprint.
	 */
	public final Vector32 getCenterFlat() {
		this.centerFlat.set(this.position);
		this.centerFlat.x += this.getSize().posX / 2.0f;
		this.centerFlat.y += this.getSize().posY / 2.0f;
		return this.centerFlat;
	}

	private final Box3 occupancyBox = new Box3();

	/**
	 * Half-open test in world units: inside when position <= point < position + size on every
	 * axis, so with x at 10 and width 4, 10 through 13 pass and 14 fails.
	 */
	public final boolean containsPoint(ShortVector3 pos) {
		if (pos.posX < this.position.x)
			return false;
		if (pos.posY < this.position.y)
			return false;
		if (pos.posZ < this.position.z)
			return false;
		if (pos.posX >= this.position.x + this.getSize().posX)
			return false;
		if (pos.posY >= this.position.y + this.getSize().posY) {
			return false;
		}
		return pos.posZ < this.position.z + this.getSize().posZ;
	}

	/**
	 * Built from getEffectivePosition, so a queued move's tile is used; the returned box is shared
	 * and overwritten on the next call.
	 */
	public final Box3 getOccupancyBox() {
		this.occupancyBox.set(this.getEffectivePosition().getX(), this.getEffectivePosition().getY(),
				this.getEffectivePosition().getZ(), this.getSize().posX, this.getSize().posY,
				this.getSize().posZ);
		return this.occupancyBox;
	}

	/**
	 * The object is registered before it has a position; SpriteManager queries skip it until it is
	 * placed.
	 */
	public Creature2(String objectId, ModelHolder modelRef) {
		this.sprite = new PlaybackCursor(modelRef);
		this.objectId = objectId;
		DrawableRegistry.instance.add(this);
	}

	private final ShortVector3 originOffset = ShortVector3.obtain(0, 0, 0);
	private ShortVector3 tileBounds = null;
	private GridPoint spriteBox = null;

	/**
	 * Screen anchor for drawing, computed once from the position through IsoCoords and cached
	 * until the next move.
	 */
	@Override
	public final GridPoint getParticle() {
		if (this.spriteBox == null) {
			this.spriteBox = GridPoint.obtainOrigin();
			IsoCoords.positionToScreen(this.position, this.spriteBox);
			// With the engine thread, x shifts by (4 - sizeX) * 8 and y by (4 - sizeY) * 8 plus (4
			// - sizeZ), so size (2,2,4) adds 16 to each. Otherwise both shift back by half the
			// footprint in pixels, size * 8 / 2, which is 8 for size 2.
			if (GameApp.instance.shouldUseEngineThread()) {
				this.spriteBox.setX(
						this.spriteBox.getX() + (4 - Creature2.this.getSize().posX << 3));
				this.spriteBox.setY(
						this.spriteBox.getY() + (4 - Creature2.this.getSize().posY << 3) + (4 - Creature2.this.getSize().posZ));
			} else {
				this.spriteBox.setX(
						this.spriteBox.getX() - (Creature2.this.getSize().posX << 3) / 2);
				this.spriteBox.setY(
						this.spriteBox.getY() - (Creature2.this.getSize().posY << 3) / 2);
			}
			int spriteW = this.sprite.model.getSprite().posX;
			int spriteH = this.sprite.model.getSprite().posY;
			// Pads the sprite's pixel size by 15 on each side: a 32x48 sprite anchored at
			// (100,200) gets a 62x78 rectangle from (85,185).
			this.hitBox.set(this.spriteBox.posX - 15, this.spriteBox.posY - 15, spriteW + 30, spriteH + 30);
		}
		return this.spriteBox;
	}

	public final IntRect getHitBox() {
		// Rebuilds the anchor if a move cleared it, since only that refreshes the hit box.
		if (this.spriteBox == null)
			getParticle();
		return hitBox;
	}

	private final ShortVector3 positionCopy = ShortVector3.obtainZero();
	private ShortVector3 scratchPos = ShortVector3.obtainZero();
	private final Box3 nearbyArea = new Box3();
	private final ShortVector3 scratchPoint = ShortVector3.obtainZero();

	/**
	 * Shared short vector truncated from the float position and overwritten on each call, so
	 * callers that keep it must copy it, as settle does.
	 */
	public final ShortVector3 getPositionCopy() {
		if (this.position == null)
			return null;
		this.positionCopy.setFromVec(this.position);
		return this.positionCopy;
	}

	public final Vector32 getPosition() {
		return this.position;
	}

	public final boolean canStand() {
		return this.checkStanding(false);
	}

	/**
	 * Lowers the object one unit at a time until checkStanding reports support, giving up after
	 * 100 steps; below -100 setPosition's clamp holds it in place.
	 */
	public final void settle() {
		for (int i = 0; i < 100; i++) {
			if (this.checkStanding(true))
				return;
			ShortVector3 pos = this.getPositionCopy().copy3();
			pos.posZ = (short) (pos.posZ - 1);
			this.setPosition(pos);
		}
	}

	/**
	 * Size comes from the model's bounds; every footprint, center and box calculation here reads
	 * it.
	 */
	public ShortVector3 getSize() {
		return this.sprite.model.getBounds();
	}

	public boolean isPlaced() {
		if (!this.enabled)
			return false;
		return this.position != null;
	}

	/**
	 * Queues a move without moving: keeps an exact copy for moveToQueued and its integer tile as
	 * the pending position that getEffectivePosition reports.
	 */
	public final void setQueuedPosition(Vector32 vec) {
		if (this.queuedPosition != null)
			this.queuedPosition.free();
		this.queuedPosition = vec.duplicate();
		if (this.pendingPosition != null)
			this.pendingPosition.free();
		this.pendingPosition = vec.toIntVector();
	}

	public final void moveToQueued() {
		// Requires a prior setQueuedPosition; the move frees the pending tile but leaves the
		// queued vector until clearQueuedPosition.
		this.setExactPosition(this.queuedPosition);
	}

	public final void clearQueuedPosition() {
		if (this.queuedPosition != null)
			this.queuedPosition.free();
		this.queuedPosition = null;
		if (this.pendingPosition != null)
			this.pendingPosition.free();
		this.pendingPosition = null;
	}

	/**
	 * Tile version of setExactPosition with the same clamping and cache clearing, but ChunkCache
	 * and the cached state update together only when the tile differs. pos is freed at the end, so
	 * callers must pass a vector they no longer need.
	 */
	public void setPosition(ShortVector3 pos) {
		if (this.spriteBox != null)
			this.spriteBox.release();
		if (cachedCenterTile != null)
			cachedCenterTile.free();
		this.cachedCenterTile = null;
		this.spriteBox = null;
		if (this.tileBounds != null)
			this.tileBounds.free();
		this.tileBounds = null;
		short z = pos.posZ;
		VoxelMap.instance.getDefaultHeight();
		if (z > 110) {
			VoxelMap.instance.getDefaultHeight();
			pos.posZ = 110;
		}
		if (pos.posZ < -100)
			pos.posZ = -100;
		if (this.pendingPosition != null)
			this.pendingPosition.free();
		this.pendingPosition = null;
		ShortVector3 old = null;
		if (this.position != null) {
			old = this.position.toIntVector();
		}
		// The float position becomes exactly the whole-number tile.
		this.position = pos.toFloatVector();
		this.position.writeTo(this.originOffset);
		this.getParticle();
		if (old == null || !old.isEqualTo(pos)) {
			// old is null on first placement, so ChunkCache then gets no previous tile.
			ChunkCache.instance.moveEntity(this, old);
			this.resetCachedState();
		}
		pos.free();
	}

	// While a move is queued, the pending tile stands in for the current one.
	protected final ShortVector3 getEffectivePosition() {
		ShortVector3 pos = this.getPositionCopy();
		if (this.pendingPosition != null)
			pos = this.pendingPosition;
		return pos;
	}

	public void onMessage(LayerRef msg) {
	}

	public boolean isSupported() {
		// Both probes must find something at the effective position: a chunk for the first
		// non-open cell under the footprint, and a voxel in the footprint that is not empty.
		if (this.findTileBelow() != null && this.findFreeSpace(this.getEffectivePosition()) != null)
			return true;
		return false;
	}

	public boolean canPlaceAt(ShortVector3 pos) {
		if (this.findSolidTileAt(pos) != null && this.findFreeSpace(pos) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Scans the footprint voxel by voxel, maps each to its 4-unit cell by integer division, and
	 * returns the chunk of the first cell VoxelMap reports as not open; at (5,9,0) cell (1,2,0) is
	 * checked first. Division truncates toward zero, so -3 maps to cell 0 just as 3 does.
	 */
	public final Tile3 findSolidTileAt(ShortVector3 pos) {
		for (int x = 0; x < this.getSize().posX; x++) {
			for (int y = 0; y < this.getSize().posY; y++) {
				for (int z = 0; z < this.getSize().posZ; z++) {
					int cx = (pos.getX() + x) / 4;
					int cy = (pos.getY() + y) / 4;
					int cz = (pos.getZ() + z) / 4;
					if (VoxelMap.instance.isOpen(cx, cy, cz))
						continue;
					return ChunkCache.instance.getChunkIfLoaded(cx, cy, cz);
				}
			}
		}
		return null;
	}

	/**
	 * Scans the footprint and returns the first voxel VoxelMap does not report as empty, written
	 * into the shared scratchPos; null when all are empty. Voxels that throw
	 * IndexOutOfBoundsException are skipped.
	 */
	public final ShortVector3 findFreeSpace(ShortVector3 pos) {
		for (int x = 0; x < this.getSize().posX; x++) {
			for (int y = 0; y < this.getSize().posY; y++) {
				for (int z = 0; z < this.getSize().posZ; z++) {
					int cx = pos.posX + x;
					int cy = pos.posY + y;
					int cz = pos.posZ + z;
					try {
						if (VoxelMap.instance.isEmpty(cx, cy, cz)) {
							continue;
						}
						this.scratchPos.posX = (short) cx;
						this.scratchPos.posY = (short) cy;
						this.scratchPos.posZ = (short) cz;
						return this.scratchPos;
					} catch (IndexOutOfBoundsException indexOutOfBoundsException) {
					}
				}
			}
		}
		return null;
	}

	/**
	 * For each filled voxel in the footprint, climbs its column while voxels stay filled and below
	 * 40, and returns the highest filled z seen, or 0 if none; a column filled from 3 to 6 and
	 * empty at 7 yields 6.
	 */
	public final int getCeilingHeight(ShortVector3 pos) {
		int maxZ = 0;
		for (int x = 0; x < this.getSize().posX; x++) {
			for (int y = 0; y < this.getSize().posY; y++) {
				for (int z = 0; z < this.getSize().posZ; z++) {
					int cx = pos.posX + x;
					int cy = pos.posY + y;
					int cz = pos.posZ + z;
					try {
						if (!VoxelMap.instance.isEmpty(cx, cy, cz)) {
							int hz = cz;
							while (true) {
								VoxelMap.instance.getDefaultHeight();
								if (hz >= 40) {
									break;
								}
								boolean clear = VoxelMap.instance.isEmpty(cx, cy, hz);
								if (!clear && hz > maxZ) {
									maxZ = hz;
								}
								if (clear) {
									break;
								}
								++hz;
							}
							continue;
						}
						continue;
					} catch (IndexOutOfBoundsException indexOutOfBoundsException) {
					}
				}
			}
		}
		return maxZ;
	}

	private Tile3 findTileBelow() {
		return this.findSolidTileAt(this.getEffectivePosition());
	}

	/**
	 * Returns a new list, not the shared buffer, of objects within squared distance 60 that block
	 * this one and whose box lies wholly inside this footprint placed at pos.
	 */
	public final List getNearbyObjects(ShortVector3 pos) {
		ArrayList hits = new ArrayList();
		List objects = DrawableRegistry.instance.all;
		int size = objects.size();
		Box3 area = this.nearbyArea;
		area.set(pos.getX(), pos.getY(), pos.getZ(), this.getSize().posX, this.getSize().posY, this.getSize().posZ);
		for (int i = 0; i < size; ++i) {
			Creature2 other = (Creature2) objects.get(i);
			if (other == this || other == null || other.position == null || this.position == null
					|| other.position.distanceSquaredTo(this.position) >= 60.0f
					|| !other.blockMode.blocks(this) || !area.contains(other.getOccupancyBox()))
				continue;
			hits.add(other);
		}
		return hits;
	}

	/**
	 * Counts overlapping blockers, leaving out this object and any in Pickable mode; any one left
	 * means blocked.
	 */
	public final boolean isBlockedByObjects() {
		ObjectList objects = null;
		objects = SpriteManager.getObjectsOverlapping(this);
		if (objects == null)
			return false;
		int count = objects.size;
		for (int i = 0; i < objects.size; ++i) {
			Creature2 obj = (Creature2) objects.items[i];
			if (obj == this) {
				--count;
				continue;
			}
			if (obj.blockMode != BlockMode.Pickable)
				continue;
			--count;
		}
		if (count > 0)
			return true;
		return false;
	}

	/**
	 * Sends itself a Map message when a tile lies beneath, then a Sprite message listing the other
	 * overlapping objects, and gives each of those a Sprite event naming this object.
	 */
	public final void removeFromWorld() {
		if (this.findTileBelow() != null) {
			this.onMessage(new LayerRef(RenderType.Map, null));
		}
		ObjectList objects = null;
		objects = SpriteManager.getObjectsOverlapping(this);
		if (objects.contains(this)) {
			objects.remove(this);
		}
		if (objects == null || objects.size <= 0)
			return;
		this.onMessage(new LayerRef(RenderType.Sprite, objects));
		int spriteCount = objects.size;
		for (int i = 0; i < spriteCount; ++i) {
			Creature2 other = (Creature2) objects.items[i];
			ObjectList ents = new ObjectList(LevelObject.class, 1);
			ents.add(this);
			other.handleEvent(new LayerRef(RenderType.Sprite, ents));
		}
	}

	public final void clearStandingCache() {
		this.standable = null;
	}

	/**
	 * Recomputes when uncached or when refresh is set. It probes just under the base (z - 0.1):
	 * first the footprint where it stands, which needs a solid, non-transparent block and a filled
	 * voxel. Then, only if that footprint holds a filled voxel, the footprint shifted by size - 1
	 * along x, along y, and along both.
	 */
	public final boolean checkStanding(boolean refresh) {
		if (this.standable == null || refresh) {
			Tile3 match;
			this.scratchPoint.setFromFloats(this.position.x, this.position.y, this.position.z - 0.1f);
			match = this.findSolidTileAt(this.scratchPoint);
			this.standable = match != null && !match.isTransparent()
					&& match.getBlockType().isSolid && this.findFreeSpace(this.scratchPoint) != null;
			if (this.findFreeSpace(this.scratchPoint) != null) {
				if (!this.standable) {
					this.scratchPoint.setFromFloats(
							this.position.x + (float) this.getSize().posX - 1.0f,
							this.position.y,
							this.position.z - 0.1f);
					match = this.findSolidTileAt(this.scratchPoint);
					this.standable = match != null && !match.isTransparent() && match.getBlockType().isSolid;
				}
				if (!this.standable) {
					this.scratchPoint.setFromFloats(
							this.position.x,
							this.position.y + (float) this.getSize().posY - 1.0f,
							this.position.z - 0.1f);
					match = this.findSolidTileAt(this.scratchPoint);
					this.standable = match != null && !match.isTransparent() && match.getBlockType().isSolid;
				}
				if (!this.standable) {
					this.scratchPoint.setFromFloats(
							this.position.x + (float) this.getSize().posX - 1.0f,
							this.position.y + (float) this.getSize().posY - 1.0f,
							this.position.z - 0.1f);
					match = this.findSolidTileAt(this.scratchPoint);
					this.standable = match != null && !match.isTransparent() && match.getBlockType().isSolid;
				}
			}
			// match is the result of the last probe run, which is the one that succeeded when
			// standable is true.
			if (this.standable) {
				this.standingTile = match;
			} else {
				this.standingTile = null;
			}
		}
		return this.standable;
	}

	/**
	 * Static, so one scratch box is shared by every object.
	 */
	private static Box3 scratchRect = new Box3();

	/**
	 * Copies the occupancy box, lowers minZ by 0.1 and truncates, and returns the first blocking
	 * object whose box lies inside it. minZ 5 becomes 4, but 0 stays 0 and -3 stays -3, since the
	 * cast truncates toward zero.
	 */
	private Creature2 findObjectBelow() {
		Creature2.scratchRect.set(this.getOccupancyBox().minX, this.getOccupancyBox().minY,
				this.getOccupancyBox().minZ, this.getOccupancyBox().sizeX, this.getOccupancyBox().sizeY, this.getOccupancyBox().sizeZ);
		Creature2.scratchRect.minZ = (int) (Creature2.scratchRect.minZ - 0.1f);
		ObjectList hit = null;
		hit = SpriteManager.getObjectsOverlappingBox(this, Creature2.scratchRect);
		if (hit.size > 0) {
			return (Creature2) hit.items[0];
		}
		return null;
	}

	public final boolean hasObjectBelow() {
		return this.checkObjectBelow(false);
	}

	/**
	 * A hit stores the object and fires onStateChanged each time it is recomputed; a miss only
	 * caches false.
	 */
	public final boolean checkObjectBelow(boolean refresh) {
		if (this.objectBelowCache == null || refresh) {
			this.objectBelowCache = false;
			Creature2 found = this.findObjectBelow();
			if (found != null) {
				this.objectBelowCache = true;
				this.objectBelow = found;
				this.onStateChanged();
				return true;
			}
		}
		return this.objectBelowCache;
	}

	public void onStateChanged() {
	}

	/**
	 * Called when a creature steps on the object and holds on to it; platforms react.
	 */
	public void attach() {
	}

	/**
	 * Wakes the object up; a plain object has nothing to do.
	 */
	public void activate() {
	}

	/**
	 * Whether the object may move, carrying what stands on it: a script or its own step can move
	 * any object, and what stands on it follows once its position changes.
	 */
	public boolean isMoving() {
		return true;
	}

	/**
	 * Writes position, id, facing and model names as attributes, then one child per property whose
	 * text differs from its default; the object must be placed.
	 */
	public final void writeAttributes(XmlElement node) {
		node.setAttribute(new XmlAttribute("x", this.position.getX() + "", null));
		node.setAttribute(new XmlAttribute("y", this.position.getY() + "", null));
		node.setAttribute(new XmlAttribute("z", this.position.getZ() + "", null));
		node.setAttribute(new XmlAttribute("id", this.objectId, null));
		node.setAttribute(new XmlAttribute("direction", this.sprite.model.facing.toString(), null));
		node.setAttribute(new XmlAttribute("imageName", this.sprite.model.namespace, null));
		node.setAttribute(new XmlAttribute("categoryName", this.sprite.model.path, null));
		for (Map.Entry entry : (Set<Map.Entry>) this.properties.entrySet()) {
			Property key = (Property) entry.getKey();
			PropertyValue value = (PropertyValue) entry.getValue();
			// Values are compared by text, so a value equal to its default is not written.
			boolean hasDefault = key.defaultValue.text.equals(value.text);
			if (hasDefault)
				continue;
			XmlElement child = node.addChild(key.name);
			child.setAttribute(new XmlAttribute("category", key.group, null));
			child.setText(new XmlAttribute(key.name, value.text, null));
		}
	}

	public void onRemoved() {
		DrawableRegistry.instance.remove(this);
	}

	public final String getId() {
		return this.objectId;
	}

	public final ModelHolder getSprite2() {
		return this.sprite.model;
	}

	public final void setSpriteData(ModelHolder sprite) {
		this.sprite = new PlaybackCursor(sprite);
	}

	public final void setSpriteHolder(PlaybackCursor spt) {
		this.sprite = spt;
	}

	public final boolean isSelectable() {
		return this.visibleOnMap;
	}

	/**
	 * Ignored while the game is loading, so a Visible=false property applied by setProperties
	 * during loading leaves the object enabled.
	 */
	public void setEnabled(boolean enabled) {
		if (GameApp.instance.isLoading())
			return;
		this.enabled = enabled;
	}

	public static Property getPropertyKey(String name) {
		PropertyGroup group = GameApp.instance.inputHandler.getSpriteInfo();
		return group.findProperty(name);
	}

	/**
	 * Resolves the name to a key in the sprite-info group; null when the map holds no value for
	 * that key.
	 */
	public final PropertyValue getProperty(String name) {
		Property key = Creature2.getPropertyKey(name);
		return (PropertyValue) this.properties.get(key);
	}

	public final String getSpecials() {
		PropertyValue result = this.getProperty("Specials");
		// Empty string when no Specials property is set.
		return result != null ? result.text : "";
	}

	public final Map getProperties() {
		return this.properties;
	}

	/**
	 * Reacts only when the event's entity list contains the app's listener: runs onEnterOnce, then
	 * onEnter.
	 */
	public void handleEvent(LayerRef msg) {
		if (msg.entity == null || !msg.entity.contains(GameApp.instance.listener))
			return;
		this.onEnterOnce();
		this.onEnter();
	}

	/**
	 * Keeps the given map itself rather than a copy; a Visible value that reads false disables the
	 * object.
	 */
	public void setProperties(Map map) {
		this.properties = map;
		PropertyValue val = this.getProperty("Visible");
		if (val != null && !val.asBoolean()) {
			this.setEnabled(false);
		}
	}

	public final void setRedTint(boolean redTint) {
		this.redTint = redTint;
	}

	public final boolean isBlueTint() {
		return this.blueTint;
	}

	public final void setBlueTint(boolean blueTint) {
		this.blueTint = blueTint;
	}

	/**
	 * Text of the property via toString, or null when the name is unknown or has no value here.
	 */
	public final String getPropertyValue(String name) {
		PropertyGroup group = GameApp.instance.inputHandler.getSpriteInfo();
		if (group.findProperty(name) != null) {
			Property key = group.findProperty(name);
			if (this.properties.containsKey(key)) {
				PropertyValue val = (PropertyValue) this.properties.get(key);
				return val.toString();
			}
			return null;
		}
		return null;
	}

	public void onEnterOnce() {
		// The once-flag is set even when scripts are disabled, so enabling them later will not run
		// onEnterOnce.
		if (!this.enterOnceDone) {
			if (this.scriptsEnabled) {
				this.runScript("onEnterOnce");
			}
			this.enterOnceDone = true;
		}
	}

	public void onEnter() {
		if (this.scriptsEnabled) {
			this.runScript("onEnter");
		}
	}

	/**
	 * Last script compiled for each event key.
	 */
	private HashMap loadedScripts = new HashMap();

	/**
	 * Does nothing while the script stored for the same key is unfinished, so one event cannot
	 * start a second copy. Otherwise it compiles the property text fresh and stores it; a null
	 * compile result leaves the previous entry.
	 */
	public final void runScript(String key) {
		Script script;
		if (this.loadedScripts.containsKey(key) && !((Script) this.loadedScripts.get(key)).isFinished()) {
			return;
		}
		String text = this.getPropertyValue(key);
		if (text != null) {
			script = Script.compile(text, this);
			if (script != null) {
				this.loadedScripts.put(key, script);
			}
		}
	}

	public void onClick() {
		// Unlike onEnter and onEnterOnce, this does not check scriptsEnabled.
		this.runScript("onClick");
	}

	/**
	 * The registry entry is updated using the old id.
	 */
	public final void setId(String id) {
		String oldId = this.objectId;
		this.objectId = id;
		DrawableRegistry.instance.replaceEntry(this, oldId);
	}

	public final boolean isLocked() {
		return this.locked;
	}

	public final boolean isScriptsEnabled() {
		return this.scriptsEnabled;
	}

	public final boolean hasClickScript() {
		// Computed once from whether an onClick property has a value.
		if (this.hasClickScript == null) {
			this.hasClickScript = false;
			String s = this.getPropertyValue("onClick");
			if (s != null) {
				this.hasClickScript = true;
			}
		}
		return this.hasClickScript;
	}

	public final boolean isFlagged() {
		return this.consumed;
	}

	public final void markFlagged() {
		this.consumed = true;
	}

	public final boolean isTouchable() {
		return this.touchable;
	}

	public final void setTouchable(boolean value) {
		this.touchable = value;
	}

	@Override
	public String toString() {
		return "";
	}

	public final Tile3 getStandingTile() {
		return this.standingTile;
	}

	public final void setBlockMode(BlockMode mode) {
		this.blockMode = mode;
	}
}

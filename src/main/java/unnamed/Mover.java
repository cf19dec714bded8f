package unnamed;

/**
 * Follows a target and marks the first solid block below it while the target
 * is above the ground; the mark fades with the target's height.
 */
public final class Mover implements LevelObject, Effect {

	private LevelObject target = null;
	private ShortVector3 lastTarget = null;
	private boolean moving = false;
	private Vector32 path = null;
	private boolean finished = false;
	public boolean enabled = true;
	private int progress = 0;
	private GridPoint bounds = null;
	private final ShortVector3 positionBuffer = ShortVector3.obtain(0, 0, 0);

	@Override
	public final boolean isAlive() {
		return true;
	}

	/**
	 * Ctor
	 */
	public Mover(final LevelObject target) {
		this.target = target;
		GameApp.instance.listT.add(this);
	}

	@Override
	public final void finish() {
		if (path != null)
			path.free();
		searchBuffer.free();
	}

	private final Vector32 searchBuffer = Vector32.zero();

	@Override
	public final void step(final float delta) {

		// reset the draw bounds :
		if (bounds != null)
			bounds.release();
		bounds = null;

		// don't try to move if it's not necessary
		if (target instanceof Effect && ((Effect) target).isFinished())
			finished = true;
		// Stops for good once an Effect target reports finished, and does no work while the
		// target's sprite is the same object as the last one seen.
		if (finished || target.getSprite() == null
				|| lastTarget == target.getSprite())
			return;
		if (lastTarget != null)
			lastTarget.free();
		// Keeps a copy, not a reference, so the sprite buffer can't change it behind our back; the
		// old copy is freed first.
		lastTarget = target.getSprite().copy3();
		searchBuffer.set(lastTarget);
		if (target instanceof Creature2)
			searchBuffer.set(((Creature2) target).getCenterFlat());
		if (target instanceof Particle)
			searchBuffer.set(((Particle) target).getPosition());
		if (!(target instanceof Creature2)
				|| (target instanceof Creature2 && !((Creature2) target)
						.hasObjectBelow())) {
			// pick a position to search from, at most 50 :
			float maxZ = searchBuffer.z;
			VoxelMap.getDefaultHeight();
			// The search starts no higher than z = 50, so a target at z = 80 is searched from 50
			// down to 0.
			if (searchBuffer.z > 50.0f) {
				VoxelMap.getDefaultHeight();
				maxZ = 50.0f;
			}

			// find the first non-empty tile :
			for (int z = (int) maxZ; z >= 0; z--) {
				if (!VoxelMap.instance.isEmpty((int) searchBuffer.x,
						(int) searchBuffer.y, z)) {
					// A block right under the target (z = 20 at target height 21) breaks out with
					// nothing drawn; only a real gap places the mark.
					if (z < (int) searchBuffer.z - 1) {
						// found a position to place ourselves to stay on it :
						moving = true;
						// remove ourselves from the chunk we left :
						ShortVector3 source = null;
						if (path != null) {
							// The old position is read before the path is released, because
							// getSprite() reads from path.
							source = getSprite().copy3();
							path.free();
						}
						// move to the new position
						path = Vector32.of(searchBuffer.x, searchBuffer.y,
								z + 1);
						// move the entry to the new ChunkCache
						if (ChunkCache.instance != null)
							ChunkCache.instance.moveEntity(this, source);
						if (source != null)
							source.free();
						// Height above the block, e.g. target z 30 over block z 10 gives 20;
						// place() uses it to fade the mark.
						progress = (int) searchBuffer.z - z;
						return;
					} else {
						// the target is right above this block :
						break;
					}
				}
			}
		}
		// nothing to draw
		moving = false;
	}

	@Override
	public final boolean isFinished() {
		return finished;
	}

	/**
	 * Needs path to be set; before the first placement, path is null.
	 */
	@Override
	public final ShortVector3 getSprite() {
		path.writeTo(positionBuffer);
		return positionBuffer;
	}

	@Override
	public final GridPoint getParticle() {
		// The screen bounds are worked out once per step, because step() releases and clears them.
		if (bounds == null) {
			bounds = GridPoint.obtainOrigin();
			IsoCoords.positionToScreen(path, bounds);
			if (GameApp.instance.shouldUseEngineThread()) {
				bounds.posX += 20;
				bounds.posY += 28;
			}
		}
		return bounds;
	}

	@Override
	public final void place(final Renderer renderer, int x, int y) {
		if (enabled && moving) {
			renderer.flush();
			renderer.setColor(PooledColor.BLACK);
			float alpha;
			// Fades from 0.7 at progress 0 to nothing at 80; at progress 40 the value is 0.35.
			if ((alpha = (80 - progress) * 0.7f / 80.0f) > 0) {
				renderer.setAlpha(alpha);
				final ShortVector3 dimensions = (target instanceof Creature2) ? ((Creature2) target)
						.getSize() : ShortVector3.obtain(2, 2, 2);
				final int size = dimensions.posX << 3;
				int h = size / 2;
				// Without the engine thread the box is square and centred on x, y; with it, the
				// box is half as tall.
				if (!GameApp.instance.shouldUseEngineThread()) {
					h = size;
					x -= size / 2;
					y -= size / 2;
				}
				renderer.fillOval(x, y, size, h);
			}
		}
	}

}

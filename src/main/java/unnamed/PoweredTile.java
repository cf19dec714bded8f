package unnamed;

/**
 * This is the base for tiles that stay invisible until the player comes near with a clear line of
 * sight. Every instance is added to GameApp's poweredTiles list.
 */
public class PoweredTile extends ForcedSprite {

	protected int period = 0;
	protected boolean blocksPath = true;
	public boolean powered = false;
	protected boolean wasPowered = false;
	protected boolean registered = true;
	/** When set, a stuck tile still runs the base step, and powering up keeps it collidable. */
	protected boolean alwaysActive = false;

	/**
	 * Sends the picked-up tile's image flying to the bottom of the screen: to the left corner for
	 * true, to the right corner for false.
	 */
	public final void removeFromWorld(final boolean b) {
		OnScreenParticle p = new OnScreenParticle();

		if (b) {
			p.setDestX(0.0f);
		} else {
			p.setDestX(1.0f);
		}
		p.setPositionFromObject(this);
		// The image is the animation resource's East facing.
		p.sprite = this.sprite.model.resource.renderFacing(Direction.East);
	}

	public PoweredTile(final String gameId, final String name, final String model) {
		this(gameId, new ModelHolder(name, model));
		if (model != null && model.contains("exit")) {

		}
	}

	public PoweredTile(final String gameId, final ModelHolder model) {
		super(gameId, model);

		this.blockMode = BlockMode.NoBlock;
		this.gravityEnabled = true;
		this.stopOnBlock = true;

		// registered is true when the field is initialised, so every tile is added to the list
		// here.
		if (this.registered) {
			GameApp.instance.listF.add(this);
		}
	}

	@Override
	public void step(final float dt) {
		// A stuck tile skips base movement unless it is alwaysActive.
		if ( !this.stuck || this.alwaysActive) {
			super.step(dt);
		}

		if (this.period > 0) {
			// 0 % period is always 0, so the facing flips on every step
			if (0L % this.period == 0L) {
				this.sprite.model.setFacing(this.sprite.model.facing.opposite());
			}
		}

		if ( !this.powered) {

			if (this.isPlaced()) {
				if (GameApp.instance.listener != null) {
					if (this.position != null) {
						// The tile powers up within 80 units, which is a squared distance under
						// 6400, and only when the path is not blocked. The pooled vectors are
						// freed whichever way the test goes.
						if (GameApp.instance.listener.position.distanceSquaredTo(this.position) < 80 * 80) {
							final ShortVector3 position = ShortVector3.obtainRounded(this.getCenterPoint());
							final ShortVector3 listenerPosition = ShortVector3.obtainRounded(GameApp.instance.listener.getCenterPoint());

							if ( !VoxelRayTracer.isPathBlockedChecked(listenerPosition, position, true, this.blocksPath, true)) {
								this.powered = true;
							}
							position.free();
							listenerPosition.free();
						}
					}
				}
				// Placed, unpowered tiles stop here every step until they power up.
				return;
			}
		} else {
			if (this.period == 0) {
				// A stuck, non-periodic tile that was not powered earlier loses collision once it
				// is powered.
				if (this.stuck && !this.alwaysActive) {
					if ( !this.wasPowered) {
						this.collidable = false;
					}
				}
			}
		}
	}

	@Override
	public void place(final Renderer R, final int targetX, final int targetY) {
		if (this.getScale() != 1.0f) {
			// getScale is used as the alpha, so unpowered tiles draw fully transparent.
			R.setScale(this.getScale());
		}
		super.place(R, targetX, targetY);
	}

	@Override
	public final float getScale() {
		if (this.powered) {
			return 1.0f;
		} else {
			return 0.0f;
		}
	}

}

/*
 * Base for world-space particles that Emitter spawns. step applies gravity, friction and the
 * slowdown of the material at the particle's tile, then moveWithCollision ray-traces the voxel
 * cells between the old and new position and asks checkCollision about each one. Hits go to the
 * overridable onCollide methods, which bounce, stop or kill the particle, and the particle keeps
 * its ChunkCache registration in line with tilePos. kill marks it dead once and frees a slot in
 * the owning emitter's count, while a separately attached emitter is dragged along behind it. The
 * pooled position, velocity and tile objects are given back in finish.
 */
package unnamed;

public abstract class Particle extends BaseLevelObject {
	
	/**
	 * Global limit on GameApp.instance.listC that Emitter checks before adding particles without
	 * keepAlive.
	 */
	public static int maxCount = 500;

	/**
	 * Static scratch vector shared by every particle, so its contents only hold within a single
	 * call.
	 */
	private final static Vector32 tmpVector = Vector32.zero();
	
	@Override
	public final boolean isAlive() {
		return true;
	}
	
	public static void reset() { }

	/**
	 * Коэффициент скорости частиц.
	 * Вязкость, сопротивление среды и т.п.
	 * Желательно сопоставить значение в диапазоне 0.0...1.0
	 * 0.9 - означает, что частица теряет 10% скорости
	 */
	protected float friction = 0.95f;
	
	protected boolean wrapped = false;
    
    /**
     * Эмиттер, привязанный к этой частице
     */
    protected Emitter emitter = null;
    
    protected boolean bounce = false;
	protected float damping = 0.9f;
	protected boolean sticky = false;
	private final ShortVector3 tmpPos = ShortVector3.obtainZero();
	
	protected boolean finished = false;
	
	private ShortVector3 lastHit = null;
    
    /**
     * true, если частица взаимодействует с другими объектами мира
     */
    protected boolean collidesWithObjects = false;

    protected boolean collidesWithVoxels = false;
	
	/**
     * true, если частица вырезана
     */
    protected boolean dead = false;
    
    public float lifetime = 60;
    
    /**
     * Emitters add particles with keepAlive even when listC is at maxCount.
     */
    protected boolean keepAlive = true;
    
    /**
     * Integer tile of position, returned by getSprite and refreshed after every move.
     */
    public final ShortVector3 tilePos = ShortVector3.obtain(0, 0, 0);
    private final ShortVector3 prevTile = ShortVector3.obtainZero(), scratchTile = ShortVector3.obtainZero();
    
    public Vector32 position = Vector32.of(0, 0, 0);
    private final ShortVector3 currentTile = ShortVector3.obtainZero();
    
    /**
     * Screen point built lazily by getParticle and released whenever position changes.
     */
    private GridPoint screenBox = null;
    
    protected Vector32 velocity = Vector32.of(0, 0, 0);
	
 	/**
     * false - если на частицу не влияет гравитация
     */
    protected boolean applyGravity = true;
    
 	/**
     * Сила жизни частицы, по умолчанию 60 (единиц времени)
     */
    protected float life = 60;
    
    /**
     * Коэффициент воздействия гравитации: если 0,
     * то не влияет, если 0.5 - вдвое слабее,
     * если 2 - вдвое сильнее
     */
    protected float gravityScale = 0.25f;
    
    /**
     * Эмиттер, породивший частицу; при уничтожении частицы
     * уменьшается его счетчик
     */
    private Emitter ownerEmitter = null;
    
    /**
	 * Можно вернуть поправочный коэффициент скорости
	 */
	public static float computeSpeedScale(Vector32 position) {
		// The z gap to the renderer target is divided by 5, gaps under one unit count as 1 or -1,
		// positive ratios give their square root and negative ones its reciprocal, capped at 3.
		// For example, target z 4 and particle z 24 give ratio 4 and factor 2, and particle z -16
		// gives -4 and factor 0.5.
		if (GameApp.instance.shouldUseEngineThread()) {
			return 1f;
		}
		if (GameApp.instance.renderer == null) {
			return 1f;
		}
		float z = 4f;
		if (GameApp.instance.renderer.getTarget() != null) {
			if (GameApp.instance.renderer.getTarget() instanceof Creature) {
				z = ((Creature) GameApp.instance.renderer.getTarget()).getAnchor().posZ;
			} else {
				z = GameApp.instance.renderer.getTarget().getSprite().posZ;
			}
		}
		double ratio = (position.z - z) / 5f;
		if (ratio >= 0 && ratio < 1) {
			ratio = 1;
		}
		if (ratio < 0 && ratio > -1) {
			ratio = -1;
		}
		if (ratio < 0) {
			ratio = 1 / Math.sqrt(-ratio);
		} else {
			ratio = Math.sqrt(ratio);
		}
		if (ratio > 3) {
			ratio = 3;
		}
		return (float) ratio;
	}
	
 	public final CollisionResult checkCollision(ShortVector3 oldTile, final ShortVector3 currentTile) {
		CollisionResult result = new CollisionResult(false, false);
		// Collisions are only checked for z strictly between 0 and 40.
		if (this.position.z > 0 && this.position.z < 40) {
			if (collidesWithVoxels) {
				if (!VoxelMap.instance.isEmpty(oldTile.posX, oldTile.posY, oldTile.posZ)) {
					// oldTile is the traced cell being tested and currentTile the last free cell
					// before it.
					CollisionResult innerResult = onCollide(ChunkCache.instance.getChunkIfLoadedAt(oldTile), oldTile, currentTile);
					if (innerResult.hitAny) result.hitAny = true;
					if (innerResult.hitWall) result.hitWall = true;
				}
			}
			// The base tile onCollide reports hitWall only, so a voxel hit does not skip this
			// object check.
			if (!result.hitAny && collidesWithObjects) {
				final ObjectList targets = SpriteManager.getObjectsBlockingTile(oldTile);
				// This hook runs even for an empty list, before the size check.
				onCollide(targets);
				if (targets.size > 0) {
					CollisionResult innerResult = onCollide(targets, oldTile, currentTile);
					if (innerResult.hitAny) result.hitAny = true;
					if (innerResult.hitWall) result.hitWall = true;
				}
			}
		}
		return result;
	}

	protected void onCollide(ObjectList targets) { }
    
	@Override
	public void finish() {
		// Leaves the chunk cache first, then gives back each pooled object; an attached emitter is
		// stopped rather than freed.
		ChunkCache.instance.removeEntity(this);
		if (screenBox != null) screenBox.release();
		if (position != null) position.free();
		if (lastHit != null) lastHit.free();
		if (tilePos != null) tilePos.free();
		if (velocity != null) velocity.free();
		if (tmpPos != null) tmpPos.free();
		if (prevTile != null) prevTile.free();
		if (scratchTile != null) scratchTile.free();
		if (currentTile != null) currentTile.free();
		if (emitter != null) {
			emitter.active = false;
			emitter.expired = true;
		}
	}

	@Override
	public void place(Renderer g, int x, int y) {
		if (!dead) {
			render(g, x, y);
		}
	}

	public ModelHolder model = null;
	
    /**
     * Рисует модель частицы в позиции x, y, если она задана
     */
    public void render(Renderer g, int x, int y) {
    	if (model != null) {
			// The model's facing is taken from the current velocity.
			model.resource.draw(g, Direction.fromVector(this.velocity), 0, true, x, y);
		}
	}

	/**
     * Возвращает привязанный к частице эмиттер
     * @return null, если эмиттер не привязан
     */
    public final Emitter getEmitter() {
    	return emitter;
    }

	public final float getLifetime() {
		return lifetime;
	}
	
	@Override
	public final ShortVector3 getSprite() {
		// Gives the integer tile rather than the exact float position.
		if (position == null) {
			return null;
		}
		return tilePos;
	}
	
    /**
	 * Возвращает текущее положение частицы
	 */
	public final Vector32 getPosition() {
		return position;
	}

	public final float getLifePercent() {
		// life 15 of lifetime 60 gives 25; with lifetime 0, positive life clamps to 100, while
		// zero life gives NaN, which the clamps let through.
		float life = this.life * 100f / this.lifetime;
		if (life < 0) {
			life = 0;
		}
		if (life > 100) {
			life = 100;
		}
		return life;
	}

	@Override
	public final GridPoint getParticle() {
		if (screenBox == null) {
			screenBox = GridPoint.obtainOrigin();
			IsoCoords.positionToScreen(position, screenBox);
			// In engine-thread mode the point is shifted by 24, 27 pixels, as toScreenBox also
			// does.
			if (GameApp.instance.shouldUseEngineThread()) {
				screenBox.posX += 24;
				screenBox.posY += 27;
			}
		}
		return screenBox;
	}

	/**
	 * Unlike getParticle, this returns a new pooled point on every call, owned by the caller.
	 */
	public static GridPoint toScreenBox(Vector32 g) {
		GridPoint result = GridPoint.obtainOrigin();
		IsoCoords.positionToScreen(g, result);
		if (GameApp.instance.shouldUseEngineThread()) {
			result.posX += 24;
			result.posY += 27;
		}
		return result;
	}

	public final Vector32 getVelocity() {
		return velocity;
	}

	public final float getLife() {
		return life;
	}

	public final boolean isWrapped() {
		return wrapped;
	}

	@Override
	public final boolean isFinished() {
		return dead;
	}

	public final boolean isKeepAlive() {
		return keepAlive;
	}
	
	/**
	 * Возвращает true, если на частицу влияет гравитация
	 */
	public final boolean isGravityApplied() {
		return applyGravity;
	}
    
	public void setFinished() {
		finished = true;
	}

    /**
     * Уменьшает счетчик частиц эмиттера-владельца, если он задан
     */
    public void releaseEmitter() {
    	// count is floored at 0.
    	if (ownerEmitter != null) {
    		Emitter em = ownerEmitter;
			em.count--;
			if (em.count < 0) em.count = 0;
		}
	}
    
    public CollisionResult onCollide(ObjectList result, ShortVector3 oldPosition, ShortVector3 currentPosition) {
    	return new CollisionResult(true, false);
    }
    
    public CollisionResult onCollide(Tile3 blockRec, ShortVector3 oldTile, ShortVector3 currentTile) {
    	// Bounce reverses each velocity component whose tile coordinate differs between the two
    	// cells, e.g. (2, 0, -3) crossing only in Z becomes (2, 0, 3), then scales by damping and
    	// the block's bounceSlowDown; setFinished only raises a flag and does not kill.
    	if (bounce) {
    		tmpVector.set(velocity);
    		if (currentTile.posZ != oldTile.posZ) {
    			velocity.z = -1f * velocity.z;
    		}
    		if (currentTile.posY != oldTile.posY) {
    			velocity.y = -1f * velocity.y;
    		}
    		if (currentTile.posX != oldTile.posX) {
    			velocity.x = -1f * velocity.x;
    		}
    		velocity.scale(damping);
    		velocity.scale(blockRec.getBlockType().bounceSlowDown);
			setFinished();
		} else {
			// Without bounce, the attached emitter is stopped and detached before the particle
			// dies.
			if (emitter != null) {
				emitter.active = false;
				emitter.expired = true;
				emitter = null;
			}
			kill();
		}
    	// Constructor order is (hitWall, hitAny), so this reports a wall hit only.
    	return new CollisionResult(true, false);
    }
    
    /**
     * Помечает частицу уничтоженной и уменьшает счетчик эмиттера-владельца
     */
    public final void kill() {
        // The dead guard makes repeated kills release the owner emitter only once.
        if (!dead) {
            dead = true;
            releaseEmitter();
        }
    }
    
    @Override
    public void step(float deltaMillis) {
		// life counts down by elapsed time; once it drops below 0 the particle dies without
		// moving.
		life -= deltaMillis;
		if (life < 0) {
            kill();
            return;
        }
		if (this.applyGravity) {
			// Gravity adds GRAVITY times gravityScale times deltaMillis to velocity.
			tmpVector.set(Force.GRAVITY.computeForce()).scale(gravityScale * deltaMillis);
			velocity.add(tmpVector);
		}
		if (friction > 0) {
			// Removes (1 - friction) * deltaMillis of velocity, e.g. friction 0.95 with
			// deltaMillis 1 leaves 95% of it.
			tmpVector.set(velocity).scale(-1).scale((1 - friction) * deltaMillis);
			velocity.add(tmpVector);
		}
		this.currentTile.setFromVec(position);
        Material material;
        // Unloaded chunks count as air for the medium slowdown.
        Tile3 rec = ChunkCache.instance.getChunkIfLoadedAt(this.currentTile);
        if (rec != null) {
            material = rec.getBlockType();
        } else {
            material = GameApp.instance.hud.getMaterial("air");
        }
        tmpVector.set(velocity).scale(-1);
        velocity.add(tmpVector.scale((1 - material.slowDown) * deltaMillis));
        // tmpVector now holds this step's displacement.
        tmpVector.set(velocity).scale(deltaMillis);
        // A vertical move beyond 100 in one step kills the particle; any other displacement longer
        // than 100 is cut to length 100.
        if (tmpVector.z < -100 || tmpVector.z > 100) {
            new StringBuilder("Abnormal particle behavior, destroying ").append(this).toString();
            Log.warn();
            kill();
            return;
        }
        if (tmpVector.length() > 100) {
            new StringBuilder("Speed vector is too powerful, reducing it ").append(tmpVector).append(" / ").append(this).toString();
            Log.warn();
            tmpVector.normalize().scale(100);
        }
		// The duplicate is freed inside moveWithCollision.
		moveWithCollision(position.duplicate().add(tmpVector));
	}
    
    public final void setFriction(float f) {
		this.friction = f;
	}
	
	public final void setEmitter(Emitter e) {
		this.emitter = e;
		// Attaching also activates the emitter, so it starts spawning on its next step.
		e.active = true;
	}
	
	public final void setBounce(boolean b) {
		this.bounce = b;
	}

	public final void setDamping(float d) {
		this.damping = d;
	}

	public final void setPosition(Vector32 g) {
		if (this.position != null) this.position.free();
		// Stores a copy, so the caller keeps g; the cached screen point is dropped and the cache
		// registration is refreshed with no previous tile.
		this.position = g.duplicate();
		if (this.screenBox != null) this.screenBox.release();
		this.screenBox = null;
		ChunkCache.instance.moveEntity(this, null);
	}
	
	public final void setLifetime(float lifetime) {
		// Restarts life at the full lifetime.
		this.lifetime = lifetime;
		life = lifetime;
	}

	public final void moveWithCollision(Vector32 next) {
		// An attached emitter that is running moves to the particle's position, and its force is
		// replaced by one pointing against the velocity with the same power, so it emits behind
		// the particle.
		if (emitter != null && emitter.active && !emitter.expired) {
			emitter.setVelocity(position);
			emitter.addForce(new Force(velocity.negatedCopy().normalize(), emitter.particleColor.getPower()));
		}
        if (screenBox != null) screenBox.release();
        screenBox = null;
		// prevTile keeps the old tile so ChunkCache can move the registration after the position
		// changes.
		prevTile.setFrom(getSprite());
        // Outside loaded chunks the particle moves without any collision test.
        if (ChunkCache.instance.getChunkIfLoadedAt(getSprite()) == null) {
			if (position != null) position.free();
			position = next.duplicate();
        	tilePos.setFromVec(position);
		} else {
        	CollisionResult collisionResult = null;
			ShortVector3 current = null;
 			// The cell trace and every checkCollision run while VoxelRayTracer.lock is held.
 			synchronized (VoxelRayTracer.lock) {
				tmpPos.setFromVec(next);
				final ShortVector3 prev;
				if (this.position != null) {
					scratchTile.setFromVec(this.position);
					prev = scratchTile;
				} else {
					prev = null;
				}
				final PooledList rayTrace = VoxelRayTracer.traceLineCells(prev, tmpPos, true);
				current = position.toIntVector();
				collisionResult = new CollisionResult(false, false);
				// Walks the cells in trace order, with current at the last cell that had no hit;
				// the first hit is stored in lastHit and ends the walk.
				for (int i = 0; i < rayTrace.size; i++) {
					final ShortVector3 value = (ShortVector3) rayTrace.items[i];
					collisionResult = checkCollision(value, current);
					if (collisionResult.hitWall || collisionResult.hitAny) {
                        if (this.lastHit != null) {
                        	this.lastHit.setFrom(value);
                        } else {
                        	this.lastHit = value.copy3();
                        }
                        break;
                    }
					current.setFrom(value);
				}
			}
            // A wall hit puts a non-sticky particle on the last free cell, while a sticky one
            // keeps its old position; without a wall hit the particle takes the full next
            // position.
            if (collisionResult.hitWall) {
				if (!sticky) {
					if (this.position != null) this.position.free();
					this.position = current.toFloatVector();
				}
			} else {
				if (this.position != null) this.position.free();
				this.position = next.duplicate();
			}
        	tilePos.setFromVec(position);
            // An object hit updates the cache registration and kills the particle, so the later
            // move below is skipped.
            if (collisionResult.hitAny && ChunkCache.instance != null) {
    			ChunkCache.instance.moveEntity(this, prevTile);
    			kill();
    		}
			if (current != null) current.free();
		}
		// next is consumed here in every branch.
		next.free();
		if (dead) {
			return;
		}
		if (ChunkCache.instance != null) {
			ChunkCache.instance.moveEntity(this, prevTile);
		}
	}

	public final void setVelocity(Vector32 velocity) {
		if (this.velocity != null) this.velocity.free();
		// Keeps the given vector itself rather than a copy, after freeing the previous one.
		this.velocity = velocity;
	}

	/**
	 * Если false, гравитация на частицу не действует
	 */
	public final void setGravityApplied(boolean apply) {
		this.applyGravity = apply;
	}

	/**
	 * Слабее или сильнее влияет гравитация на частицу,
	 * по умолчанию это значение 0.25
	 */
	public final void setGravityScale(float scale) {
		this.gravityScale = scale;
	}

	@Override
	public String toString() {
		return "";
	}
	
	/**
	 * Проставляет в полях ссылку на эмиттер, которым был создан объект
	 */
	public final void setOwnerEmitter(Emitter emitter) {
		this.ownerEmitter = emitter;
	}

}

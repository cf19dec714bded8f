/*
 * Spawns particles of a given class on each active step and adds them to GameApp.instance.listC,
 * keeping a count that the particles lower through their owner link when killed. While active,
 * step follows the target by copying its point into velocityVec, which serves as the spawn point.
 * It expires on maxAge or on a finished or dead target, and skips spawning when the listener is
 * out of range. Otherwise it draws a spawn count from sizeRange. Each new particle gets a jittered
 * copy of the spawn point, a velocity drawn around particleColor's force vector with accelVec as
 * spread, and a lifetime from opacityRange.
 */
package unnamed;

/**
 * Порождает частицы заданного класса и ведет счетчик порожденных частиц
 */
public class Emitter implements Effect {
	
	/**
	 * Particles spawned and not yet released; step checks it against rate and
	 * Particle.releaseEmitter lowers it.
	 */
	int count = 0;
	
	private Vector32 velocityVec = Vector32.of(0, 0, 0);
	/**
	 * Supplies the base direction for each new particle's velocity; replaced through addForce.
	 */
	protected Force particleColor = new Force(Vector32.of(0, 0, 1), 1);
    /**
     * Upper bound on count: no particle is spawned while count >= rate.
     */
    public int rate = 1;
    private Vector32 accelVec = Vector32.of(0, 0, 0);
    /**
     * Spawn rate per millisecond; step multiplies a drawn value by deltaMillis to get the spawn
     * count.
     */
    public RandomFloat sizeRange = new RandomFloat(1, 0);
    public RandomFloat opacityRange = new RandomFloat(1, 0);
    /**
     * Total time since the emitter became active, compared against maxAge.
     */
    private float spawnAccum = 0f;
    public long startTime = 0;
    private final Class particleClass;
    /**
     * Случайно смещает начальную позицию частицы
     * по X и Y на 0..3
     */
    public boolean randomizeVelocity = false;
    /**
     * При генерации позиции случайно смещает по
     * X и Y это значение, 0 - не изменять
     */
    public int jitter = 0;
    /**
     * Максимальное время работы эмиттера,
     * по умолчанию не ограничено
     */
    public float maxAge = Float.MAX_VALUE;
    /**
     * false -> неактивен
     */
    public boolean active = false;
    /**
     * true - если время действия эмиттера истекло,
     * или программно он отключен
     */
    public boolean expired = false;
    /**
     * Picks LcgRandom's static generator (true) or its shared instance (false) for every draw, and
     * enables the one-off sizeRange reduction in step.
     */
    private boolean scaled = true;
    public LevelObject target = null;
    /**
     * Дистанция до слушателя, дальше которой частицы не порождаются
     */
    public float range = 160;
    /**
     * Частицы порождаются каждые interval тактов
     */
    public int interval = 1;
    /**
     * Accumulated step time; spawning runs only on steps where it is a multiple of interval, and 0
     * marks the first active step.
     */
    private long lastTime = 0;
	
	/**
	 * Always reports alive; the end is signalled through expired and isFinished instead.
	 */
	@Override
	public final boolean isAlive() {
		return true;
	}
	
	public Emitter(Class particleClass, boolean scaled) {
		super();
		this.scaled = scaled;
		this.particleClass = particleClass;
	}
	
	protected Particle createParticle() {
		try {
			final Particle em = (Particle) particleClass.newInstance();
			em.setOwnerEmitter(this);
			return em;
		} catch (InstantiationException exception) {
			exception.printStackTrace();
		} catch (IllegalAccessException exception) {
			exception.printStackTrace();
		}
		return null;
	}

	@Override
	public final void step(float deltaMillis) {
		if (!active) {
			return;
		}
		// On the first active step outside the engine thread, a scaled emitter cuts its spawn rate
		// to a third, e.g. base 3 becomes 1.
		if (this.lastTime == 0 && !GameApp.instance.shouldUseEngineThread() && scaled) {
			this.sizeRange.base /= 3f;
		}
		this.lastTime += deltaMillis;
		this.spawnAccum += deltaMillis;
		// With maxAge 500 the emitter expires on the step where the total active time passes 500,
		// before anything is spawned.
		if (this.maxAge < this.spawnAccum) {
			this.expired = true;
			return;
		}
		// A finished effect or dead creature target expires the emitter, yet spawning still goes
		// on in this step; the spawn point follows a Creature2's center point or else the target's
		// sprite tile.
		if (this.target != null) {
			if (this.target instanceof Effect) {
				if (((Effect) this.target).isFinished()) {
					this.expired = true;
				}
			}
			if (this.target instanceof Creature) {
				if (((Creature) this.target).isDead()) {
					this.expired = true;
				}
			}
			if (this.target instanceof Creature2) {
				this.setVelocity(((Creature2) this.target).getCenterPoint());
			} else if (!(this.target instanceof Effect) || !((Effect) this.target).isFinished()) {
				final ShortVector3 position = this.target.getSprite();
				this.velocityVec.set(position);
			}
		}
		/**
		 * проверяем, можно ли вообще воспроизводить анимацию
		 */
		if (GameApp.instance.listener != null && this.velocityVec.distanceTo(GameApp.instance.listener.getCenterPoint()) > this.range) {
			return;
		}
		if (this.lastTime % this.interval == 0) {
			// Fractional counts become a chance: (int)(r / spawnCount) is 0 only when r <
			// spawnCount, so 0.25 spawns one particle when r is 0.1 (0.4 truncates to 0) and none
			// when r is 0.3 (1.2 truncates to 1); counts of 1 or more are truncated, e.g. 2.7
			// gives 2.
			float spawnCount = this.sizeRange.nextValue(this.scaled) * deltaMillis;
			int spawnStyle = 0;
			if (spawnCount < 1) {
				/**
				 * Генерировать частицу нужно только в определенное наперед случайное время,
				 * что выливается в новую проверку
				 */
				if (this.scaled) {
					if ((int) (LcgRandom.randomDouble() / (double) spawnCount) == 0)
						spawnStyle = 1;
				} else {
					if ((int) (LcgRandom.shared.nextDouble() / (double) spawnCount) == 0)
						spawnStyle = 1;
				}
			} else {
				spawnStyle = (int) spawnCount;
			}
			for (int i = 0; i < spawnStyle; i++) {
				if (this.count >= this.rate) {
					continue;
				}
				Particle entity = createParticle();
				// Particles with keepAlive are always added; others only while the global list is
				// below Particle.maxCount or count is below startTime.
				if (!(entity.keepAlive || GameApp.instance.listC.size() < Particle.maxCount || this.count < this.startTime)) {
					continue;
				}
				// Works on a copy so the spawn point itself stays unchanged; setPosition
				// duplicates it again, so the copy is freed right after.
				Vector32 vector = this.velocityVec.duplicate();
				if (this.randomizeVelocity) {
					vector.addX(this.scaled ? LcgRandom.randomInt(4) : LcgRandom.shared.nextInt(4));
					vector.addY(this.scaled ? LcgRandom.randomInt(4) : LcgRandom.shared.nextInt(4));
				}
				if (this.jitter > 0) {
					// Offsets lie in -jitter/2 .. jitter-1-jitter/2 with integer division, e.g.
					// jitter 6 gives -3..2.
					vector.addX((this.scaled ? LcgRandom.randomInt(this.jitter) : LcgRandom.shared.nextInt(this.jitter)) - this.jitter / 2);
					vector.addY((this.scaled ? LcgRandom.randomInt(this.jitter) : LcgRandom.shared.nextInt(this.jitter)) - this.jitter / 2);
				}
				entity.setPosition(vector);
				vector.free();
				final Vector32 vel = particleColor.computeForce();
				// Each axis is drawn as its force component plus or minus the matching accelVec
				// component.
				RandomFloat vx = new RandomFloat(vel.x, this.accelVec.x);
				RandomFloat vy = new RandomFloat(vel.y, this.accelVec.y);
				RandomFloat vz = new RandomFloat(vel.z, this.accelVec.z);
				vector = Vector32.of(vx.nextValue(this.scaled), vy.nextValue(this.scaled), vz.nextValue(this.scaled));
				// A zero force leaves only the spread, which is then scaled by the force's power.
				if (vel.x == 0 && vel.y == 0 && vel.z == 0) {
					vector.scale(particleColor.getPower());
				}
				entity.setVelocity(vector);
				entity.setLifetime(opacityRange.nextValue(this.scaled));
				this.count++;
				GameApp.instance.listC.add(entity);
			}
		}
	}
	
	/**
	 * Copies into velocityVec, the spawn point; Particle.moveWithCollision calls this to keep an
	 * attached emitter on the particle.
	 */
	public final void setVelocity(Vector32 velocity) {
        this.velocityVec.set(velocity);
	}

	/**
	 * Replaces, not adds to, the force that sets new particles' direction; the old one is disposed.
	 */
	public final void addForce(Force color) {
		if (this.particleColor != null)
			this.particleColor.dispose();
        this.particleColor = color;
	}

	/**
	 * Задает разброс начальной скорости частиц по осям
	 */
	public final void setAccel(Vector32 g) {
		this.accelVec.set(g);
	}
	
	@Override
	public final void finish() {
		if (this.velocityVec != null) {
			this.velocityVec.free();
		}
		this.accelVec.free();
		this.particleColor.dispose();
	}
	
	@Override
	public final boolean isFinished() {
		return expired;
	}
	
	@Override
	public String toString() {
		return "";
	}

}

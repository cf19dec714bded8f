/*
 * Pointer that eases its reported position toward a goal. Each update either spends one delay tick
 * on random jitter, or refreshes the goal from the target's screen position. It then moves a fixed
 * fraction of the remaining gap, snapping once the gap is small. The velocity field holds that
 * current position, which getPosition reports truncated to shorts, and Vector32 temporaries are
 * released with free.
 */
package unnamed;

/**
 * Spring-smoothed pointer position
 */
public final class SpringPointer extends Pointer {

    private Vector32 velocity = Vector32.of(0, 0, 0);
    private Vector32 goal = Vector32.of(0, 0, 0);
    private float friction = 0.07f;

    /**
     * Largest step length per update; sliding multiplies it by ten.
     */
    public int range = Integer.MAX_VALUE;
    public boolean sliding = false;
    public int delay = 0;
    public int jitter = 0;

    public final void reset() {
        this.delay = 0;
        this.update();
        // Places the position on the freshly computed goal, so no easing follows.
        this.velocity = this.goal.duplicate();
    }

    @Override
    public final void update() {
        final Vector32 stp;

        // Check delay
        if (this.delay > 0) {
            this.delay--;
            // While delayed, the position only wobbles by a jitter-based random offset on each
            // axis, and no easing happens.
            velocity.x += LcgRandom.shared.nextInt((jitter << 1) + 1) - jitter;
            velocity.y += LcgRandom.shared.nextInt((jitter << 1) + 1) - jitter;
            return;
        }

        // Move towards target
        if (this.target != null) {
            final Vector32 active;
            active = Vector32.zero();

            // Object sprite or object center?
            if (this.target instanceof Player) {
                active.set(((Player) this.target).getCenterPoint());
            } else {
                active.set(this.target.getSprite());
            }

            // A targetIndex of 0 or more raises the point that many units in z before projecting.
            if (this.targetIndex >= 0) {
                IsoCoords.positionToScreen(active.duplicate().addZ(this.targetIndex), scratch);
            } else {
                IsoCoords.positionToScreen(active, scratch);
            }

            active.free();
            final Vector32 gl2 = Vector32.of(this.scratch.posX, this.scratch.posY, 0);

            // Only a changed screen point replaces the goal, through setPosition without snapping.
            if (!gl2.isEqualTo(goal)) {
                this.dirty = true;

                final Vector32 gl1 = this.goal.negatedCopy().add(gl2);
                float dist = gl1.length();

                gl1.free();

                if (dist > 0) {
                    this.setPosition(this.scratch, false);
                }
            }

            gl2.free();
        }

        final Vector32 goVelocity = velocity.duplicate();
        stp = this.velocity.duplicate().negate().add(goal);

        if (stp.lengthSquared() > 0) {
            this.dirty = true;
            Vector32 npos = null;

            // At (0,0) with goal (100,0) and not sliding, the squared gap 10000 exceeds 1, the
            // step scales by 0.07 to (7,0), and the position becomes (7,0). Gaps at or below the
            // threshold (30 when sliding) snap to the goal and end the motion.
            if (stp.lengthSquared() > (this.sliding ? 30 : 1)) {
                stp.scale(sliding ? this.friction * 5 : this.friction);
                // Clamp
                if (((long) stp.lengthSquared()) > ((long) effectiveRange() * (long) effectiveRange())) {
                    stp.normalize().scale(effectiveRange());
                }
            } else {
                this.sliding = false;
                this.dirty = false;
                npos = this.goal.duplicate();
            }

            if (npos == null) {
                npos = goVelocity.duplicate().add(stp);
            }

            if (this.velocity != null) {
                this.velocity.free();
            }

            this.velocity = npos.duplicate();
            npos.free();
        } else {
            this.sliding = false;
            this.dirty = false;
        }

        stp.free();
        goVelocity.free();
    }

    @Override
    public final GridPoint getPosition() {
        this.output.posX = (short) this.velocity.x;
        this.output.posY = (short) this.velocity.y;
        return this.output;
    }

    @Override
    public final void setPosition(GridPoint targetValue, boolean immediate) {
        this.dirty = true;
        if (this.goal != null) {
            this.goal.free();
        }
        this.goal = Vector32.of(targetValue.posX, targetValue.posY, 0);

        // Immediate moves the position onto the goal at once; otherwise update eases toward it.
        if (immediate) {
            if (this.velocity != null) {
                this.velocity.free();
            }
            this.velocity = this.goal.duplicate();
        }
    }

    private int effectiveRange() {
        if (sliding) {
            return range * 10;
        } else {
            return range;
        }
    }

    @Override
    public final void setTarget(LevelObject targetTarget) {
        super.setTarget(targetTarget);
        sliding = false;
        dirty = true;
    }

    private final GridPoint output = GridPoint.obtain(0, 0);
    private final GridPoint scratch = GridPoint.obtain(0, 0);
}

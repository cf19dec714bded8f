/*
 * A stationary, non-touchable, non-collidable wall mob. Its detection, attack and movement ranges
 * are all zero, and its health is random. Every step it wears itself down, and it plays a stone
 * sound once it dies. It does no AI of its own and ignores knockback. kill also disposes it, and
 * while alive it is drawn scaled by the particle speed scale.
 */
package unnamed;

public final class RockWall extends WanderingMob {
    /**
     * Ensures the death sound plays only once, even though step keeps running after death.
     */
    private boolean stoneSoundPlayed = false;
    /** Settings of the wall that nothing else reads. */
    private int endTime, hitChance, minDamage;

    public RockWall(final String id) {
        super(id);

        actionsPerTick = 5;
        stepInterval = 0;

        // lastHealth and maxHealth are later set to this rolled value, so the wall starts at 100%.
        health = new RandomFloat(50, 10).nextValue(false);

        GameApp.instance.group.add(this);
        ObjectList.instance.add(Direction.North);

        setTouchable(false);
        aggroDecay = 0;
        endTime = 1000;
        collidable = false;

        lastHealth = health;
        maxHealth = health;

        hitChance = 100;
        minDamage = 0;

        repositionChance = 0;
        fleeDistance = 1000;

        aggroThreshold = 0;
        aggroFalloff = 0;
        investigateChance = 0;

        detectRange = 0;
        attackRange = 0;
        chaseRange = 0;
        flankRange = 0;

        barWidth = 0;

        gravityScale = 10f;

        rangeRadius = 0;
        fleeRadius = 0;

        speed = 0;

        burstThreshold = 0;

        particles.add(PooledColor.GRAY);
        particleCount = 2;
    }

    @Override
    public final void loadAnimations() {
        sprite = new PlaybackCursor(new ModelHolder("material_elemental", "rockwall"));
    }

    @Override
    public final void knockbackAttacker() { }

    @Override
    public final void kill() {
        // Disposal follows the base kill, so the wall is removed as soon as it is killed.
        super.kill();
        dispose();
    }

    @Override
    public final void step(final float deltaTime) {
        super.step(deltaTime);

        // wears itself down a little every step
        applyDamage(0.2f, false);

        // The check comes after the self-damage, so the step that kills the wall also plays its
        // sound.
        if (!stoneSoundPlayed && isDead()) {
            stoneSoundPlayed = true;
            GameApp.instance.getSoundPlayer().playSound("wav", "stone_2", getSprite());
        }
    }

    /**
     * Left empty so the base AI never moves or targets with the wall.
     */
    @Override
    public final void updateAi(final float deltaTime) { }

    @Override
    public final void place(final Renderer batch, final int x, final int y) {
        // The scale is set only while alive; a dead wall is drawn with whatever scale the batch
        // already has.
        if (!isDead())
            batch.setScale(Particle.computeSpeedScale(position));

        super.place(batch, x, y);
        batch.flush();
    }
}

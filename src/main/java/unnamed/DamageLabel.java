package unnamed;

/**
 * A number that rises from a creature when it takes damage or heals, for one second. Hits that
 * follow while it is still shown are added to it by the callers.
 */
public final class DamageLabel extends Particle {
	private float amount;
	private final boolean damage;
	private int age = 0;

	/**
	 * @param damage true for damage taken, false for health gained
	 */
	public DamageLabel(final float amount, final Creature2 owner, final boolean damage) {
		this.amount = amount;
		this.damage = damage;
		applyGravity = false;
		friction = 0;
		keepAlive = false;
		// Lives 30 steps; hits added meanwhile go into this same label.
		setLifetime(30);
		// Starts half the owner's height above its centre, then drifts straight up with no gravity
		// or friction.
		final Vector32 top = owner.getCenterPoint().duplicate();
		top.z += owner.getSize().posZ / 2.0f;
		setPosition(top);
		top.free();
		setVelocity(Vector32.of(0, 0, 0.1f));
		GameApp.instance.listC.add(this);
	}

	@Override
	public final void step(final float deltaMillis) {
		// Counts calls to step, whatever deltaMillis is.
		age++;
		super.step(deltaMillis);
	}

	@Override
	public final void render(final Renderer g, final int x, final int y) {
		final PooledColor old = g.getColor();
		g.setColor(damage ? PooledColor.RED : PooledColor.GREEN);
		// Rounded to the nearest whole number, so 2.5 shows as 3 and 0.4 as 0.
		NumberFont.getInstance().drawDigits(String.valueOf(Math.round(amount)), x, y, g);
		// Restores the caller's colour so later drawing is unaffected.
		g.setColor(old);
	}

	public final boolean isExpired() {
		return isFinished();
	}

	/**
	 * Steps since the label was made.
	 */
	public final int getAge() {
		return age;
	}

	public final float getAmount() {
		return amount;
	}

	public final void setAmount(final float amount) {
		this.amount = amount;
	}
}

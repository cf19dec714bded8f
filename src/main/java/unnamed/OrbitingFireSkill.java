package unnamed;

/**
 * Skill that sets its fireballs on a circle of radius 3 around the shot origin and fires each one
 * from there at the target, so the volley closes in on it from all sides; damage, speed and
 * sounds come from the owner's weapon-1 stats.
 */
public final class OrbitingFireSkill extends ConfigurableWeapon {

	public OrbitingFireSkill(final Creature owner) {
		// The owner must be an Enemy; any other creature throws ClassCastException here.
		super((Enemy) owner, Fireball.class, "1");

		rounds = 2;
		shotDelay = 15;
		shotCount = 6;
	}

	@Override
	protected final void fireShot(final int shot, final Vector32 position, final Vector32 direction) {
		// Spreads the shots over a full turn: with 6 shots they sit 60 degrees apart, shot 0 at
		// angle 0.
		final float angle = 6.2831855f * shot / shotCount;
		// With a target creature each fireball is aimed at it from its own point on the circle;
		// with only an aim point they fly parallel along the aim.
		launch(Vector32.of(position.x + (float) Math.cos(angle) * 3f, position.y + (float) Math.sin(angle) * 3f,
				position.z), direction, false);
	}
}

package unnamed;

/**
 * Skill that throws a ring of fireballs evenly all around its owner, so it needs neither range nor
 * line of sight; damage, speed and sounds come from the owner's weapon-1 stats.
 */
public final class CircleShotSkill extends ConfigurableWeapon {

	public CircleShotSkill(final Creature owner) {
		// Slot "1" selects the owner's STAT_W1 stats.
		super((Enemy) owner, Fireball.class, "1");

		startDelay = 10;
		rounds = 1;
		// This is set after super, so it replaces STAT_W1_PELLET. 16 shots are 22.5 degrees apart.
		shotCount = 16;
	}

	@Override
	protected final void fireShot(final int shot, final Vector32 position, final Vector32 direction) {
		// Shot n of N is turned n/N of a full turn from the aim.
		launchTurned(position, direction, 6.2831855f * shot / shotCount);
	}
}

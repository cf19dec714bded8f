package unnamed;

/**
 * Skill that rains fireballs on the spot where its target stood when the skill started: each
 * volley starts 40 above that spot, scattered up to 6 to each side, and falls straight down.
 * Damage, speed and sounds come from the owner's weapon-1 stats.
 */
public final class FireRainSkill extends ConfigurableWeapon {

	public FireRainSkill(final Creature owner) {
		super((Enemy) owner, Fireball.class, "1");

		startDelay = 10;
		rounds = 5;
		shotDelay = 8;
		shotCount = 3;
	}

	@Override
	public final boolean targetAt(final Creature target) {
		// Aims at a copy of the position, so the rain keeps falling there when the target moves.
		return aimAt(target.getPosition().duplicate());
	}

	@Override
	protected final Vector32 getOwnerPosition() {
		// Shots leave from 40 above the aim point, not from the owner, so they fall onto it.
		return aimTarget.duplicate().addZ(40);
	}

	@Override
	protected final void fireShot(final int shot, final Vector32 position, final Vector32 direction) {
		// nextInt(13) gives 0 to 12, so minus 6 gives -6 to 6 on each axis; z stays at the drop
		// height.
		launch(Vector32.of(position.x + LcgRandom.shared.nextInt(13) - 6, position.y + LcgRandom.shared.nextInt(13) - 6,
				position.z), direction, true);
	}
}

package unnamed;

/**
 * Split fireball: 30 ticks after launch it bursts into three small fireballs fanned 0.5 radians
 * apart around its heading, each with half its damage and the same shooter and weapon.
 */
public final class FireballBarrage extends Fireball {
	private boolean split = false;

	@Override
	public final void step(final float delta) {
		super.step(delta);
		// Runs once: split blocks repeats, and a fireball that has already finished never splits.
		if (split || isFinished() || elapsed < 30) {
			return;
		}
		split = true;
		final float heading = velocity.angleToXAxis();
		// The pieces keep the horizontal speed and the climb of the parent.
		final float flat = (float) Math.sqrt(velocity.x * velocity.x + velocity.y * velocity.y);
		// Pieces go at heading - 0.5, heading and heading + 0.5 radians.
		for (int i = -1; i <= 1; i++) {
			final SmallFireballProjectile piece = new SmallFireballProjectile();
			piece.weapon = weapon;
			piece.setTarget(target);
			piece.setPosition(position);
			piece.setVelocity(Vector32.of((float) Math.cos(heading + i * 0.5f) * flat,
					(float) Math.sin(heading + i * 0.5f) * flat, velocity.z));
			piece.setDamage(damage / 2);
			GameApp.instance.listC.add(piece);
		}
		// The parent is removed in the same step its pieces are added.
		kill();
	}
}

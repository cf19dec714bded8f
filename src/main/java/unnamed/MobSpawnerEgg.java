package unnamed;

/**
 * An egg thrown by a spawner. When it is done (it landed or its life ran out) it hatches an
 * enemy of its type at the tile where it ended, awake at once.
 */
public final class MobSpawnerEgg extends ShieldUnit {
	private static ModelHolder texture = null;
	/**
	 * Shared by all eggs, so hatched enemies get distinct names: egg_0, egg_1 and so on.
	 */
	private static int hatched = 0;

	private String enemyType = "ENMY_BROWNIE";
	/**
	 * Enemies hatched for a boss are not kept in the player's list of killed enemies.
	 */
	public boolean spawnedByBoss = false;

	public MobSpawnerEgg() {
		initialize();
	}

	/**
	 * Sets the egg's look and motion: it falls, and stops where it lands.
	 */
	public final void initialize() {
		if (texture == null)
			texture = new ModelHolder("missile", "mobspawner_egg");
		model = texture;
		applyGravity = true;
		collidesWithVoxels = true;
		bounce = false;
		keepAlive = false;
	}

	public final void setEnemyType(final String enemyType) {
		this.enemyType = enemyType;
	}

	@Override
	public final void finish() {
		// An egg with no position hatches nothing but still finishes.
		if (position != null) {
			final Enemy enemy = Enemy.create(enemyType, "egg_" + (hatched++), null);
			// A null or already removed enemy from create is skipped.
			if (enemy != null && !enemy.isRemoved()) {
				if (spawnedByBoss)
					enemy.disablePersistence();
				GameApp.instance.group.add(enemy);
				// The enemy joins the group before it is placed and activated.
				enemy.setPosition(ShortVector3.obtainFrom(position));
				enemy.activate();
			}
		}
		super.finish();
	}
}

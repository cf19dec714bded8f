/*
 * Each update, under the group lock, moves pending mobs into the item list, steps every mob, then
 * finishes and removes the ones done. spawn adds a mob under the world-state lock unless the time
 * offset exceeds 30, and add goes through spawn.
 */
package unnamed;

/**
 * Manages Mobs.
 *
 * @see Mob
 */
public final class MobManager extends UpdateGroup {
	@Override
	public final void update(final float dt) {
		synchronized (lock) {
			while (!pending.isEmpty()) {
				final var object = pending.pop();
				items.add(object);
			}

			final int icount = items.size();

			indexBuffer.size = 0;

			for (var i = 0; i < icount; i++) {
				((Mob) items.get(i)).step(dt);

				if (((Mob) items.get(i)).isFinished()) {
					indexBuffer.add((short) i);
				}
			}

			if (!indexBuffer.isEmpty()) {
				// Indices were collected in ascending order and are taken from the end, so
				// removals never shift indices still waiting.
				for (int i = 0, count = indexBuffer.size; i < count; i++) {
					final var slot = indexBuffer.removeLast();
					final var item = (Mob) items.get(slot);
					item.finish();
					items.remove(slot);
				}
			}
		}
	}


	/**
	 * Adds a mob to the group unless the time offset exceeds 30.
	 *
	 * @return the given mob
	 */
	public final Mob spawn(final Mob effect) {
		if (GameApp.instance.getTimeOffset() > 30) {
			return effect;
		}

		synchronized (GameApp.instance.worldState) {
			return (Mob) super.add(effect);
		}
	}


	// synonym
	@Override
	public final Effect add(final Effect mob) {
		return spawn((Mob) mob);
	}
}

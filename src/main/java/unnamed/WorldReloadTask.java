package unnamed;

/**
 * Tâche qui recharge le monde.
 */
final class WorldReloadTask implements Runnable {

	private VoxelMap world;

	/**
	 * The map given here is stored but never used by run.
	 */
	WorldReloadTask(VoxelMap w) {
		world = w;
	}

	@Override
	public final void run() {
		// Reloads through the static VoxelMap call, not through the stored map.
		VoxelMap.reloadAll();
	}


}

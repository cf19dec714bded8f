package unnamed;

/**
 * Network link of a player in a networked game; the player it sends for is fixed at creation.
 */
public final class Network {
	/**
	 * Final, so the link stays with the player given at creation.
	 */
	private final Player player;

	public Network(final Player player) {
		this.player = player;
	}
}

package unnamed;

/**
 * The second barrel kind the player can stand on and push; no map loader places one yet.
 */
public final class Barrel2 extends Barrel {

	public Barrel2(final String gameId, final BarrelType type) {
		super(gameId, type);
	}
}

package unnamed;

/**
 * A barrel of the level that blocks everyone. Its model is "items/barrel_" and the type in lower
 * case, e.g. barrel_fire.
 */
public class Barrel extends PoweredTile {

	public Barrel(final String gameId, final BarrelType type) {
		// The model follows the constant's name, so each BarrelType needs a matching model. Poison
		// gives barrel_poison.
		super(gameId, "items", "barrel_" + type.name().toLowerCase());
		this.blockMode = BlockMode.BlockEveryone;
	}

	/**
	 * Pushed by the player standing on it: a small level force away from the player's centre.
	 */
	public final void push() {
		final Vector32 away = this.getCenterPoint().duplicate().add(Player.current.getCenterPoint().negatedCopy());
		// Zeroing z keeps the push level even when the player stands higher or lower than the
		// barrel.
		away.z = 0;
		this.addForce(new Force(away, 0.05f));
	}
}

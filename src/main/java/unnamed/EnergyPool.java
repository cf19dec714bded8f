package unnamed;

/**
 * The player's energy cells, the ammo of the laser, railgun and chain weapons.
 * The trigger of those weapons. Holds at most 100 and starts empty.
 */
public final class EnergyPool extends BoundedValue {
	public EnergyPool() {
		// Starts at 0 of 100, so those weapons have no ammo at first.
		this.max = 100;
		this.value = 0;
	}
}

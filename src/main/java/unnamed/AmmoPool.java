package unnamed;

/**
 * The player's cartridges, the ammo of the gun, rifle, minigun and shotgun weapons.
 * The trigger of those weapons. Holds at most 100 and starts empty.
 */
public final class AmmoPool extends BoundedValue {
	public AmmoPool() {
		this.max = 100;
		this.value = 0;
	}
}

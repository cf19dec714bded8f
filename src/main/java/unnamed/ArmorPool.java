package unnamed;

/**
 * The player's explosives, the ammo of the missile, grenade and artillery weapons.
 * The trigger of those weapons. Holds at most 100 and starts empty.
 */
public final class ArmorPool extends BoundedValue {
	public ArmorPool() {
		this.max = 100;
		this.value = 0;
	}
}

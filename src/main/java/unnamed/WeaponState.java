/*
 * Phases of the Weapon fire cycle, advanced by Weapon.step.
 */
package unnamed;

public enum WeaponState
{
	Shoot, Reload, Wait
}

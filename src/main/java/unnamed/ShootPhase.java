/*
 * Six shooting phases, from None through waiting, preparing, shooting and cooling to Ending.
 */
package unnamed;

public enum ShootPhase {
	None, WaitingShoot, Preparing, Shooting, Cooling, Ending
}

/*
 * Names the behaviour states a mob can be in, from None to Dead.
 */
package unnamed;

public enum MobBehavior {
	None, Dormant, Wandering, ForcedWandering, FollowTarget, Fleeing, Shooting, Custom, Dead
}

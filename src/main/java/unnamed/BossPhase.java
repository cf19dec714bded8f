/*
 * Boss modes; in TeleportMode or MiniBossEnd, DarkElemental skips drawing itself.
 */
package unnamed;

public enum BossPhase {
	MiniBossEnd,
	TeleportMode,
	None;
}

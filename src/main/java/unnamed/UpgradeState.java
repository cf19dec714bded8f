package unnamed;

import java.util.HashMap;

/**
 * Per-level state, built afresh for each level: money boxes, secret counts and cached perk
 * lookups; the overrides are null when unset.
 */
public final class UpgradeState
{
	/** The level's money boxes, keyed by their id. */
	public final HashMap values = new HashMap();
	/** Secrets found so far in the level. */
	public int index = 0;
	/** Secrets placed in the level. */
	public int level = 0;
	
	private Boolean destructionCache = null;
	public Boolean enabledOverride = null;
	public Boolean visibleOverride = null;

	/**
	 * Reads the perk once and caches it for the lifetime of this object, so later changes to the
	 * save slot are not seen.
	 */
	public final boolean isDestructionUnlocked()
	{
		if (destructionCache == null) destructionCache = SnormsGame.instance2.options.currentSlot.isToggled(Perk.Destruction);
		return destructionCache;
	}	
}

package unnamed;

import java.util.HashMap;

/**
 * Upgrade data keyed in values; the overrides are null when unset.
 */
public final class UpgradeState
{
	public final HashMap values = new HashMap();
	public int index = 0;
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

package unnamed;

/**
 * Perks unlocked by progress on specific maps of a save.
 */
public enum Perk 
{
	Destruction,
	AllLevel1,
	QuickReload;
	
	public final boolean isUnlockedBy(SaveGame save)
	{
		// Map 41 only being discovered is enough for this perk, while Destruction needs map 41
		// completed.
		if (this == AllLevel1) return save.getMap(41).discovered;
		if (this == QuickReload) return save.getMap(29).discovered;
		if (this == Destruction) return save.getMap(41).completed;
		return false;
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A weapon the player carries: its codename (for example WEAP_GUN), its level and the names of
 * the upgrade stat tables that modify it, in the order they apply.
 */
public final class WeaponSlot {

	public String codename = "";

	/**
	 * Starts at 0. The achievement checks count level 20 as full.
	 */
	public int level = 0;

	public final List<String> upgrades = new ArrayList<String>();
}

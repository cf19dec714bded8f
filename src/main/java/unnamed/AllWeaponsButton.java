/*
 * Debug button that adds a fixed list of weapon ids to the SaveGame it was given, writes the save
 * once, then rebuilds DebugScreen as the root.
 */
package unnamed;

final class AllWeaponsButton extends ActionButton
{
	private SaveGame saveData;

	AllWeaponsButton(final Element3 parent, final String title, GridPoint offset,SaveGame saveData)
	{
		super(parent,title,offset);
		this.saveData = saveData;
	}

	public final void onClick()
	{
		// Each addWeapon call takes one weapon id string in the order listed. Nothing is written
		// until every call has run, so an exception partway through leaves the file unchanged.
		saveData.addWeapon("WEAP_SHOTGUN");
		saveData.addWeapon("WEAP_LASER");
		saveData.addWeapon("WEAP_MISSILE");
		saveData.addWeapon("WEAP_MINIGUN");
		saveData.addWeapon("WEAP_BOUNCINGLASER");
		saveData.addWeapon("");
		saveData.addWeapon("WEAP_RIFLE");
		saveData.addWeapon("WEAP_DOUBLESHOTGUN");
		saveData.addWeapon("WEAP_GRENADE");
		saveData.addWeapon("WEAP_ARTILLERY");
		saveData.addWeapon("WEAP_FRAGMISS");
		saveData.addWeapon("WEAP_BOMBARDMENT");
		saveData.addWeapon("WEAP_CHAINLIGHT");
		saveData.addWeapon("WEAP_RAILGUN");
		// This local is not used; the static SaveManager2.saveGame does the write.
		SaveManager2 saveManager = SnormsGame.instance2.options.saveData;
		SaveManager2.saveGame(saveData);

		GameScreen.getInstance().setRoot(new DebugScreen());
	}
}

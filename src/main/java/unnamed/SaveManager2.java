/*
 * Loads and writes save files in the "saves" storage folder. loadSaves clears the list and decodes
 * at most the first listed file through SaveGame.loadBytes. A file that fails to decode is skipped
 * after its stack trace is printed. saveGame unlocks weapon achievements, stamps lastPlayed and
 * writes serialize(true) to saveName plus .sno.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

public final class SaveManager2
{
	public final ArrayList saves;

	public final void loadSaves() {
		File[] files = FileStorage.listFiles("saves");

		this.saves.clear();
		int count = files.length;

		if (count > 1) {
			count = 1;
		}

		for (int i = 0; i < count; i++) {
			byte[] data = FileStorage.readFile("saves",
					files[i].getName());
			SaveGame save = new SaveGame();

			try {
				save.loadBytes(data);
				this.saves.add(save);
			} catch (Exception err) {
				err.printStackTrace();
			}
		}
	}

	/**
	 * Counts weapons at level 20 or more; counts of 1, 3 and 6 unlock the three FullWeapon
	 * achievements in turn.
	 */
	public static void saveGame(SaveGame game) {
		int count = 0;

		for (Object oc0 : game.weapons) {
			Weapon2 weap = (Weapon2) oc0;
			if (weap.level >= 20) {
				count++;
			}
		}

		if (count > 0) {
			Achievement.achievements[AchievementId.FullWeapon1.index].unlock(false);
		}

		if (count >= 3) {
			Achievement.achievements[AchievementId.FullWeapon2.index].unlock(false);
		}

		if (count >= 6) {
			Achievement.achievements[AchievementId.FullWeapon3.index].unlock(false);
		}

		game.lastPlayed = System.currentTimeMillis();

		String xml = game.serialize(true);

		FileStorage.writeFile("saves", game.saveName
				+ ".sno", xml.getBytes());
	}

	{
		this.saves = new ArrayList();
	}
}

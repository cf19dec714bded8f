/*
 * Builds the map-selection window for one episode. When episode 3 is shown and map 38 is completed
 * on either difficulty, it uses the "b" background and unlocks an achievement. All levels are
 * sorted by their order field, and each level of this episode that was discovered at the save's
 * difficulty gets a button at its own coordinates: replay if it is completed, play if not. The
 * initial selection is the last play button created, or index 0 when there is none.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EpisodeMenu2 extends DialogWindow
{

	public EpisodeMenu2(final int episode)
	{
		final SaveGame saveGame = SnormsGame.instance2.options.currentSlot;
		// getMap is checked for null before its flags are read, so a save with no entry for map 38
		// gets the plain background.
		final boolean hasSwastikaBattleship = episode == 3 && saveGame.getMap(38) != null
		        && (saveGame.getMap(38).completed || saveGame.getMap(38).completedHard);
		if (hasSwastikaBattleship)
		{
			this.setBackground(SnormsGame.loadAsset("offline", "ui", "window_episode" + episode + "b" + ".png"));
			Achievement.achievements[AchievementId.StarWars.index].unlock(true);
		}
		else
		{
			this.setBackground(SnormsGame.loadAsset("offline", "ui", "window_episode" + episode + ".png"));
		}
		this.centerWindow();

		int selectControl = 0;
		int y = 0;

		final HashMap levels = (HashMap) LevelInfo.getAll().clone();
		final List list = new ArrayList(levels.entrySet());
		Collections.sort(list, new EpisodeOrderComparator());
		for (final Object l2 : list)
		{
			final Map.Entry entry = (Map.Entry) l2;
			final LevelInfo levelInfo = (LevelInfo) entry.getValue();
			// Nightmare reads the separate discoveredHard and completedHard flags; every other
			// difficulty reads discovered and completed.
			final boolean nightmare = saveGame.difficulty == Difficulty.Nightmare;
			if (levelInfo.episode == episode)
			{
				final MapProgress map = saveGame.getMap(levelInfo.levelId);
				if (map != null)
				{
					final boolean alreadyDiscovered = nightmare == false && map.discovered || nightmare == true && map.discoveredHard;
					if (alreadyDiscovered)
					{
						final boolean alreadyCompleted = nightmare == false && map.completed || nightmare == true && map.completedHard;
						if (alreadyCompleted)
						{
							// y counts the buttons inserted so far, so each level button goes in
							// at the next index, following the sort order.
							this.insertChild(new EpisodeButton2(this,
							        SnormsGame.getText("menu_replay"),
							        DialogWindow.getIcon("icon_reload"),
							        GridPoint.obtain(levelInfo.x + 34, levelInfo.y + 29),
							        levelInfo), y);
							y++;
						}
						else
						{
							this.insertChild(new EpisodeButton2(this,
							        SnormsGame.getText("menu_play"),
							        DialogWindow.getIcon("icon_arrow_1e"),
							        GridPoint.obtain(levelInfo.x + 34, levelInfo.y + 29),
							        levelInfo), y);
							// Later play buttons overwrite this, so the last unfinished level
							// wins; for example replay, replay, play gives selectControl 2.
							selectControl = y;
							y++;
						}
					}
				}
			}
		}

		this.addChild(new PlayExternalButton(this,
		        SnormsGame.getText("menu_playexternal"),
		        DialogWindow.getIcon("icon_arrow_1e"),
		        GridPoint.obtain(10, 360)));
		this.addChild(new EpisodeSelectButton(this,
		        SnormsGame.getText("menu_episode_selection"),
		        DialogWindow.getIcon("icon_arrow_2w"),
		        GridPoint.obtain(this.getSize().width - SmallButton.smallButtonWidth - 10, 360)));

		new StringBuilder("selectControl=").append(selectControl).toString();
		Log.flush();
		this.select(selectControl);
	}

	private void centerWindow()
	{
		this.setOffset(GridPoint.obtain((GameApp.instance.sceneManager.getBounds().width - this.getSize().width) / 2,
		        (GameApp.instance.sceneManager.getBounds().height - this.getSize().height) / 2));
	}

	@Override
	public final void invalidateCache()
	{
		super.invalidateCache();
		this.centerWindow();
	}

}

/*
 * Reads one episode's level table from storage into a map of LevelCoords keyed by world and level
 * index. The constructor loads at once. Each usable line gives three integers, and world and map
 * are shifted by a fixed offset for episodes 2 and 3.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

public final class EpisodeLevels {
    private final int episode;

    /**
     * Keys are "world/level" strings, built after the episode offset is applied.
     */
    public final HashMap coords;

    public EpisodeLevels(int p_episode) {
        this.coords = new HashMap();
        this.episode = p_episode;
        this.load();
    }

    private void load() {
        try {
            this.coords.clear();
            final BufferedReader reader = new BufferedReader(
                    new InputStreamReader(GameApp.instance.storage.openStream("offline", "levels", "episode" + this.episode)));

            while (true) {
                String line;
                // skip lines that do not hold exactly three numbers
                do {
                    if ((line = reader.readLine()) == null) {
                        return;
                    }
                } while ((line = line.trim()).split(" ").length != 3);

                // Lines are split on single spaces, so a tab or a doubled space changes the token
                // count and the check above skips that line.
                final String[] parts = line.split(" ");
                final LevelCoords coord = new LevelCoords();
                coord.worldIndex = Integer.parseInt(parts[0]);
                coord.levelIndex = Integer.parseInt(parts[1]);
                coord.mapIndex = Integer.parseInt(parts[2]);

                // Episode 2 shifts world and map by 13: line "1 2 3" becomes world 14, level 2,
                // map 16, key "14/2". The level index is never shifted.
                if (this.episode == 2) {
                    coord.worldIndex += 13;
                    coord.mapIndex += 13;
                }
                if (this.episode == 3) {
                    coord.worldIndex += 29;
                    coord.mapIndex += 29;
                }

                // A later line with the same key replaces the earlier entry.
                this.coords.put(coord.worldIndex + "/" + coord.levelIndex, coord);
            }
        } catch (Exception e) {
            // Any failure, such as a missing stream or a non-numeric token, is rethrown as
            // GameException.
            throw new GameException(e);
        }
    }
}

/*
 * Loads a saved game on a background thread. run builds the save data, and load reads its player
 * and map elements, seeds the shared random generator, builds the level, centers the view and
 * prepares the first chunk on every layer. isLoaded turns true only when all of these steps
 * succeed.
 */
package unnamed;

public final class LevelLoader2 extends Thread {
    public LevelLoader2() {
        this.loaded = false;
    }

    @Override
    public final void run() {
        // instance is set only while run executes and is cleared afterwards, even after an error.
        LevelLoader2.instance = this;

        try {
            this.load(SaveManager.createSaveData());
        } catch (final Exception e) {
            GameApp.instance.onError(e);
        }

        System.gc();
        LevelLoader2.instance = null;
    }

    public final void load(XmlElement p_root) {
        try {
            long startTime = System.currentTimeMillis();
            Log.debug();

            final XmlElement map = p_root.getFirstElement("map");
            final XmlElement objectsElem = p_root.getFirstElement("player");

            SnormsGame.instance2.playerConfig = new PlayerConfig(objectsElem);

            // Seeding before the map loads makes random draws during level building follow the
            // saved seed.
            LcgRandom.shared.setSeed(SnormsGame.instance2.playerConfig.seed);

            SnormsGame.instance2.levelLoader.load(map);
            SnormsGame.instance2.setCurrentLevel(SnormsGame.instance2.levelLoader.level);

            // Centers on half the level size: a 64 by 32 level gives the point (32, 16).
            SnormsGame.instance2.renderer.setPosition(GridPoint.obtain(SnormsGame.instance2.getCurrentLevel().size.width / 2,
                    SnormsGame.instance2.getCurrentLevel().size.height / 2), true);

            // Layers run from 0 to maxLayer inclusive, each getting chunk (0, 0).
            for (int i = 0; i <= VoxelMap.instance.maxLayer; ++i) {
                ChunkCache.instance.getOrCreateChunk(0, 0, i);
            }

            System.gc();
            this.loaded = true;
            new StringBuilder().append("Level loading ended (time=").append(System.currentTimeMillis() - startTime).append("ms)").toString();
            Log.debug();
        } catch (final Exception e) {
            GameApp.instance.onError(e);
        }

        System.gc();
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    private boolean loaded;

    public static LevelLoader2 instance = null;
}

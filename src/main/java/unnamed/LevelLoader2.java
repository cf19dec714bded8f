package unnamed;

/**
 * Background thread that loads the saved level; instance points to it only while it runs.
 */
public final class LevelLoader2 extends Thread {
    public LevelLoader2() {
        this.loaded = false;
    }

    @Override
    public final void run() {
        LevelLoader2.instance = this;

        try {
            this.load(SaveManager.save());
        } catch (final Exception e) {
            GameApp.instance.handleError(e);
        }

        System.gc();
        // Cleared when done, even after a failure, which has already gone to the error handler.
        LevelLoader2.instance = null;
    }

    public final void load(XmlElement p_root) {
        try {
            long startTime = System.currentTimeMillis();
            Log.debug();

            final XmlElement map = p_root.getChild("map");
            final XmlElement objectsElem = p_root.getChild("player");

            GameWorld.instance.setPlayerConfig(new PlayerConfig(objectsElem));

            // The random generator is seeded from the player config before the map loads, so map
            // randomness repeats for a given save.
            LcgRandom.shared.setSeed(GameWorld.instance.playerConfig.seed);

            GameWorld.instance.mapLoader.load(map);
            GameWorld.instance.setLevel(GameWorld.instance.mapLoader.level);

            // The camera starts at the middle of the map, which must be loaded first.
            GameWorld.instance.camera.moveTo(GridPoint.of(GameWorld.instance.voxelMap.getSize().width / 2,
                    GameWorld.instance.voxelMap.getSize().height / 2), true);

            // Builds the chunks at 0,0 for every layer up to and including the top one.
            for (int i = 0; i <= VoxelMap.maxLayer(); ++i) {
                ChunkCache.instance.getOrCreateChunk(0, 0, i);
            }

            System.gc();
            // Set only when every step succeeded; a failure leaves it false.
            this.loaded = true;
            new StringBuilder().append("Level loading ended (time=").append(System.currentTimeMillis() - startTime).append("ms)").toString();
            Log.debug();
        } catch (final Exception e) {
            GameApp.instance.handleError(e);
        }

        System.gc();
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    private boolean loaded;

    public static LevelLoader2 instance = null;
}

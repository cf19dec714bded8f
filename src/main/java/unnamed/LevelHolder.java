/*
 * Captures the current level info, the active save and that save's progress for the level, with
 * the references fixed at construction.
 */
package unnamed;

public final class LevelHolder {
    public final LevelInfo levelInfo;
    public final SaveGame settings;
    public final MapProgress config;

    public LevelHolder() {
        this.levelInfo = SnormsGame.instance2.options.saveSlotData;
        this.settings = SnormsGame.instance2.options.currentSlot;
        this.config = this.settings.getMap(this.levelInfo.levelId);
    }
}

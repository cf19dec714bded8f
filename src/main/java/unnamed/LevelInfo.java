/*
 * Holds static level metadata read lazily from staticData.xml. findById and getAll load the table
 * on first use when it is empty. loadLevels turns each Level element into a LevelInfo and keeps
 * only codenames starting with "e".
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LevelInfo {
    private static void loadLevels() {
        levelsByCodename.clear();

        final XmlDocument doc = new XmlDocument();
        doc.load(GameApp.instance.storage.openStream("offline", "data", "staticData.xml"));

        final List levelElements = doc.root.getElementsByTag("Level");
        for (int i = 0, count = levelElements.size(); i < count; ++i) {
            final XmlElement e = (XmlElement) levelElements.get(i);

            final LevelInfo info = new LevelInfo();
            // Missing attributes fall back to "" for the codename and 0 for the numbers, so a
            // level with no episode attribute gets 0, not the field default of 1.
            info.codename = e.getAttribute("codename", "").toString();
            info.recommendedLevel = e.getAttribute("recommendedLevel", "0").toInt();
            info.levelId = e.getAttribute("id", "0").toInt();
            info.order = e.getAttribute("order", "0").toInt();

            info.episode = e.getAttribute("episode", "0").toInt();
            info.x = e.getAttribute("x", "0").toInt();
            info.y = e.getAttribute("y", "0").toInt();

            // Entries are keyed by codename, so a repeated codename keeps only the last one.
            if (info.codename.startsWith("e")) {
                LevelInfo.levelsByCodename.put(info.codename, info);
            }
        }
    }

    private static final HashMap levelsByCodename = new HashMap();

    public String codename = "";
    public int levelId;
    public int order;
    public int recommendedLevel;
    public int episode = 1;
    public int x;
    public int y;
    public LevelFile mapData = null;
    /** Set for the menus' background level, where the enemies fight each other (arena mode). */
    public boolean locked = false;

    public static LevelInfo findById(int p_id) {
        // If the file yields no "e" levels, the map stays empty and is reloaded on every call.
        if (LevelInfo.levelsByCodename.size() == 0) {
            loadLevels();
        }
        // This is a linear scan that returns null when no level has this id.
        for (final Map.Entry entry : (Set<Map.Entry>) LevelInfo.levelsByCodename.entrySet()) {
            final LevelInfo info = (LevelInfo) entry.getValue();
            if (info != null && info.levelId == p_id) {
                return info;
            }
        }
        return null;
    }

    /**
     * Returns the shared static map itself, so changes made by callers affect later lookups.
     */
    public static HashMap getAll() {
        if (LevelInfo.levelsByCodename.size() == 0) {
            loadLevels();
        }
        return LevelInfo.levelsByCodename;
    }
}

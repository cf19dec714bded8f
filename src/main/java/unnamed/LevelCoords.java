/*
 * Plain holder for one level's world, level and map indices.
 */
package unnamed;

public final class LevelCoords {
    public int worldIndex;
    public int levelIndex;
    public int mapIndex;
}

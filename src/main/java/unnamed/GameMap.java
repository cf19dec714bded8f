/*
 * VoxelMap subtype that adds nothing of its own and builds from either a size or an XML node.
 */
package unnamed;

public final class GameMap extends VoxelMap
{
    public GameMap(final Size size)
    {
        super(size);
    }

    public GameMap(final XmlElement levelNode)
    {
        super(levelNode);
    }
}

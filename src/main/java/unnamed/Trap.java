package unnamed;

/**
 * A second tile palette of the editor; a tile chosen in it becomes the block selector's tile.
 */
public final class Trap extends BlockSelector {
}

/*
 * A subclass of Drawer that adds no members of its own.
 */
package unnamed;

public final class DefaultTile extends Drawer {

}

package unnamed;

/**
 * Something the player can ride; the player keeps the one it is in.
 */
public interface Vehicle {
}

package unnamed;

/**
 * Game update mode
 */
public enum UpdateMode {
    /**
     * Both graphical and engine updates
     */
    Both,
    /**
     * Graphical updates only
     */
    Graphics,
    /**
     * Engine updates only
     */
    Engines
}

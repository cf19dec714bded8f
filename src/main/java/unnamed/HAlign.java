package unnamed;

/**
 * Horizontal align description
 */
public enum HAlign {
    Center,
    Left,
    Right
}

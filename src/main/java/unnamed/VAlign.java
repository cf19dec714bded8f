package unnamed;

/**
 * Vertical align description
 */
public enum VAlign {
    /**
     * Element is located at top
     */
    Top,
    /**
     * Element is stuck to bottom
     */
    Bottom,
    /**
     * Element is center aligned
     */
    Center
}

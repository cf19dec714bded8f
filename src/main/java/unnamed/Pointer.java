package unnamed;

/**
 * Screen pointer object base class
 */
public abstract class Pointer {


    public void setTarget(LevelObject targetTarget) {
        this.target = targetTarget;
    }

    /**
     * Updates pointer
     */
    public abstract void update();

    /**
     * Returns pointer position
     *
     * @return
     */
    public abstract GridPoint getPosition();

    /**
     * Sets pointer position
     *
     * @param immediate
     */
    public abstract void setPosition(GridPoint value, boolean immediate);

    /**
     * Pointer target
     */
    protected LevelObject target = null;
    /**
     * Values of 0 or more point that many units above the target's position (its anchor height).
     * -1 uses the position itself.
     */
    protected int targetIndex = -1;

    /**
     * Indicates whether pointer is moving
     *
     * @return
     */
    public final boolean isDirty() {
        return dirty;
    }

    public final LevelObject getTarget() {
        return target;
    }

    protected boolean dirty = false;
}

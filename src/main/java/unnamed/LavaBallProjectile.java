package unnamed;

public class LavaBallProjectile extends Equipped {

    /**
     * The sprite reference is shared by all instances and created on first construction.
     */
    private static ImageRef lavaBallSprite = null;

    public LavaBallProjectile() {
        if (lavaBallSprite == null) {
            lavaBallSprite = new ImageRef("missile", "lava_ball");
        }
        texture = lavaBallSprite;
        collides = true;
        friction = 0.99f;
        size = 5.0f;
        keepAlive = false;
        damping = 0.8f;
        bounces = true;
        autoRotate = true;
        hasGravity = false;
        stuck = false;
    }
}

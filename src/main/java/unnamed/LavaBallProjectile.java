/*
 * A bouncing, voxel-colliding lava ball with no gravity. Its model holder is created on the first
 * construction and shared by every later instance.
 */
package unnamed;

public class LavaBallProjectile extends Equipped {

    private static ModelHolder lavaBallSprite = null;

    public LavaBallProjectile() {
        if (lavaBallSprite == null) {
            lavaBallSprite = new ModelHolder("missile", "lava_ball");
        }
        model = lavaBallSprite;
        collidesWithVoxels = true;
        friction = 0.99f;
        size = 5.0f;
        keepAlive = false;
        damping = 0.8f;
        bounce = true;
        autoRotate = true;
        applyGravity = false;
        sticky = false;
    }
}

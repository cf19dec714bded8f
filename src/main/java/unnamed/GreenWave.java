/*
 * Energy projectile whose size and scale grow as it flies. It records its scale on the first step
 * and otherwise relies on ShieldUnit.
 */
package unnamed;

public class GreenWave extends ShieldUnit {
  private static ModelHolder projectileType = null;
  /**
   * The value -1 marks the field as not yet captured.
   */
  private float initialSpeed = -1;

  public GreenWave() {
    if (projectileType == null) projectileType = new ModelHolder("missile", "greenwave");
    model = projectileType;
    entities.add(DamageType.Energy);

    scale = 10f;
    speed = new RandomFloat(5f, 5f).nextValue(false);
    sizeGrowth = .8f;
    scaleGrowth = .8f;
    active = true;
    setLifetime(400);
  }

  @Override
  public final void releaseEmitter() {
    super.releaseEmitter();
  }

  @Override
  public final void step(float delta) {
    // The scale is captured once, before ShieldUnit's step applies the growth.
    if (initialSpeed < 0) initialSpeed = getScale();
    super.step(delta);
  }
}

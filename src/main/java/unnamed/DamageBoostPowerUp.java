/*
 * Power-up that turns on the current player's special mode while running and turns it off when it
 * ends. It tints rendering when it is not flashing.
 */
package unnamed;

public final class DamageBoostPowerUp extends PowerUp {
  /**
   * The timer is set directly, so a boost can resume partway through. The no-argument form starts
   * it at 0.
   */
  public DamageBoostPowerUp(int timer) {
    super();
    this.timer = timer;
  }

  public DamageBoostPowerUp() {
    this(0);
  }

  @Override
  public final void activate() {
    super.activate();
    Player.current.setSpecialMode(true);
  }

  @Override
  public final void deactivate() {
    super.deactivate();
    Player.current.setSpecialMode(false);
  }

  @Override
  public final void render(Renderer R) {
    // When the power-up is flashing, the tint is skipped.
    if (!isFlashing()) R.setColorBlended(PooledColor.obtainRgbaInt(170, 100, 100, 255), true);
  }

  @Override
  public final Sprite getSprite() {
    return (Sprite) SnormsGame.instance2.spriteRegistry.get("items", "damageboost");
  }

  @Override
  public final String getName() {
    return "Damage booster";
  }

  @Override
  public final int getCost() {
    return 12500;
  }

  @Override
  public final int getDuration() {
    return 50;
  }
}

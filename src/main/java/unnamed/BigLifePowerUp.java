/*
 * Power-up that, at each heal tick, clears the current player's damage state and restores a
 * thirtieth of max health. The remaining members defer to PowerUp or return fixed name, cost and
 * duration values.
 */
package unnamed;

public final class BigLifePowerUp extends PowerUp {
  private BigLifePowerUp() {
    timer = 0;
  }

  public BigLifePowerUp(byte ignored) {
    this();
  }

  @Override
  public final void activate() {
    super.activate();
  }

  @Override
  public final void deactivate() {
    super.deactivate();
  }

  @Override
  public final void render(Renderer R) {
  }

  @Override
  public final Sprite getSprite() {
    return (Sprite) SnormsGame.instance2.spriteRegistry.get("items", "big_life");
  }

  @Override
  public final void update() {
    super.update();
    // Ticks land at timer remainder 15 of 30. A max health of 150 heals ceil(150 / 30) = 5 per
    // tick.
    if (timer % 30 == 15) {
      Player.current.clearDamage();
      Player.current.heal((int) Math.ceil(Player.current.getMaxHealth() / 30f));
    }
  }

  @Override
  public final String getName() {
    return "Big life (100%)";
  }

  @Override
  public final int getCost() {
    return 6250;
  }

  @Override
  public final int getDuration() {
    return 25;
  }
}

/*
 * Power-up that heals the current player in regular slices while its timer runs. Activation,
 * deactivation and update defer to PowerUp, and render draws nothing.
 */
package unnamed;

public final class ArmorPowerUp extends PowerUp {
  private ArmorPowerUp() {
    timer = 0;
  }

  public ArmorPowerUp(byte ignored) {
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
    return (Sprite) SnormsGame.instance2.spriteRegistry.get("items", "small_armor");
  }

  @Override
  public final void update() {
    super.update();
    // The heal fires once per 30 timer ticks, at remainder 15, and is 60% of max health spread
    // over 30 slices, rounded up. For example, a max health of 100 gives ceil(100 * 60 / 100 / 30)
    // = 2 per slice.
    if (timer % 30 == 15) Player.current.restoreHealth((int) Math.ceil(Player.current.getMaxHealth() * 60f / 100f / 30f));
  }

  @Override
  public final String getName() {
    return "Armor (60%)";
  }

  @Override
  public final int getCost() {
    return 7500;
  }

  @Override
  public final int getDuration() {
    return 30;
  }
}

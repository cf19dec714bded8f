/*
 * Builds power-ups by fixed string names and renders a sprite for each factory. The constructor
 * calls create once, so name must be one that createByName knows.
 */
package unnamed;

public final class PowerUpFactory {
  private final String name;
  public final Bitmap sprite;

  public PowerUpFactory(String name) {
    this.name = name;
    // A throwaway instance exists only to render the sprite facing east.
    sprite = create().getSprite().renderFacing(Direction.East);
  }

  public final PowerUp create() {
    try {
      return createByName(name);
    } catch (Exception e) {
      // Any exception from construction is rethrown wrapped in GameException.
      throw new GameException(e);
    }
  }

  /**
   * The matching is exact and case-sensitive, and several keys differ from the class built. For
   * example, "MatrixPowerUp" yields a TemporalShieldItem.
   */
  public static PowerUp createByName(String name) {
    if (name.equals("ArmorPowerUp")) {
      return new ArmorPowerUp((byte) 0);
    } else if (name.equals("BigLifePowerUp")) {
      return new BigLifePowerUp((byte) 0);
    } else if (name.equals("DamageBoostPowerUp")) {
      return new DamageBoostPowerUp();
    } else if (name.equals("DecoyPowerUp")) {
      return new DecoyItem((byte) 0);
    } else if (name.equals("DeflectorPowerUp")) {
      return new ReflectiveShieldItem();
    } else if (name.equals("InvinciblePowerUp")) {
      return new InvincibilityItem();
    } else if (name.equals("InvisiblePowerUp")) {
      return new InvisibilityItem();
    } else if (name.equals("MatrixPowerUp")) {
      return new TemporalShieldItem();
    } else if (name.equals("SmallLifePowerUp")) {
      return new LifePowerUp((byte) 0);
    } else if (name.equals("StaminaBoostPowerUp")) {
      return new StaminaPowerUp();
    }

    // Unknown names return null rather than throwing.
    return null;
  }
}

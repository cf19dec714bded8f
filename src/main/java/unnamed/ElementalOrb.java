package unnamed;

public class ElementalOrb extends Bullet {

   public ElementalOrb() {
      super();

      damage = 10.0F;
      solid = true;
      lifeTime = 1.0F;
      // With allowNegative(false) the spread never goes below zero.
      spread = new RandomFloat(3.0F, 3.0F).allowNegative(false);
   }
}

package unnamed;

public class ElementalOrb extends Bullet {

   public ElementalOrb() {
      super();

      damage = 10.0F;
      collidesWithVoxels = true;
      lifetime = 1.0F;
      // With allowNegative(false) the start angle spread never goes below zero.
      setStartAngle(new RandomFloat(3.0F, 3.0F).allowNegative(false));
   }
}

/*
 * A short-lived contact-damage rock: damage 80 rolled from RandomFloat(80, 16), no gravity,
 * despawns on hit. It counts steps, not amount, and on the sixth applies area damage and kills
 * itself. releaseEmitter plays a stone sound, and render draws nothing.
 */
package unnamed;

public class RockElemental extends ShieldUnit {

   private static ModelHolder rockballTemplate = null;

   public RockElemental() {
      super();

      if (rockballTemplate == null)
         rockballTemplate = new ModelHolder("material_elemental", "rockball");

      entities.add(DamageType.Contact);
      damage = 80F;
      scale = 3F;
      lifetime = 5F;
      friction = 0.99F;
      gravityScale = 0F;
      collidesWithVoxels = true;
      rotates = true;
      despawnOnHit = true;
      applySettings();
      setDamage(new RandomFloat(damage, damage / 5));
      mass = 12F;
   }

   private int frameCount = 0;

   @Override
   public final void releaseEmitter() {
      GameApp.instance.getSoundPlayer().playSound("wav", "stone_2", getSprite());

      super.releaseEmitter();
   }

   @Override
   public final void step(float amount) {
      super.step(amount);
      frameCount ++;

      if (frameCount == 6) {
         applyAreaDamage();
         kill();
      }
   }

   @Override
   public final void render(Renderer g, int screenX, int screenY) {

   }
}

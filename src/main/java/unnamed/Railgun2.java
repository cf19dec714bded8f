/*
 * Railgun beam that, on its first release, records the target's position, waits two steps, then
 * dies. It then lays a line of green particles from that recorded point to its own position.
 * render draws nothing, and the projectile does not move once triggered.
 */
package unnamed;

import java.util.ArrayList;

public class Railgun2 extends ShieldUnit {
  private static ModelHolder projectileType = null;
  /**
   * A value of -1 means untriggered, and 0 means firing this step.
   */
  private int countdown = -1;
  private Vector32 aim2 = null;

  public Railgun2() {
    if (projectileType == null) projectileType = new ModelHolder("missile", "railgun");
    entities.add(DamageType.Energy);
  }

  @Override
  public final void render(Renderer R, int x, int y) {
    if (aim2 == null) return;
  }

  @Override
  public final void releaseEmitter() {
    // Undoes the kill that called this, so the beam lives on until step releases it.
    dead = false;
    // Only the first release records aim2 and starts the countdown.
    if (countdown == -1) {
      aim2 = target.getPosition().duplicate();
      countdown = 2;
    }
  }

  @Override
  public final void step(float delta) {
    // From 2, the beam fires on the second step after release.
    if (countdown > 0) countdown--;
    if (countdown == 0) {
      dead = true;
      super.releaseEmitter();

      // trail of particles from the aimed point towards the current position
      Vector32 start = position.duplicate(),
          m = start.duplicate().add(aim2.duplicate().negatedCopy()),
          dir = m.duplicate().normalize();
      Vector32 offset = aim2.duplicate();
      // Particles are placed 0.3 units apart. For a gap of 3, they sit at 0 to 2.7, and the one at
      // 3.0 breaks the loop. The 1000 limit caps the trail at about 300 units.
      for (int i = 0; i < 1000; i++) {
        SpriteParticle sp = new SpriteParticle();
        java.util.List<PooledColor> sprites = new ArrayList<>();
        sprites.add(PooledColor.obtainRgbInt(74, 221, 67));
        sp.setSprites(sprites);
        // Each particle gets a small random drift of up to ±0.05 per axis.
        float vx = (float) LcgRandom.randomDouble() * 0.1f - 0.05f;
        float vy = (float) LcgRandom.randomDouble() * 0.1f - 0.05f;
        sp.setVelocity(Vector32.of(vx, vy, (float) LcgRandom.randomDouble() * 0.1f - 0.05f));
        sp.setLifetime(60f);
        Vector32 toAdd = dir.duplicate().scale(i * 0.3f);
        if (toAdd.length() >= m.length()) break;
        Vector32 particlePos = offset.duplicate().add(toAdd);
        toAdd.free();
        sp.setPosition(particlePos);
        particlePos.free();
        GameApp.instance.listC.add(sp);
      }
      dir.free();
      offset.free();

      m.free();
      start.free();

      super.releaseEmitter();
    }

    // The beam moves only before it is triggered.
    if (countdown == -1) super.step(delta);
  }
}

/*
 * Energy laser that, on hitting something, pauses for a short countdown, then dies and spawns up
 * to two child lasers from each creature it hit. Each child flies toward a randomly chosen live,
 * unobstructed WanderingMob. Children copy the weapon, the original target and the max depth, and
 * carry depth + 1, so chains stop once depth exceeds maxDepth. render draws the laser as a short
 * red line trailing behind its position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Laser that waits a few ticks before firing, then chains from every hit creature to nearby
 * mobs until the maximum chain depth is reached.
 */
public class ChainLaser extends ShieldUnit {
  /**
   * A value of -1 means not yet triggered. Once releaseEmitter sets it to 5, step counts it down
   * and fires at 0.
   */
  private int cooldown = -1;
  private Vector32 origin = null;
  private int depth = 0;
  private int maxDepth = 1;
  /**
   * Mobs count as in range below range << 2, which is 60 units at the default of 15.
   */
  private int range = 15;
  private Creature lastTarget = null;

  public ChainLaser() {
    entities.add(DamageType.Energy);
  }


  @Override
  public final void render(Renderer R, int x, int y) {
    PooledColor old = R.getColor();
    R.setColorBlended(PooledColor.obtainRgbInt(255, 0, 0), true);
    R.setMode(3);

    // The line runs from 2 units behind the position, against the velocity, up to the position.
    Vector32 offset = Vector32.copyOf(getVelocity()).normalize().negate().scale(2);

    Vector32 start = position.duplicate();
    start.add(offset);
    Vector32 end = position.duplicate();
    GridPoint pt = toScreenBox(start),
        pt2 = toScreenBox(end);
    // Shifting both ends by the head's offset from (x, y) puts the head exactly at (x, y).
    int offsetX = pt2.posX - x;
    int offsetY = pt2.posY - y;

    R.drawLine(pt.posX - offsetX, pt.posY - offsetY, pt2.posX - offsetX, pt2.posY - offsetY);

    // Every pooled vector and point obtained above is returned here.
    start.free();
    end.free();
    pt.release();
    pt2.release();
    offset.free();

    R.setColor(old);
    R.setMode(1);
  }

  @Override
  public final void releaseEmitter() {
    // Undoes the kill that called this, so the laser lives on until step releases it.
    dead = false;
    // Only the first release starts the countdown, so further hits during the countdown do not
    // restart it.
    if (cooldown == -1) cooldown = 5;
  }

  @Override
  public final void step(float delta) {
    if (origin == null) {
      origin = position.duplicate();
    }

    // Starting from 5, the countdown reaches 0 on the fifth step after release.
    if (cooldown > 0) cooldown--;
    if (cooldown == 0) {
      dead = true;
      super.releaseEmitter();

      for (int i = 0, l = hitList.size(); i < l; ++i) {
        Creature hit = (Creature) hitList.get(i);
        // At the default maxDepth of 1, lasers at depth 0 and 1 spawn children, so depth-2 lasers
        // are the last in the chain.
        if (depth <= maxDepth) {
          // The two draws are independent, so both children can pick the same mob.
          for (int j = 0; j < 2; ++j) {
            ChainLaser gs = this;

            List<WanderingMob> results = new ArrayList<>(),
                resultsShort = new ArrayList<>();

            List items = GameApp.instance.group.snapshot();
            for (int k = 0, size = items.size(); k < size; ++k) {
              WanderingMob mb = (WanderingMob) items.get(k);
              if (mb instanceof WanderingMob) {
                if (!mb.isDead() &&
                    mb.getCenterPoint().distanceTo(gs.position) < gs.range << 2 &&
                    !VoxelRayTracer.isPathBlockedChecked(
                        gs.position.roundToIntVector(), mb.getPositionCopy(), true, false, true
                    )) {
                  results.add(mb);
                  // Mobs closer than 20 units also go into the preferred short list.
                  if (mb.getCenterPoint().distanceTo(gs.position) < 20) {
                    resultsShort.add(mb);
                  }
                }
              }
            }

            // prefer mobs close by, otherwise any mob in range
            WanderingMob target = null;
            if (!resultsShort.isEmpty()) {
              target = resultsShort.get(LcgRandom.shared.nextInt(resultsShort.size()));
            } else if (!results.isEmpty()) {
              target = results.get(LcgRandom.shared.nextInt(results.size()));
            }

            // Skipping the original target and this laser's own target stops a chain from bouncing
            // straight back.
            if (target != null && target != gs.target && target != gs.lastTarget) {
              ChainLaser gs2 = new ChainLaser();
              gs2.setWeapon(gs.weapon);
              gs.weapon.initProjectile(gs2);
              gs2.depth = gs.depth + 1;
              gs2.maxDepth = gs.maxDepth;
              gs2.target = gs.target;
              gs2.lastTarget = target;

              Vector32 pending = target.getCenterPoint().duplicate();

              // The child is aimed from the hit creature toward the new target, pushed along that
              // line by twice the target's weight.
              Vector32 layBias = hit.getCenterPoint().duplicate();
              // For a target of weight 2, the start point sits 4 units from the hit creature
              // toward the target.
              layBias.add(
                  pending.duplicate().add(
                      layBias.duplicate().negatedCopy()
                  ).normalize().scale(target.getWeight() << 1)
              );
              GameApp.instance.getSoundPlayer().playSound("wav", "laser_03", gs.getSprite());

              gs2.fireAt(layBias, target);
            }
          }
        }
      }
    }

    // The laser moves only while untriggered, so it stays put during the countdown.
    if (cooldown == -1) super.step(delta);
  }


  public final void setMaxDepth(int maxDepth) {
    this.maxDepth = maxDepth;
  }

  @Override
  public final float getScale() {
    return super.getScale();
  }
}

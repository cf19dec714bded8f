/*
 * Bullet projectile that sparks on release. While its scale is above 1, the bullet pierces
 * creatures, and each pierce shrinks both its speed and its scale.
 */
package unnamed;

public class Bullet extends ShieldUnit {
  private static ModelHolder projectileType = null;

  static {
    Vector32.zero();
  }

  public Bullet() {
    if (projectileType == null) projectileType = new ModelHolder("missile", "bullet");
    model = projectileType;

    scale = 10f;
    // The bullet is not removed on a hit, which lets the large-bullet path in onCollide carry it
    // on.
    despawnOnHit = false;
    mass = 1;
    speed = new RandomFloat(3f, 3f).nextValue(false);
    entities.add(DamageType.Bullet);
  }

  @Override
  public final void releaseEmitter() {
    // The small spark burst is added to listB before ShieldUnit's own release runs.
    Emitter e = new Emitter(SparkEffect.class, true);
    e.opacityRange = new RandomFloat(30f, 1);
    e.rate = 2;
    e.setVelocity(Vector32.ZERO.set(position).addZ(0));
    e.maxAge = 5;
    e.setAccel(Vector32.ZERO.set(2, 2, 2));
    e.sizeRange = new RandomFloat(10, 30);
    e.addForce(new Force(Vector32.of(0, 0, 0), 0.05f));
    GameApp.instance.listB.add(e);
    e.active = true;

    super.releaseEmitter();
  }

  @Override
  public final CollisionResult onCollide(ObjectList items, ShortVector3 origin, ShortVector3 end) {
    // The scan keeps the last creature in items that is neither the current target nor already in
    // hitUnits. It runs only for bullets above scale 1.
    Creature possible = null;
    if (scale > 1) {
      for (int i = 0, l = items.size; i < l; ++i) {
        Creature2 g = (Creature2) items.items[i];
        if (g instanceof Creature) {
          final Creature hit = (Creature) g;
          if (hit != target && !hitUnits.contains(hit)) possible = hit;
        }
      }
    }


    CollisionResult result = super.onCollide(items, origin, end);
    // a large bullet passes through creatures, losing strength on each hit
    if (scale > 1) {
      if (possible != null) {
        // The direction shrinks by 0.8 once per point of the struck creature's weight, so
        // heavier creatures slow the bullet more.
        for (int i = 0; i < possible.getWeight(); ++i) {
          getVelocity().scale(0.8f);
        }
        // Starting from a scale of 10, the scale drops to about 1.07 after 10 pierces and to about
        // 0.86 after 11. From then on, piercing stops.
        scale *= .8f;
      }
      // Both flags are cleared for every large bullet, even when no creature was found, so the
      // collision does not end its flight.
      result.hitAny = false;
      result.hitWall = false;
    }
    return result;
  }
}

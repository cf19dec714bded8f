/*
 * Rocket-model missile that bursts on release. It plays the impact sound, spawns an explosion
 * emitter, scatters a ring of ArtilleryShell fragments and adds a Mob at its sprite, then hands
 * off to ShieldUnit. The weapon must be a WeaponBase, since both the impact sound and the fragment
 * count are read through that cast.
 */
package unnamed;

public class ClusterMissile extends ShieldUnit {
  private static ModelHolder projectileType = null;
  private final PlaybackCursor cursor;

  public ClusterMissile() {
    // A Mover is attached only when the engine thread is in use.
    if (GameApp.instance.shouldUseEngineThread()) new Mover(this);
    if (projectileType == null) projectileType = new ModelHolder("missile", "rocket");
    model = projectileType;
    entities.add(DamageType.Explosive);

    cursor = new PlaybackCursor(projectileType);
    cursor.fixedDuration = 10;

    scale = 10;
    speed = new RandomFloat(15f, 4f).nextValue(false);
    friction = .9975f;
    setLifetime(1000f);
  }

  @Override
  public final void releaseEmitter() {
    clearEffects();
    String sound = ((WeaponBase) weapon).sounds.getSound("impact", "").toString();
    if (sound.length() > 0) {
      GameApp.instance.getSoundPlayer().playSound("wav", sound, getSprite());
    }


    Emitter e = new Emitter(ExplosionEffect.class, true);
    e.opacityRange = new RandomFloat(60f, 4);
    e.rate = 50;
    // Without the engine thread, the emitter uses a lower particle rate and a larger acceleration.
    if (!GameApp.instance.shouldUseEngineThread()) e.rate = 10;
    e.startTime = 5;
    e.setVelocity(Vector32.ZERO.set(position).addZ(0));
    e.maxAge = 16;
    e.setAccel(Vector32.ZERO.set(2, 2, 2));
    if (!GameApp.instance.shouldUseEngineThread()) {
      e.setAccel(Vector32.ZERO.set(4, 4, 4));
    }
    e.sizeRange = new RandomFloat(25, 30);
    e.addForce(new Force(Vector32.of(0, 0, 0), 0.2f));
    GameApp.instance.listB.add(e);
    e.active = true;

    // scatter artillery shells in a full circle around the impact point
    final int count = 3 + ((((WeaponBase) weapon).slot.level << 3) / 20);
    float angle = 0;
    // Fragments are spaced 2π/count apart, starting at angle 0.
    while (angle <= 2 * Math.PI) {
      Vector32 degree = Vector32.of(0, 0, 0);
      degree.x = (float) Math.cos(angle);
      degree.y = (float) Math.sin(angle);
      // The 0.3 upward part lifts every fragment slightly before the direction is normalized.
      degree.z = 0.3f;
      degree.normalize();
      ArtilleryShell a = new ArtilleryShell();
      a.setWeapon(getWeapon());
      a.setBounce(true);
      // Each fragment is kept inactive with a start delay until activate, then added to listC.
      a.active = false;
      a.setStartDelay(1f);
      a.setMinSpeed(5);
      a.setScale(new RandomFloat(getScale() / 3, 0));
      a.setPosition(position);
      a.setVelocity(degree.scale(0.8f));
      a.activate();
      a.radius = 16;
      // A missile of scale 10 gives fragments with a scale of about 3.33 and a damage of 5.
      a.damage = getScale() / 2;
      a.setLifetime(300);
      GameApp.instance.listC.add(a);
      angle += (2 * Math.PI) / count;
    }

    Mob mob = new Mob();
    mob.moveTo(getSprite());
    mob.setTimer(60);
    mob.setSightRange(16);
    GameApp.instance.worldState.add(mob);

    super.releaseEmitter();
  }
}

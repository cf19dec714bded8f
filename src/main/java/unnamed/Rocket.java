/*
 * Rocket missile that explodes on release. It plays the weapon's impact sound, adds an explosion
 * emitter, and spawns an orange, spinning Mob at its sprite before ShieldUnit's release runs. The
 * weapon must be a WeaponBase because of the sound lookup.
 */
package unnamed;

public class Rocket extends ShieldUnit {
  private static ModelHolder projectileType = null;
  private final PlaybackCursor cursor;

  public Rocket() {
    // The Mover is attached only when the engine thread is in use.
    if (GameApp.instance.shouldUseEngineThread()) new Mover(this);
    if (projectileType == null) projectileType = new ModelHolder("missile", "rocket");
    model = projectileType;
    entities.add(DamageType.Explosive);

    // The cursor shares the cached model and has a fixed duration of 10.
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
    // Without the engine thread, the emitter rate drops to 10.
    if (!GameApp.instance.shouldUseEngineThread()) e.rate = 10;
    e.startTime = 4;
    e.setVelocity(Vector32.ZERO.set(position).addZ(0));
    e.maxAge = 16;
    e.setAccel(Vector32.ZERO.set(2, 2, 2));
    e.sizeRange = new RandomFloat(25, 30);
    e.addForce(new Force(Vector32.of(0, 0, 0), 0.2f));
    GameApp.instance.listB.add(e);
    e.active = true;

    Mob mob = new Mob();
    mob.moveTo(getSprite());
    mob.setTimer(60);
    mob.setSightRange(16);
    // The Mob is coloured orange and spins at 1.
    mob.setColor(PooledColor.ORANGE);
    mob.spin = 1f;
    GameApp.instance.worldState.add(mob);

    super.releaseEmitter();
  }
}

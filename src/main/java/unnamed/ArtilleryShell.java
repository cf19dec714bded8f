/*
 * Explosive shell lobbed at a fixed steep elevation, whose launch speed is sized from the distance
 * to the shooter's target. When released it plays the weapon's impact sound, spawns an explosion
 * emitter and a Mob at its sprite, then hands off to ShieldUnit. setTarget must run before
 * orientToward, because orientToward reads targetPoint. step stops the shell once it has nearly
 * come to rest.
 */
package unnamed;

public final class ArtilleryShell extends ShieldUnit {
  /**
   * The model is shared by every shell and created on first construction only.
   */
  private static ModelHolder projectileType = null;
  private Vector32 targetPoint = null;

  public ArtilleryShell() {
    entities.add(DamageType.Explosive);
    if (projectileType == null) projectileType = new ModelHolder("missile", "artillery");
    model = projectileType;

    scale = 10f;
    // This per-shell random speed becomes the upper limit on the launch speed in orientToward.
    speed = new RandomFloat(15f, 4f).nextValue(false);
    friction = .9975f;
    bounce = true;
    setLifetime(1000f);
    new Mover(this);
  }

  @Override
  public final void releaseEmitter() {
    clearEffects();
    // The impact sound is looked up only for WeaponBase weapons, and an empty name plays nothing.
    if (weapon instanceof WeaponBase) {
      String sound = ((WeaponBase) weapon).sounds.getSound("impact", "").toString();
      if (sound.length() > 0) {
        GameApp.instance.getSoundPlayer().playSound("wav", sound, getSprite());
      }
    }


    Emitter e = new Emitter(ExplosionEffect.class, true);
    e.opacityRange = new RandomFloat(60, 4);
    e.rate = 50;
    // Without the engine thread, the emitter uses a tenth of the particle rate and a larger
    // acceleration.
    if (!GameApp.instance.shouldUseEngineThread()) e.rate = 5;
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

    Mob mob = new Mob();
    mob.moveTo(getSprite());
    mob.setTimer(60);
    mob.setSightRange(16);
    GameApp.instance.worldState.add(mob);

    super.releaseEmitter();
  }

  @Override
  public final void orientToward(Vector32 position, Vector32 target) {
    setPosition(position);

    // Only the horizontal bearing of target is kept; the elevation is replaced below.
    Vector32 angled = target.duplicate();
    angled.normalize();
    float angle = angled.angleTo(Vector32.of(1, 0, 0));
    // launch elevation of 67.5 degrees
    float zComp = (float) Math.sin(1.1780972450961724),
        zxyComp = (float) Math.sqrt(1.0 - (zComp * zComp));

    // zxyComp is cos(67.5°), about 0.383, and zComp is about 0.924, so the direction stays unit
    // length before it is scaled.
    angled.x = zxyComp * (float) Math.cos(angle);
    angled.y = zxyComp * (float) Math.sin(angle);
    angled.z = zComp;

    // The distance measured is between targetPoint and the target's centre, not between the shell
    // and the target.
    float radRange = (float) targetPoint.distanceTo(getTarget().getCenterPoint());
    // Launch speed comes from the projectile range formula for a fixed angle, v = sqrt(g * R / (2
    // sin a cos a)), then is capped at the speed field.
    float speed = (float) Math.sqrt(Force.GRAVITY.getPower() * (radRange / 2)
        / (Math.sin(1.1780972450961724) * Math.cos(1.1780972450961724)));
    // With sin·cos at about 0.354, a gravity power of 0.1 and a distance of 20 give sqrt(0.1 * 10
    // / 0.354), which is about 1.68, and that is then capped.
    if (speed > this.speed) speed = this.speed;

    angled.normalize().scale(speed);

    setVelocity(angled);
    // The shell only enters the update list once it has been aimed.
    GameApp.instance.listC.add(this);
  }

  /** The point the shell is lobbed at; its distance from the shooter sets the launch speed. */
  public final void setTarget(Vector32 point) {
    targetPoint = point;
  }

  @Override
  public final void step(float delta) {
    super.step(delta);
    // Bouncing and friction slow the shell; below 0.02 per step it is deactivated.
    if (velocity.length() < 0.02f) active = false;
  }
}

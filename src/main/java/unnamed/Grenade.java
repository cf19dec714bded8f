/*
 * Bouncing explosive that is thrown at an elevation chosen from how far aimPoint lies from the
 * target's centre. It explodes with a sound, an emitter and a Mob on release. setAimPoint must run
 * before orientToward. step deactivates the grenade at rest and turns its facing while it moves
 * fast.
 */
package unnamed;

public class Grenade extends ShieldUnit {
  private static ModelHolder projectileType = null;
  private Direction direction = Direction.North;
  private Vector32 aimPoint;

  public Grenade() {
    // The Mover is attached unconditionally here.
    new Mover(this);
    entities.add(DamageType.Explosive);
    if (projectileType == null) projectileType = new ModelHolder("missile", "grenade");
    model = projectileType;

    bounce = true;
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
    // Without the engine thread, the emitter rate drops to 20.
    if (!GameApp.instance.shouldUseEngineThread()) e.rate = 20;
    e.startTime = 5;
    e.setVelocity(Vector32.ZERO.set(position).addZ(0));
    e.maxAge = 16;
    // The acceleration ends up as (4, 4, 4).
    e.setAccel(Vector32.ZERO.set(2, 2, 2).scale(2));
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

    Vector32 angled = target.duplicate();
    angled.normalize();
    float angle = angled.angleTo(Vector32.of(1, 0, 0));
    float maxDistance = 30;
    // At a distance of 0, the elevation is π/2, a straight-up throw. At a distance of 45, zComp
    // becomes 1.5 and the elevation π/2 − 1.5/(π/2), about 0.62 rad, giving a vertical share of
    // about 0.58.
    float zComp = (float) aimPoint.distanceTo(getTarget().getCenterPoint()) / maxDistance;
    if (zComp > 3) zComp = 3;
    if (zComp < 0) zComp = 0;
    // farther targets get a flatter throw
    zComp = (float) Math.sin((float) (Math.PI / 2 - zComp / (Math.PI / 2)));
    float zxyComp = (float) Math.sqrt(1.0 - (zComp * zComp));

    angled.x = zxyComp * (float) Math.cos(angle);
    angled.y = zxyComp * (float) Math.sin(angle);
    angled.z = zComp;
    // The magnitude comes from the inherited speed field, not from the distance.
    angled.normalize().scale(this.speed);

    setVelocity(angled);
    GameApp.instance.listC.add(this);
  }

  @Override
  public final void step(float delta) {
    super.step(delta);
    // Below 0.02 per step, the grenade is deactivated.
    if (velocity.length() < 0.02f) active = false;

    // Every fifth elapsed step, a grenade faster than 0.3 turns its facing by 45°, so it tumbles
    // in flight.
    if (elapsed % 5 == 0) {
      if (velocity.length() > 0.3f) direction = direction.rotate45();
    }
  }

  public final void setAimPoint(Vector32 aimPoint) {
    this.aimPoint = aimPoint;
  }
}

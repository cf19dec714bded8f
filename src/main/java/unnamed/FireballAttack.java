package unnamed;

public final class FireballAttack extends CountedWeapon {
    public FireballAttack(final Creature owner) {
        super(owner, BigFireball.class, new CappedCounter(Integer.MAX_VALUE));

        int clip = 0;

        ammo = clip;
        clipSize = clip;

        maxAmmo = 8;

        fireDelay = 1;
        reloadTime = 120;
    }

    @Override
    public final void initProjectile(final Projectile unit) {
        if (LcgRandom.shared.nextInt(10) == 0)
            unit.setRotation(new RandomFloat(2, 0.1f));
        else
            unit.setRotation(new RandomFloat(0.8f, 0.2f));

        unit.setStartAngle(210);

        if (owner != null) {
            if (owner instanceof DarkElemental)
                unit.scale = 100f;
        }
    }

    @Override
    public final void onShotFinished() {
        // Volley size grows with lost health: at 35% health nextInt(6)+1 gives 1 to 6. At 91% or
        // more the bound is 0, nextInt gives 0 and the volley is one shot.
        shotCount = LcgRandom.shared.nextInt((int) ((100 - owner.getHealthPercent()) / 10)) + 1;
        GameApp.instance.getSoundPlayer().playSound("wav", "sn_effect_fireball_01", owner.getSprite());
        super.onShotFinished();
    }
}

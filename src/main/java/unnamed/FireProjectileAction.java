/*
 * A script command that stays active and shoots a fireball from the named sprite in the direction
 * it faces. The target and weapon come from the first Enemy in the game's group. It returns Wait
 * on every call while the sprite exists, so it never finishes by itself, and it returns Error with
 * a message when the sprite or the argument is missing.
 */
package unnamed;

import java.util.List;

public class FireProjectileAction extends Command {

    @Override
    public final CommandResult execute(long delta) {

        if (args.size() > 0) {

            String target = args.get(0);

            Creature2 s = this.findSprite(target);

            if (s != null) {

                // A shot fires only when delta modulo 10 is 5, for example at 5, 15 or 25. Every
                // other value waits without firing.
                if (delta % 10 == 5) {

                    Enemy enemy = null;

                    for (WanderingMob o : (List<WanderingMob>) GameApp.instance.group.getItems()) {
                        if (o instanceof Enemy) {
                            enemy = (Enemy) o;
                            break;
                        }
                    }

                    Projectile u = new Fireball();
                    // The velocity is the sprite's facing vector scaled by 2. The lifetime is 150
                    // and the damage comes from RandomFloat(70, 10).
                    u.setVelocity(s.getSprite2().facing.getVector().duplicate().scale(2.0F));
                    u.setLifetime(150);
                    u.setWeapon((Weapon) enemy.weapons.get(0));
                    u.setPosition(s.getCenterPoint());
                    u.setTarget(enemy);
                    u.setDamage(new RandomFloat(70, 10));

                    // For the target named "aaa", the projectile also gets a size growth of 16, a
                    // lock time equal to its scale cut to an int, and is activated.
                    if (target.equals("aaa")) {
                        u.setSizeGrowth(16);
                        u.setLockTime((int) u.getScale());
                        u.activate();
                    }

                    GameApp.instance.listC.add(u);
                }

                return CommandResult.Wait;
            } else {
                this.setError("Sprite not found " + target);
                return CommandResult.Error;
            }
        } else {
            this.setError("Not enough parameters");
            return CommandResult.Error;
        }
    }

}

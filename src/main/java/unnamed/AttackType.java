package unnamed;

/**
 * Determines the attack type to use next for an enmy.
 */
public enum AttackType {

   Mob,
   Missile,
   Artillery,
   Fireball,
   FireFountain,
   PoisonFountain
}

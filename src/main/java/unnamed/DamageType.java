/*
 * Six damage categories as plain enum constants, with no fields or behaviour.
 */
package unnamed;

public enum DamageType 
{
	Explosive,
	Fire,
	Energy,
	Bullet,
	Bio,
	Contact;
}

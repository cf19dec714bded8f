package unnamed;

/**
 * What a barrel holds; it names the barrel's model.
 */
public enum BarrelType {
	/**
	 * Renaming a constant changes the model a barrel loads.
	 */
	Explosive, Poison, Fire
}

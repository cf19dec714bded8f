package unnamed;

/**
 * What an Artillery shot carries.
 */
public enum ArtilleryType {
	Fire,
	Poison,
	/**
	 * Every type other than Poison and Fire gets the lava model.
	 */
	LavaBullet;
}

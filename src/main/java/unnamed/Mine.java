package unnamed;

/**
 * A mine owned in the save game, by id, with its upgrade level.
 */
public final class Mine
{
	/**
	 * Plain fields with no checks; any int is accepted.
	 */
	public int id;

	public int level;
}

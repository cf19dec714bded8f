package unnamed;

/**
 * One listed resource: the category folder it sits in and its name within that category.
 */
public final class ResourceEntry {

	public final String category;
	public final String name;

	/**
	 * Both strings are stored as given, with no checks.
	 */
	public ResourceEntry(final String category, final String name) {
		this.category = category;
		this.name = name;
	}
}

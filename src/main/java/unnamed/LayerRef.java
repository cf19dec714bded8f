package unnamed;

/**
 * Contact event passed to onMessage and handleEvent: what kind of thing was met and, for sprites
 * and particles, the objects involved (null for the map).
 */
public final class LayerRef {

	public final RenderType type;
	public final ObjectList entity;

	/**
	 * Both fields are fixed here; entity is null when the contact is the map.
	 */
	public LayerRef(final RenderType type, final ObjectList entity) {
		this.type = type;
		this.entity = entity;
	}
}

package unnamed;

import java.util.Map;

/**
 * Enemy that throws eggs which hatch into other enemies; its weapon comes from its stats
 * (EWEA_MOBSPAWNER).
 */
public final class MobSpawner extends Enemy {
	public MobSpawner(final String name, final Map properties) {
		// Name and properties are passed on unchanged; this class adds no state.
		super(name, properties);
	}

	@Override
	public final String getTypeName() {
		return "ENMY_MOBSPAWNER";
	}
}

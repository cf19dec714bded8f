package unnamed;

import java.util.Map;

/**
 * This is an always-active red lamp. Its light radius defaults to 8 and its damage value is 1.4.
 * It lights up on a clear line of sight to the player.
 */
public final class RedLamp extends PoweredTile {

	public RedLamp(final String gameId, final String name, final String model) {
		super(gameId, name, model);
		this.gravityEnabled = false;
		this.touchable = false;
		this.alwaysActive = true;
		this.sprite.fixedDuration = 15;
		this.setTouchable(false);
	}

	private Mob light = null;

	/**
	 * Any existing light goes into cooldown, and a new light Mob is added each time this runs while the scripts
	 * are enabled.
	 */
	private void updateLight() {
		if (this.light != null) {
			this.light.triggerCooldown();
		}
		if (this.isScriptsEnabled()) {
			this.light = new Mob();
			final PropertyValue lightRadius = this.getProperty("LightRadius");
			this.light.setSightRange(lightRadius != null ? lightRadius.asInt() : 8);
			this.light.setDamage(2);

			this.light.setColor(PooledColor.obtainRgbInt(255, 0, 0));
			this.light.setDamage(1.4f);

			this.light.setTarget(this);

			GameApp.instance.worldState.add(this.light);
		}
	}

	@Override
	public final ShortVector3 getCenterTile() {
		// This returns a fresh copy with z = 0, so callers may keep it.
		return super.getCenterTile().copy3().setZ(0);
	}

	@Override
	public final void step(final float dt) {
		super.step(dt);

		if ( !this.isScriptsEnabled()) {
			// Unlike LampTile, the path is traced to the player's full centre point, and the last
			// flag is false.
			if ( !VoxelRayTracer.isPathBlockedChecked(this.getCenterTile(), GameApp.instance.listener.getCenterPoint().roundToIntVector(), true, false, false)) {
				this.enableScripts();
			}
		}
	}

	@Override
	public final void enableScripts() {
		super.enableScripts();
		this.updateLight();
	}

	@Override
	public final void onStateChanged() {
		super.onStateChanged();
		this.updateLight();
	}

	@Override
	public final void setProperties(final Map properties) {
		super.setProperties(properties);
		// enableScripts runs here unconditionally, and again when Activated is true; the second
		// run's light replaces the first.
		this.enableScripts();

		final PropertyValue isActivated = this.getProperty("Activated");

		if (isActivated != null) {
			if (isActivated.asBoolean()) {
				this.enableScripts();
			}
		}
	}

}

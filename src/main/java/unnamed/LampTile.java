/*
 * Lamp tile whose glow is a separate light Mob that targets it. setProperties always enables the
 * scripts, and step also enables them once the line from the lamp's raised center tile to the
 * listener is unblocked. Each enableScripts or onStateChanged call puts the previous light into
 * cooldown and, with scripts enabled, adds a new one. The new light's radius and color come from
 * the overridable lightRadius and lightColor.
 */
package unnamed;

import java.util.Map;

public class LampTile extends PoweredTile {

	public LampTile(final String gameId, final String name, final String model) {
		super(gameId, name, model);
		this.gravityEnabled = true;
		this.touchable = false;
		this.setTouchable(false);
	}

	/**
	 * Current light; lightColor and subclass overrides change it, so it must exist before they
	 * run, which updateLight ensures by creating it first.
	 */
	protected Mob light = null;

	/**
	 * Puts any existing light into cooldown, and while the scripts are enabled adds a new light Mob
	 * to the world.
	 */
	private void updateLight() {
		if (this.light != null) {
			this.light.triggerCooldown();
		}
		if (this.isScriptsEnabled()) {
			this.light = new Mob();
			this.light.setSightRange(this.lightRadius());
			this.light.setDamage(2);

			this.light.setColor(this.lightColor());

			this.light.setTarget(this);

			GameApp.instance.worldState.add(this.light);
		}
	}

	/**
	 * getCenterTile() hands out this single reused vector, so callers must copy it before keeping it
	 * across calls.
	 */
	private final ShortVector3 lightPos = ShortVector3.obtainZero();

	@Override
	public final ShortVector3 getCenterTile() {
		super.getCenterTile();
		// The first super call's result is unused; the second is copied into lightPos with z
		// forced to 1.
		this.lightPos.setFrom(super.getCenterTile()).setZ(1);
		return this.lightPos;
	}

	/**
	 * LightRadius property as an int, or 56 when the property is absent.
	 */
	protected int lightRadius() {
		final PropertyValue lightRadius = this.getProperty("LightRadius");
		if (lightRadius != null) {
			return lightRadius.asInt();
		} else {
			return 56;
		}
	}

	/**
	 * Also sets the light's damage value. With a LightColor property it uses 0.6 and parses the
	 * property as a vector into RGB floats; without one it uses 0 and BLACK.
	 */
	protected PooledColor lightColor() {
		final PropertyValue lightColor = this.getProperty("LightColor");
		if (lightColor != null) {
			this.light.setDamage(0.6f);
			final Vector32 v = Vector32.parse(lightColor.toString());
			return PooledColor.obtainRgbFloat(v.x, v.y, v.z);
		} else {
			this.light.setDamage(0.0f);
			return PooledColor.BLACK;
		}
	}

	@Override
	public final void step(final float dt) {
		super.step(dt);

		if (!this.isScriptsEnabled()) {
			if ( !VoxelRayTracer.isPathBlockedChecked(this.getCenterTile(), GameApp.instance.listener.getCenterFlat().roundToIntVector(), true, false, true)) {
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

		final PropertyValue isActivated = this.getProperty("Activated");

		if (isActivated != null) {
			if (isActivated.asBoolean()) {
				this.enableScripts();
			}
		}

		if ( !GameApp.instance.shouldUseEngineThread()) {
			if (this.sprite.model.namespace.contains("small_lamp")) {
				this.sprite.model.setFacing(Direction.East);
			}
		}

		// Runs regardless of Activated, so an Activated lamp gets enableScripts twice and its
		// first light is put into cooldown by the second.
		this.enableScripts();
	}

}

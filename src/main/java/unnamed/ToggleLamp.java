/*
 * Invisible, non-collidable lamp whose light Mob exists from construction on. Each enableScripts
 * or onStateChanged call puts the previous light into cooldown and, with scripts enabled, adds a
 * new one. step enables the scripts once the line to the listener's flat center is clear.
 */
package unnamed;

import java.util.Map;

public final class ToggleLamp extends PoweredTile {

	public ToggleLamp(final String gameId, final String name, final String model) {
		super(gameId, name, model);
		this.gravityEnabled = false;

		this.touchable = false;
		this.alwaysActive = false;
		this.collidable = false;
		this.selectable = false;

		this.setTouchable(false);

		// This switches the light on from the constructor.
		this.enableScripts();
	}

	private Mob light = null;

	private void updateLight() {
		if (this.light != null) {
			this.light.triggerCooldown();
		}
		if (this.isScriptsEnabled()) {
			this.light = new Mob();
			final PropertyValue lightRadius = this.getProperty("LightRadius");
			// LightRadius property, or 80 when absent.
			this.light.setSightRange(lightRadius != null ? lightRadius.asInt() : 80);
			this.light.setDamage(4);

			// Black with damage 0; this second setDamage replaces the 4 above.
			this.light.setColor(PooledColor.obtainRgbInt(0, 0, 0));
			this.light.setDamage(0.0f);

			this.light.setTarget(this);

			GameApp.instance.worldState.add(this.light);
		}
	}

	@Override
	public final void step(final float dt) {
		super.step(dt);

		if ( !this.isScriptsEnabled()) {
			// Pooled vector, freed after the ray test.
			final ShortVector3 center = ShortVector3.obtainRounded(GameApp.instance.listener.getCenterFlat());

			if ( !VoxelRayTracer.isPathBlockedChecked(this.getCenterTile(), center, true, false, true)) {
				this.enableScripts();
			}
			center.free();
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
	}

	/**
	 * Empty, so the lamp itself is never drawn.
	 */
	@Override
	public final void place(final Renderer R, final int targetX, final int targetY) {
	}
}

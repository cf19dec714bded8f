/*
 * A light-source tile that starts with scripts disabled and turns them on once the line from its
 * center to the listener is clear, or right away in debug mode. Each enable or disable rebuilds
 * its state through resetCachedState. That method puts the old light Mob into cooldown, expires
 * the old emitter, and, while scripts are enabled, adds a new colored light and, on the engine
 * thread, a spark emitter. setProperties ends by enabling scripts, so a loaded light is lit
 * without waiting for line of sight.
 */
package unnamed;

import java.util.Map;

/**
 * General purpose light source.
 *
 */
public final class LightSourceSprite extends PoweredTile {

    private Mob light = null;
    private ParticleEmitter emitter = null;

    public LightSourceSprite(String codeId, String actorId, String defaultModel) {
        super(codeId, actorId, defaultModel);
        this.gravityEnabled = true;
        this.scriptsEnabled = false;
        this.wasRemoved = true;
        this.setTouchable(false);
        sprite.index = 0;
    }

    private void resetCachedState() {
        // Any existing light goes into cooldown and its emitter stops; each call with scripts
        // enabled adds a new light and, on the engine thread, a new emitter.
        if (light != null) {
            light.triggerCooldown();
        }
        if (emitter != null) {
            emitter.active = false;
            emitter.expired = true;
        }
        if (scriptsEnabled) {
            light = new Mob();
            PropertyValue k = getProperty("LightRadius");
            // The light radius comes from the "LightRadius" property and falls back to 32 when it
            // is absent.
            light.setSightRange(k != null ? k.asInt() : 32);
            light.setDamage(2F);

            // Here the first match wins, in the order blue, green, red. A namespace containing
            // both "red" and "blue" gives blue, and one with no color gives warm orange.
            if (sprite.model.namespace.contains("blue")) {
                light.setColor(PooledColor.obtainRgbInt(0, 20, 255));
            } else if (sprite.model.namespace.contains("green")) {
                light.setColor(PooledColor.obtainRgbInt(20, 255, 0));
            } else if (sprite.model.namespace.contains("red")) {
                light.setColor(PooledColor.obtainRgbInt(255, 20, 0));
            } else {
                light.setColor(PooledColor.obtainRgbInt(255, 185, 44));
            }

            light.spin = 0.5F;
            light.setTarget(this);
            GameApp.instance.worldState.add(light);

            // The spark emitter is created only when the engine thread is in use; otherwise only
            // the light is made.
            if (GameApp.instance.shouldUseEngineThread()) {
                ParticleEmitter em = new ParticleEmitter(SparkEffect.class, true);

                em.range = 30;
                em.opacityRange = new RandomFloat(75, 15);
                em.rate = 20;
                em.startTime = 0;
                // The emitter's velocity is set from the center point offset by +1 in x and +1 in
                // z, using the shared Vector32.TEMP scratch vector.
                em.setVelocity(Vector32.TEMP.set(getCenterPoint()).addX(1).addY(0).addZ(1));
                em.maxAge = Float.MAX_VALUE;
                em.setAccel(Vector32.TEMP.set(0.01F, 0.01F, 0.01F));
                em.sizeRange = new RandomFloat(0.01F, 0.002F);
                em.addForce(new Force(Vector32.of(0, 0, 1), 0.04F));

                GameApp.instance.listB.add(em);

                em.active = true;
                emitter = em;
            }
        }
    }

    @Override
    public final void step(float delta) {
        super.step(delta);

        // In debug mode a dark light enables itself on its first step and skips the line-of-sight
        // test.
        if (!scriptsEnabled && SnormsGame.instance2.options.options.debug) {
            enableScripts();
            return;
        }

        if (!scriptsEnabled) {

            // The listener's center is rounded into a pooled vector, which is freed after the
            // test.
            ShortVector3 listener = ShortVector3.obtainRounded(GameApp.instance.listener.getCenterFlat());

            if (!VoxelRayTracer.isPathBlockedChecked(getCenterTile(), listener, true, false, true)) {
                enableScripts();
            }

            listener.free();
        }
    }

    @Override
    public final void enableScripts() {
        super.enableScripts();
        resetCachedState();
    }

    @Override
    public final void disableScripts() {
        super.disableScripts();
        resetCachedState();
    }

    @Override
    public final void setProperties(Map properties) {
        super.setProperties(properties);

        PropertyValue k = getProperty("Activated");
        if (k != null && k.asBoolean()) {
            this.enableScripts();
        }

        sprite.model.setFacing(Direction.East);

        enableScripts();
    }
}

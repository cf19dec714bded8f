/*
 * An invisible, non-blocking tile that, when its properties are applied, creates a particle
 * emitter and a fixed light for one of three effect types. The type comes from the "EmitterType"
 * property or, failing that, from the model namespace. Types "lava", "poison" and "lavabullet" are
 * built, and any other value creates nothing. Each setProperties call adds another emitter and
 * light to the world lists, and this class keeps no reference to remove them.
 */
package unnamed;

import java.util.Map;

/**
 * Emits particles.
 *
 */
public final class ParticleEmitterSprite extends PoweredTile {

    public ParticleEmitterSprite(String codeId, String actorId, String defaultModel) {
        super(codeId, actorId, defaultModel);
        locked = false;
        gravityEnabled = false;
        collidable = false;
        selectable = false;
        blockMode = BlockMode.NoBlock;
    }

    @Override
    public final void place(Renderer rb, int ox, int oy) {
        // don't render sprite
        return;
    }

    @Override
    public final void setProperties(Map properties) {
        super.setProperties(properties);

        String emitterType = "";

        if (getProperty("EmitterType") != null) {
            emitterType = getProperty("EmitterType").toString();
        }

        // "lavabullet" must be tested before "lava", because any namespace containing "lavabullet"
        // also contains "lava".
        if (emitterType.length() <= 0) {
            String namespace = sprite.model.namespace;
            if (namespace.contains("lavabullet")) {
                emitterType = "lavabullet";
            } else if (namespace.contains("lava")) {
                emitterType = "lava";
            } else if (namespace.contains("poison")) {
                emitterType = "poison";
            }
        }

        if (emitterType.equals("lava")) {

            // Lava uses FlashEffect particles at rate 100 with a strong upward force of 0.5, and
            // an orange-red light of radius 24.
            ParticleEmitter em = new ParticleEmitter(FlashEffect.class, true);

            em.range = 60;
            em.opacityRange = new RandomFloat(75, 15);
            em.rate = 100;
            em.randomizeVelocity = true;
            em.startTime = 0;
            em.setVelocity(Vector32.TEMP.set(getPositionCopy()));
            em.maxAge = Float.MAX_VALUE;
            em.setAccel(Vector32.TEMP.set(0.2F, 0.2F, 0.2F));
            em.sizeRange = new RandomFloat(0.006F, 0.004F);
            em.addForce(new Force(Vector32.of(0, 0, 1), 0.5F));

            GameApp.instance.listB.add(em);

            em.active = true;

            Mob light = new Mob();
            light.setDamage(1F);
            light.setColor(PooledColor.obtainRgbInt(255, 64, 0));
            light.spin = 1.0F;
            light.setSightRange(24);
            // The light is moved once to the tile's rounded center and is not given this sprite as
            // a target, so it stays where it was put.
            light.moveTo(Vector32.TEMP.set(this.getCenterPoint()).addZ(0).roundToIntVector());
            GameApp.instance.worldState.add(light);
        }

        if (emitterType.equals("poison")) {

            // Poison uses PoisonEffect particles with a weak acceleration of 0.01 and an upward
            // force of 0.04, and a green light of radius 20.
            ParticleEmitter em = new ParticleEmitter(PoisonEffect.class, true);

            em.range = 60;
            em.opacityRange = new RandomFloat(75, 15);
            em.rate = 100;
            em.randomizeVelocity = true;
            em.startTime = 0;
            em.setVelocity(Vector32.TEMP.set(getPositionCopy()));
            em.maxAge = Float.MAX_VALUE;
            em.setAccel(Vector32.TEMP.set(0.01F, 0.01F, 0.01F));
            em.sizeRange = new RandomFloat(0.02F, 0.004F);
            em.addForce(new Force(Vector32.of(0, 0, 1), 0.04F));

            GameApp.instance.listB.add(em);

            em.active = true;

            Mob light = new Mob();
            light.setDamage(1F);
            light.setColor(PooledColor.obtainRgbInt(0, 255, 0));
            light.spin = 1.0F;
            light.setSightRange(20);
            light.moveTo(Vector32.TEMP.set(this.getCenterPoint()).addZ(0).roundToIntVector());
            GameApp.instance.worldState.add(light);
        }

        if (emitterType.equals("lavabullet")) {

            // This emitter is built inactive and only set active after it has been added to listB.
            ParticleEmitter em = new ParticleEmitter(Fireball.class, false);

            em.range = 60;
            em.opacityRange = new RandomFloat(100, 15);
            em.rate = 2;
            em.randomizeVelocity = true;
            em.startTime = 2;
            em.setVelocity(Vector32.TEMP.set(getPositionCopy()));
            em.maxAge = Float.MAX_VALUE;

            em.setAccel(Vector32.TEMP.set(0.2F, 0.2F, 0.2F));
            // The interval is drawn once from RandomFloat(30, 10) and cut to an int, so each
            // emitter keeps its own fixed interval.
            em.interval = (int) new RandomFloat(30, 10).nextValue(false);
            em.sizeRange = new RandomFloat(0.2F, 0.001F);
            em.addForce(new Force(Vector32.of(0, 0, 1), 0.8F));

            GameApp.instance.listB.add(em);

            em.active = true;

            // Unlike the other two types, this light gets no setDamage call.
            Mob light = new Mob();
            light.setColor(PooledColor.obtainRgbInt(255, 128, 0));
            light.spin = 1.0F;
            light.setSightRange(24);
            light.moveTo(Vector32.TEMP.set(this.getCenterPoint()).addZ(0).roundToIntVector());
            GameApp.instance.worldState.add(light);
        }
    }

}

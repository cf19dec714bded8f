/*
 * A final Emitter that only passes the effect class and the active flag to the parent constructor.
 */
package unnamed;

public final class ParticleEmitter extends Emitter {

    public ParticleEmitter(Class clazz, boolean active) {
        super(clazz, active);
    }

}

package unnamed;

/**
 * A level object that is also stepped as an effect, such as a particle.
 */
public abstract class BaseLevelObject implements LevelObject, Effect {
}

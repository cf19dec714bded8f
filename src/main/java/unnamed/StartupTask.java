package unnamed;

/**
 * Created once as SnormsGame is built; it carries no data of its own.
 */
public final class StartupTask {
}

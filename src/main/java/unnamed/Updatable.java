package unnamed;

/**
 * \class Updatable
 * \brief An action that can be executed
 */
public abstract class Updatable {

	/**
	 * Runs the action. The work it does is up to each subclass.
	 */
	public abstract void execute();

}

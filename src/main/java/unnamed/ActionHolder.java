package unnamed;

/**
 * \class ActionHolder
 * \brief Holds an Updatable action
 */
public final class ActionHolder {

	/**
	 * Public and replaceable; may be null.
	 */
	public Updatable action;

	/**
	 * Ctor
	 */
	public ActionHolder(final Updatable action) {
		this.action = action;
	}

}

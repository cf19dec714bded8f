/*
 * Unchecked exception that wraps failures, with an optional message and cause, so callers need not
 * declare them.
 */
package unnamed;

public final class GameException extends RuntimeException {
	public GameException(Throwable cause) {
		super(cause);
	}

	public GameException(String message, Throwable cause) {
		super(message, cause);
	}

	public GameException(String message) {
		super(message);
	}

	@Override
	public final String toString() {
		return super.toString();
	}
}

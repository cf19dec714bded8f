/*
 * A normalized direction scaled by a power gives a force vector on demand; GRAVITY points down the
 * z axis.
 */
package unnamed;

public final class Force {

	public static final Force GRAVITY = new Force(Vector32.of(0.0f, 0.0f, -1.0f), 0.006f);

	private final Vector32 direction;
	private float power;
	private final Vector32 forceVector = Vector32.zero();

	public final Vector32 computeForce() {
		// Writes into one reused vector, so each call overwrites the vector returned by the
		// previous call.
		forceVector.set(direction).scale(power);
		return forceVector;
	}

	public Force(Vector32 direction, float power) {
		this.direction = direction;
		this.direction.normalize();
		this.power = power;
	}

	public final float getPower() {
		return power;
	}

	public final void dispose() {
		direction.free();
		forceVector.free();
	}

	@Override
	public final String toString() {
		return new StringBuilder().append("Force [direction=").append(direction)
				.append(", power=")
				.append(power).append("]").toString();
	}
}

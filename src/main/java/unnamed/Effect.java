/*
 * Contract for an effect that UpdateGroup steps on each update and drops once it is finished or no
 * longer alive.
 */
package unnamed;

public interface Effect {

	public void finish();

	public void step(float delta);

	public boolean isFinished();

	public boolean isAlive();
}

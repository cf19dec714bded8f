package unnamed;

/**
 * A rocket that keeps turning toward the creature it was fired at.
 */
public final class GuidedRocket extends SimpleRocket {

	public GuidedRocket() {
		// The only change from SimpleRocket: a turn rate of 0.05 toward its target.
		turnRate = 0.05f;
	}
}

package unnamed;

/**
 * A particle drawn with a model, turned to its direction of motion when autoRotate is set and
 * facing south otherwise. Without a model it is drawn as a square of size pixels.
 */
public abstract class Equipped extends Particle {
	protected float size = 1;
	protected boolean autoRotate = false;

	@Override
	public void render(final Renderer g, final int x, final int y) {
		if (model == null) {
			// Truncated and raised to at least 1, so a size of 0.4 still draws one pixel, centred
			// on x, y.
			final int s = Math.max(1, (int) size);
			g.drawLine(x - s / 2, y - s / 2, s, s);
			return;
		}
		model.resource.draw(g, autoRotate ? Direction.fromVector(this.velocity) : Direction.South, 0, true, x, y);
	}
}

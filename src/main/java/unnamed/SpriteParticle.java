/*
 * Particle drawn as a filled coloured dot. Its colour is picked at random from a shared list on
 * first render, and its alpha fades with remaining life. The constructor sets bouncing, sticky,
 * voxel-colliding physics and rolls the dot size.
 */
package unnamed;

import java.util.List;

public class SpriteParticle extends Particle {

	private List sprites;

	private PooledColor currentSprite = null;

	private int minSize = 3;

	private int maxSize = 3;

	private int size = 3;

	protected float baseOpacity = 0;

	public SpriteParticle() {
		applyGravity = true;
		friction = 0.9f;
		keepAlive = false;
		damping = 0.01f;
		bounce = true;
		sticky = true;
		collidesWithVoxels = true;
		collidesWithObjects = false;
		// Size is drawn uniformly from minSize..maxSize; each size setter rolls it again, so the
		// range at the last call decides it.
		size = LcgRandom.randomInt(maxSize - minSize + 1) + minSize;
	}

	@Override
	public final void render(Renderer g, int x, int y) {
		if (sprites == null || sprites.isEmpty()) {
			return;
		}
		PooledColor oc = g.getColor();
		if (currentSprite == null) {
			currentSprite = (PooledColor) sprites.get(LcgRandom.randomInt(sprites.size()));
		}
		PooledColor c = currentSprite;
		// Alpha fades linearly from 1 down to baseOpacity, e.g. baseOpacity 0.2 at half life gives
		// 0.6.
		g.setAlpha(baseOpacity + (1.0f - baseOpacity) * this.life / this.lifetime);
		g.setColor(c);
		g.fillOval(x - size / 2, y - size / 2, size, size);
		// Restores the previous colour and sets alpha back to 1 for later draws.
		g.setColor(oc);
		g.setAlpha(1);
	}

	public final void setSprites(List sprites) {
		this.sprites = sprites;
	}

	public final void setMinSize(int minSize) {
		this.minSize = minSize;
		this.size = LcgRandom.randomInt(maxSize - minSize + 1) + minSize;
	}

	public final void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
		this.size = LcgRandom.randomInt(maxSize - minSize + 1) + minSize;
	}
}

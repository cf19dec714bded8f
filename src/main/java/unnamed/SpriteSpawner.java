package unnamed;

import java.util.List;

public final class SpriteSpawner extends Emitter {

	private final List sprites;

	public int minSize = 3;

	public int maxSize = 3;

	private float scaleFactor = 0.25f;

	/**
	 * Opacity the specks keep at the end of their life.
	 */
	public RandomFloat alpha = new RandomFloat(0, 0);

	public SpriteSpawner(Class particleClass, List sprites) {
		super(particleClass, true);
		this.sprites = sprites;
	}

	@Override
	protected final Particle createParticle() {
		// Only SpriteParticle instances receive the sprite list, size range, gravity scale and end
		// opacity; other particle classes are returned unchanged.
		Particle p = super.createParticle();
		if (p instanceof SpriteParticle) {
			((SpriteParticle) p).setSprites(this.sprites);
			((SpriteParticle) p).setMinSize(this.minSize);
			((SpriteParticle) p).setMaxSize(this.maxSize);
			((SpriteParticle) p).setGravityScale(this.scaleFactor);
			((SpriteParticle) p).baseOpacity = this.alpha.nextValue(true);
		}
		return p;
	}
}

package unnamed;

/**
 * A grey puff of smoke left behind a projectile; it fades and shrinks as its life runs out.
 */
public final class TrailParticle extends Particle {

	public TrailParticle() {
		applyGravity = false;
		friction = 0.9f;
		keepAlive = false;
	}

	@Override
	public final void render(Renderer R, int x, int y) {
		PooledColor old = R.getColor();
		// Alpha follows life / lifetime, so half its life left gives an alpha of about 127.
		PooledColor color = PooledColor.obtainRgbaInt(160, 160, 160, (int) (life * 255f / lifetime));
		R.setColorBlended(color, true);
		// The puff shrinks from 4 pixels at full life to 1 near the end.
		R.drawOval(x, y, (int) (life * 3f / lifetime) + 1, (int) (life * 3f / lifetime) + 1);
		// The old colour goes back without blending.
		R.setColor(old);
	}
}

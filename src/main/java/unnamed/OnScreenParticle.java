/*
 * Draws a sprite in screen space and keeps its position as fractions of the scene bounds, so place
 * multiplies them back by the current width and height. Construction adds it to
 * GameApp.instance.lateEngine. step first waits out delay, then advances cycle and animates zoom,
 * opacity and position according to effect until the particle marks itself dead, which isFinished
 * reports. The start position comes from setPositionFromObject or setPositionFromBox, and
 * bigAndMove also needs a destination in destX and destY.
 */
package unnamed;

public final class OnScreenParticle extends BaseLevelObject {
	
	private boolean dead = false;
	
	public Bitmap sprite = null;
	
	private float posX = 0;
	
	private float posY = 0;
	
	public float zoom = 1;
	
	public float opacity = 1;
	
	private int cycle = 0;
	
	public float destX = 0;
	
	public float destY = 0;
	
	public ParticleEffectType effect = ParticleEffectType.bigAndMove;
	
	/**
	 * Number of steps, not milliseconds, to wait before animating or drawing.
	 */
	public long delay = 0;
	
	/**
	 * Static scratch point shared by every instance for the achievement layout.
	 */
	private static GridPoint tmpPoint = GridPoint.obtainOrigin();

	public OnScreenParticle() {
		GameApp.instance.lateEngine.add(this);
	}
	
	/**
	 * Also sets destY to 1f, a full scene height in the fractional coordinates.
	 */
	public final void setDestX(float destX) {
		this.destX = destX;
		this.destY = 1f;
	}
	
	@Override
	public final boolean isAlive() {
		return true;
	}
	
	@Override
	public final void finish() {
		new StringBuilder("Destroy screen particle ").append(this).toString();
		Log.flush();
	}
	
	private void kill() {
		if (!dead) {
			dead = true;
		}
	}
	
	@Override
	public final void step(float deltaMillis) {
		if (dead) {
			return;
		}
		// Each step removes one unit of delay regardless of deltaMillis.
		if (delay > 0) {
			delay--;
			return;
		}
		cycle++;
		if (effect == ParticleEffectType.bigAndMove) {
			final Vector32 start = Vector32.of(posX, posY, 0);
			Vector32 dest = Vector32.of(destX, destY, 0);
			dest.add(start.negate());
			// kill only sets dead, so this step still moves the sprite once more.
			if (dest.length() < 0.05d || cycle > 200) {
				kill();
			}
			dest.normalize();
			// Cycles 1 to 14 grow zoom by 0.25 each, from 1 to 4.5, while creeping toward the
			// destination; after that zoom shrinks by 0.05 per step and the move is ten times
			// faster.
			if (cycle < 15) {
				zoom = zoom + 0.25f;
				posX += dest.x * 0.004f;
				posY += dest.y * 0.004f;
			} else {
				zoom = zoom - 0.05f;
				posX += dest.x * 0.04f;
				posY += dest.y * 0.04f;
			}
			start.free();
			dest.free();
		}
		if (effect == ParticleEffectType.achievement) {
			// Centers the sprite horizontally and puts it 5 pixels above the bottom of the scene
			// bounds, then converts that to fractions.
			tmpPoint.set(
					(GameApp.instance.sceneManager.getBounds().width - sprite.getWidth()) / 2,
					GameApp.instance.sceneManager.getBounds().height - sprite.getHeight() - 5
					);
			final GridPoint p = tmpPoint;
			final IntRect rect = GameApp.instance.sceneManager.getBounds();
			posX = (float) p.posX / rect.width;
			posY = (float) p.posY / rect.height;
			// Fade-in starts at 0.1 on cycle 1 and adds 0.1 per step, clamped at 1, so cycle 9
			// reaches 1; the banner then holds until cycle 180 and fades by 0.1 per step, dying
			// once opacity drops below 0.
			if (cycle == 1) {
				zoom = 0.1f;
				opacity = 0.1f;
			}
			if (cycle < 10) {
				zoom += 0.1f;
				opacity += 0.1f;
				if (zoom > 1) {
					zoom = 1;
				}
				if (opacity > 1) {
					opacity = 1;
				}
				return;
			}
			if (cycle < 180) {
				return;
			}
			opacity -= 0.1f;
			if (opacity < 0) {
				kill();
			}
		}
	}

	@Override
	public final boolean isFinished() {
		return dead;
	}

	@Override
	public final ShortVector3 getSprite() {
		return null;
	}

	@Override
	public final GridPoint getParticle() {
		return null;
	}
	
	public final void setPositionFromObject(LevelObject go) {
		final IntRect rect = GameApp.instance.sceneManager.getBounds();
		GridPoint p = GridPoint.obtainCopy(go.getParticle());
		// Subtracts the bounds origin so the object's point becomes relative to the visible scene
		// before dividing by width and height.
		p.posX -= rect.x;
		p.posY -= rect.y;
		posX = (float) p.posX / rect.width;
		posY = (float) p.posY / rect.height;
		p.release();
		new StringBuilder("Set position screen particle ").append(this).toString();
		Log.flush();
	}

	public final void setPositionFromBox(GridPoint g) {
		final IntRect rect = GameApp.instance.sceneManager.getBounds();
		// Unlike setPositionFromObject, the bounds origin is not subtracted here.
		GridPoint p = g.copy2();
		posX = (float) p.posX / rect.width;
		posY = (float) p.posY / rect.height;
		p.release();
		new StringBuilder("Set position screen particle ").append(this).toString();
		Log.flush();
	}

	@Override
	public final void place(Renderer g, int x, int y) {
		if (delay > 0) {
			return;
		}
		if (sprite == null) {
			return;
		}
		g.flush();
		g.setScale(zoom);
		g.setAlpha(opacity);
		// Converts the fractional position back to pixels with the current bounds, so the sprite
		// keeps its relative place if the bounds change.
		g.drawImageAt(sprite, (int) (posX * (float) GameApp.instance.sceneManager.getBounds().width), (int) (posY * (float) GameApp.instance.sceneManager.getBounds().height));
		g.flush();
	}

	@Override
	public final String toString() {
		return "OnScreenParticle [x=" + posX + ", y=" + posY + ", zoom=" + zoom + ", opacity=" + opacity + ", cycle=" + cycle + ", destX=" + destX
				+ ", destY=" + destY + ", effect=" + effect + "]";
	}
	
}

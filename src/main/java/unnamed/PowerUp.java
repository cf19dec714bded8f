/*
 * Base for player power-ups. While active, update counts the timer down once per call and
 * deactivates the power-up on reaching zero; subclasses hook into activate, deactivate and update.
 * A timed power-up flashes during its last 240 steps, and update plays a sound once each time a
 * flash phase begins.
 */
package unnamed;

public abstract class PowerUp {

	protected int timer = 0;

	public boolean active = false;

	private boolean flashing = false;

	protected boolean timed = true;

	public abstract String getName();

	public abstract int getCost();

	public abstract int getDuration();

	/**
	 * Below 100 the phase toggles every 15 steps (15–29, 45–59 and 75–89 flash). From 100 to 239
	 * it toggles every 30 steps (120–149 and 180–209 flash). From 240 up it never flashes.
	 */
	public final boolean isFlashing() {
		if (this.timed) {
			if (this.timer < 100) {
				if (this.timer / 15 % 2 == 1) {
					return true;
				}
				return false;
			} else if (this.timer < 240) {
				if (this.timer / 30 % 2 == 1) {
					return true;
				}
				return false;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public void activate() {
		this.active = true;
	}

	public void deactivate() {
		this.active = false;
	}

	public abstract void render(Renderer R);

	public abstract Sprite getSprite();

	public Sprite icon = null;

	public void update() {
		if (this.active) {
			// An active power-up with timer 0 or below deactivates at once without counting.
			if (this.timer <= 0) {
				this.deactivate();
				return;
			}

			if (this.timed) {
				if (this.isFlashing()) {
					if ( !this.flashing) {
						GameApp.instance.getSoundPlayer().playSoundByName("wav", "sn_effect_08");
						this.flashing = true;
					}
				} else {
					this.flashing = false;
				}
			} else {
				this.flashing = false;
			}

			this.timer--;
		}
	}

	public final int getTimer() {
		return this.timer;
	}

	public final void resetTimer() {
		// Sets the countdown to 900 steps.
		this.timer = 60 * 15;
	}
}

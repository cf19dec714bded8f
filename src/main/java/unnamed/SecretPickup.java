/*
 * Invisible pickable tile that counts secrets in the asset cache. Each one constructed adds to the
 * level total. The first enter-once adds to the index as the found count, may reveal the door it
 * stands on, and shows a message.
 */
package unnamed;

public final class SecretPickup extends PoweredTile {

	public SecretPickup(final String gameId, final String name, final String model) {
		super(gameId, name, model);
		this.locked = false;
		this.gravityEnabled = false;
		this.collidable = false;
		this.blockMode = BlockMode.Pickable;
		SnormsGame.instance2.getAssetCache().level++;
	}

	private boolean collected = false;

	@Override
	public final void place(final Renderer R, final int targetX, final int targetY) {
	};

	@Override
	public final void onEnterOnce() {
		if ( !this.enterOnceDone) {
			if ( !this.collected) {
				this.collected = true;

				// Only an armed SecretDoor2 for which markForRedraw returns false is revealed.
				if (this.getStandingTile() != null && this.getStandingTile() instanceof SecretDoor2) {
					final SecretDoor2 door = (SecretDoor2) this.getStandingTile();
					if (door.isSecretArmed() && !door.markForRedraw()) {
						door.revealSecret();
					}
				}

				// The found count and total feed both the log line and the overlay box, e.g.
				// (2/5).
				SnormsGame.instance2.getAssetCache().index++;

				final int max = SnormsGame.instance2.getAssetCache().level;
				final int num = SnormsGame.instance2.getAssetCache().index;

				MessageLog.instance
						.addMessage(((LocalizedText) SnormsGame.instance2.getTextBundle().entries.get("msg_secret")).text + " (" + num + "/" + max + ")");

				SnormsGame.instance2.menu.setOverlay(
						new MessageBox(((LocalizedText) SnormsGame.instance2.getTextBundle().entries.get("msg_secret")).text + "\n(" + num + "/" + max + ")"));
			}
		}
		// Runs on every call, whether or not the secret was already collected.
		super.onEnterOnce();
	}
}

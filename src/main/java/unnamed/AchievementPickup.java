/*
 * Builds a pickup tile that takes one of two forms, chosen by whether its animation id contains
 * "policebox". A police box blocks everyone and fades out once the player comes near, and it can
 * be collected only after it has vanished. Any other id gives a plain pickable tile. step latches
 * the trigger and lowers alpha, handleEvent checks power and alpha before removal, and place
 * scales the drawing by alpha.
 */
package unnamed;

public final class AchievementPickup extends PoweredTile {
    private boolean isPoliceBox = false;

    public AchievementPickup(String p_prevId, String p_resourceId, String p_animId) {
        super(p_prevId, new ModelHolder(p_resourceId, p_animId));

        // The police box starts powered and fully opaque; it is flagged as not registered among
        // the powered tiles and added to the global engine instead, so it ticks each frame.
        if (p_animId.contains("policebox")) {
            this.wasPowered = true;
            this.isPoliceBox = true;
            this.alpha = 1.0f;
            this.blockMode = BlockMode.BlockEveryone;
            this.registered = false;
            GameApp.instance.globalEngine.add(this);
        } else {
            this.blockMode = BlockMode.Pickable;
        }

        new StringBuilder().append("AchievementSprite ").append(p_animId).toString();
        Log.info();

        this.locked = false;
        this.gravityEnabled = true;
    }

    @Override
    public final void handleEvent(final LayerRef p_event) {
        super.handleEvent(p_event);

        if (p_event.entity != null && p_event.entity.contains(Player.current)) {
            // Unpowered tiles ignore the player's touch entirely.
            if (!this.powered) {
                return;
            }
            // a police box can only be collected once it has faded out
            if (this.isPoliceBox && this.alpha > 0.0f) {
                return;
            }
            this.onRemoved();
        }
    }

    @Override
    public final String getDescription() {
        return "";
    }

    private float alpha = 1.0f;

    private long tickCount = 0;
    private long flashTicks = 0;

    @Override
    public final void step(final float p_delta) {
        super.step(p_delta);
        ++this.tickCount;

        // The distance test runs only on every 30th tick and needs a squared distance under 16, so
        // the player must be within 4 units; once it passes, triggered stays true and later ticks
        // skip the test.
        if (this.isPoliceBox && this.powered
                && (this.triggered
                || (this.tickCount % 30 == 0 && Player.current.position.distanceSquaredTo(this.getPositionCopy()) < 4.0f * 4.0f))) {
            this.triggered = true;

            // Fading advances on even ticks only, so one flash step spans two frames.
            if (this.tickCount % 2 != 0) {
                return;
            }

            ++this.flashTicks;

            if (this.alpha > 0.0f) {
                this.alpha -= 0.02f;
                // flashTicks is already 1 on the first step. In each run of 30 steps, the 11
                // values 19 to 29 add back 0.04 for a net rise of 0.02, and the other 19 steps
                // drop 0.02 each: a net loss of 0.16 per 60 ticks, so alpha goes from 1 to 0 in
                // roughly 180 steps.
                if (this.flashTicks % 30 > 18) {
                    this.alpha += 0.04f;
                }
            }
            // Alpha is clamped to exactly zero and collision is turned off, which also lets
            // handleEvent accept the pickup.
            if (this.alpha <= 0.0f) {
                this.collidable = false;
                this.alpha = 0.0f;
            }
        }
    }

    private boolean triggered = false;

    @Override
    public final void place(final Renderer p_renderer, final int scalar, final int i) {
        if (this.isPoliceBox) {
            // Only a partly faded police box is scaled; at alpha 0 the scale is zero.
            if (this.alpha < 1.0f) {
                p_renderer.setScale(this.alpha);
            }
        }

        super.place(p_renderer, scalar, i);
    }
}

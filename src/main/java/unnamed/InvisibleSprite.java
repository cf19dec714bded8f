/*
 * A powered tile created already powered, unlocked, without gravity and not touchable.
 */
package unnamed;

public final class InvisibleSprite extends PoweredTile {

    public InvisibleSprite(String codeId, String actorId, String defaultModel) {
        super(codeId, actorId, defaultModel);
        this.locked = false;
        this.powered = true;
        this.gravityEnabled = false;
        this.setTouchable(false);
    }
}

/*
 * A powered tile that is touchable, falls under gravity and blocks everyone, and whose facing is
 * set back to East each time properties are applied.
 */
package unnamed;

import java.util.Map;

/**
 * Sprite that always faces East.
 */
public final class EastFacingSprite extends PoweredTile {

    public EastFacingSprite(String codeId, String actorId, String defaultModel) {
        super(codeId, actorId, defaultModel);
        locked = false;
        gravityEnabled = true;
        hasClickScript = false;
        setTouchable(true);
        blockMode = BlockMode.Pickable;
        // This second assignment replaces Pickable, so the tile ends up blocking everyone.
        blockMode = BlockMode.BlockEveryone;

        GameApp.instance.shouldUseEngineThread();
    }

    @Override
    public final void setProperties(Map properties) {
        super.setProperties(properties);
        // This runs after the parent has applied the properties, so the facing is East whatever
        // those properties held.
        sprite.model.setFacing(Direction.East);
    }
}

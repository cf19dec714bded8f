/*
 * A platform that moves up or down between floor and ceiling levels found in the chunk column
 * under it. Clicking and enabling scripts run resetCachedState, which sets targetY. step then
 * moves the exact position toward targetY by 1/20 of a unit per step. The chunk lookups divide
 * world coordinates by 4, so each chunk spans four units.
 */
package unnamed;

public final class PlatformSprite extends PoweredTile {

    /**
     * A value of -1 means there is no target. step moves the platform only while targetY is above
     * 0.
     */
    private int targetY = -1;

    public PlatformSprite(String shortName, String fullName, String model) {
        super(shortName, fullName, model);
        this.blockMode = BlockMode.BlockEveryone;
        this.markFlagged();
        this.gravityEnabled = false;
        this.locked = true;
        this.hasClickScript = true;
        this.consumed = true;
        this.stopOnBlock = false;
        this.touchable = false;
        // The bounds are set to 4 by 4 by 1.
        this.sprite.model.setBounds(ShortVector3.obtain(4, 4, 1));
    }

    @Override
    public final String getDescription() {
        return "Platform";
    }

    private void resetCachedState() {

        int y = this.getSprite().posZ;
        VoxelMap.getDefaultHeight();
        int above = 36;
        // This scans down from the platform's height to 0 for the first loaded, non-transparent
        // Tile2, whose surface Y becomes the floor. Example: z values 9 and 8 both look at chunk
        // level 2.
        for (int z = this.getSprite().posZ; z >= 0; --z) {
            Tile3 c2 = ChunkCache.instance.getChunkIfLoaded(this.getSprite().posX / 4, this.getSprite().posY / 4, z / 4);
            if (c2 != null && !c2.isTransparent()) {
                if (c2 instanceof Tile2) {
                    y = ((Tile2) c2).getSurfaceY();
                    break;
                }
            }
        }

        // This scans up to a hard limit of z 40 for a ceiling, whose surface level minus 3 becomes
        // the top. If none is found, the top stays at 36.
        for (int z = this.getSprite().posZ; ; ++z) {
            VoxelMap.getDefaultHeight();
            if (z >= 40) {
                break;
            }
            Tile3 c2 = ChunkCache.instance.getChunkIfLoaded(this.getSprite().posX / 4, this.getSprite().posY / 4, z / 4);
            if (c2 != null && !c2.isTransparent()) {
                if (c2 instanceof Tile2) {
                    above = ((Tile2) c2).getSurfaceLevel() - 3;
                    break;
                }
            }
        }

        // This walks the column one tile ahead in the facing direction, upward from the floor. The
        // top is lowered to the first level that is unloaded or transparent there. For example, a
        // facing vector of (1,0) shifts posX by 4, one chunk over.
        int z = y;
        while (z < above) {
            ShortVector3 pos = this.getSprite().copy3();
            pos.posX += sprite.model.facing.getVector().x * 4.0F;
            pos.posY += sprite.model.facing.getVector().y * 4.0F;
            Tile3 c2 = ChunkCache.instance.getChunkIfLoaded(pos.posX / 4, pos.posY / 4, z / 4);
            if (c2 == null || c2.isTransparent()) {
                above = z;
                break;
            }
            z++;
        }

        if (this.getPositionCopy().posZ > y) {
            // A platform above the floor is sent down to the floor; one at or below it is sent up
            // to the top.
            y = this.targetY = y;
        } else {
            this.targetY = above;
        }
    }

    @Override
    public final void onClick() {
        super.onClick();
        this.resetCachedState();
    }

    @Override
    public final ShortVector3 getTileBounds() {
        // The tile bounds are a copy of the sprite's position.
        return super.getSprite().copy3();
    }

    @Override
    public final void step(float delta) {
        super.step(delta);

        // The platform stops within 0.1 of the target. Each step moves it 0.05, so going from z 10
        // to 14 takes about 80 steps. The direction is read from the integer posZ.
        if (this.targetY > 0 && Math.abs(this.targetY - this.position.z) > 0.1f) {
            float offset = -1;
            if (this.getPositionCopy().posZ < this.targetY) {
                offset = 1;
            }
            this.setExactPosition(this.position.duplicate().addZ(offset / 20.0f));
        }
    }

    @Override
    public final void enableScripts() {
        super.enableScripts();
        this.resetCachedState();
    }

}

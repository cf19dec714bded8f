/*
 * A map cube that can act as a secret door: an id starting with secret_ arms it, and revealSecret
 * marks it found and spreads the reveal to armed neighbours. Door labels on its first block choose
 * a colour in getStepSound. Off the engine thread and in visible chunks, they also make getTileAt
 * return the default light.
 */
package unnamed;

public final class SecretDoor2 extends MiniCube {

    /**
     * 0 means plain, 1 armed by a secret_ id, 2 revealed; nothing here lowers it again.
     */
    private byte secretState = 0;

    public SecretDoor2(ShortVector3 position) {
        super(position);
    }

    @Override
    public final void loadAttributes(XmlElement xmlNode) {
        super.loadAttributes(xmlNode);
        // door_ ids get an invisible wall 5 above the cube, with id getId() plus _iw.
        if (hasId() && getId().startsWith("door_")) {
            InvisibleBlocker collision = new InvisibleBlocker(getId() + "_iw", "items", "invisible_wall");
            collision.setPosition(getSprite().copy3().addZ(5));
        }
    }

    @Override
    public final int getResistance() {
        // With the Destruction perk, resistance is fixed at 50; otherwise it is half the
        // parent's value.
        if (SnormsGame.instance2.getAssetCache().isDestructionUnlocked()) {
            return 50;
        }
        return super.getResistance() / 2;
    }

    @Override
    public final PooledColor getStepSound() {
        // Expects at least one block; the first block's label picks the colour, checked in this
        // order.
        if (blocks.get(0).label.contains("door_red")) {
            return PooledColor.RED;
        } else if (blocks.get(0).label.contains("door_green")) {
            return PooledColor.GREEN;
        } else if (blocks.get(0).label.contains("door_blue")) {
            return PooledColor.BLUE;
        } else if (blocks.get(0).label.contains("door_yellow")) {
            return PooledColor.YELLOW;
        } else if (blocks.get(0).label.contains("door_locked")) {
            return PooledColor.BLACK;
        }
        return super.getStepSound();
    }

    @Override
    public final void place(Renderer dc, int x, int y) {
        super.place(dc, x, y);
    }

    @Override
    public final LightValue getTileAt(int x, int y, int index) {
        if (!GameApp.instance.shouldUseEngineThread()
                && VoxelMap.instance.isChunkVisible(position.posX, position.posY)
                && blocks.size() > 0 && blocks.get(0).label.contains("door")) {
            return LightValue.getDefault();
        } else {
            return super.getTileAt(x, y, index);
        }
    }

    @Override
    public final boolean isPlaceable() {
        return super.isPlaceable();
    }

    @Override
    public final void setId(String mapData) {
        // Only arms the cube; an id without the prefix leaves any earlier state as it is.
        if (mapData != null && mapData.startsWith("secret_")) {
            secretState = 1;
        }
        super.setId(mapData);
    }

    public final boolean markForRedraw() {
        return secretState == 2;
    }

    public final void revealSecret() {
        // Set before the neighbour loop, so the recursion never comes back into this tile. Each
        // armed, unrevealed cube in the 3x3 square on the same level then reveals in turn,
        // flooding through connected secret cubes.
        secretState = 2;
        new StringBuilder("Secret discovered ").append(this).toString();
        Log.debug();
        refreshNeighbours();
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                Tile3 gridTile = ChunkCache.instance.getChunkIfLoaded(getPosition().posX + i, getPosition().posY + j, getPosition().posZ);
                if (gridTile instanceof SecretDoor2) {
                    SecretDoor2 tile = (SecretDoor2) gridTile;
                    if (tile.secretState == 1 && !tile.markForRedraw()) {
                        tile.revealSecret();
                    }
                }
            }
        }
    }

    public final boolean isSecretArmed() {
        return secretState > 0;
    }
    
    @Override
    public final boolean isHiddenSecret(){
    	// True while armed but not yet revealed.
    	return isSecretArmed() && !markForRedraw();
    }

    @Override
    public final boolean isSupported() {
        return super.isSupported();
    }
}

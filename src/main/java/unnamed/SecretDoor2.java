package unnamed;

/**
 * Chunk with a secret state: 0 = plain, 1 = armed secret, 2 = revealed.
 */
public final class SecretDoor2 extends Chunk2 {

    private byte secretState = 0;

    public SecretDoor2(BlockPos position) {
        super(position);
    }

    @Override
    public final void loadAttributes(XmlNode xmlNode) {
        super.loadAttributes(xmlNode);
        // Ids starting with "door_" add an invisible wall 5 units above, matching the one the
        // loader adds for doors.
        if (hasId() && getId().startsWith("door_")) {
            InvisibleBlocker collision = new InvisibleBlocker(getId() + "_iw", "items", "invisible_wall");
            collision.setPosition(getSprite().copy3().addZ(5));
        }
    }

    @Override
    public final int getResistance() {
        // With the asset cache enabled, resistance is fixed at 50; otherwise it is half the
        // parent's value.
        if (Game2.instance2.getAssetCache().isEnabled()) {
            return 50;
        }
        return super.getResistance() / 2;
    }

    @Override
    public final Color2 getStepSound() {
        // Assumes blocks holds at least one entry; an empty list would throw here.
        if (blocks.get(0).name.contains("door_red")) {
            return Color2.RED;
        } else if (blocks.get(0).name.contains("door_green")) {
            return Color2.GREEN;
        } else if (blocks.get(0).name.contains("door_blue")) {
            return Color2.BLUE;
        } else if (blocks.get(0).name.contains("door_yellow")) {
            return Color2.YELLOW;
        } else if (blocks.get(0).name.contains("door_locked")) {
            return Color2.BLACK;
        }
        return super.getStepSound();
    }

    @Override
    public final void place(Graphics2 dc, int x, int y) {
        super.place(dc, x, y);
    }

    @Override
    public final LightValue getTileAt(int x, int y, int index) {
        // Returns the default light for a visible door chunk, only when no engine thread is used.
        if (!Game.instance.shouldUseEngineThread()
                && Level.instance.isChunkVisible(position.posX, position.posY)
                && blocks.size() > 0 && blocks.get(0).name.contains("door")) {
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
        // Only ids starting with "secret_" arm the secret; a null id leaves the state as it is.
        if (mapData != null && mapData.startsWith("secret_")) {
            secretState = 1;
        }
        super.setId(mapData);
    }

    public final boolean markForRedraw() {
        return secretState == 2;
    }

    /**
     * Reveals this tile, then spreads to armed neighbours in the 3x3 ring on the same Z level.
     */
    public final void revealSecret() {
        // Set before the neighbour loop so a neighbour's recursion sees this tile as revealed and
        // does not call back into it.
        secretState = 2;
        new StringBuilder("Secret discovered ").append(this).toString();
        Profiler.logDebug();
        refreshNeighbours();
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                Cell gridTile = CellRegistry.instance.getChunkIfLoaded(getPosition().posX + i, getPosition().posY + j, getPosition().posZ);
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
    	// True only while armed and not yet revealed.
    	return isSecretArmed() && !markForRedraw();
    }

    @Override
    public final boolean isSupported() {
        return super.isSupported();
    }
}

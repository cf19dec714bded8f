/*
 * An invisible door trigger that, when clicked or entered, opens a whole group of connected door
 * tiles. onClick reads a color from the label of the base block in its own tile, and if a color is
 * found the player must hold a key of that color. Without the key a localized message box is
 * shown. Otherwise collectDoors walks the neighboring tiles that also carry a DoorSprite. The
 * tiles are tagged with shared ids, an openDoors meta-script is compiled with the common id
 * prefix, and every door sprite found is disabled and disposed so the group cannot fire again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Invisible door trigger. Opens the connected door tiles when clicked or entered, if the player
 * holds the key matching the tile's color.
 *
 */
public final class DoorSprite extends ButtonSprite {

    public DoorSprite(String codeId, String actorId, String defaultModel) {
        super(codeId, actorId, defaultModel);
        blockMode = BlockMode.Pickable;
        selectable = false;
        collidable = false;
    }

    @Override
    public final String getDescription() {
        return "Door";
    }

    @Override
    public final void place(Renderer rb, int ox, int oy) {
        // don't render sprite
        return;
    }

    /**
     * This method walks outward from p in steps of 4 units, one tile at a time. A tile counts only
     * if it is loaded, is a Tile2, is not already in found, and holds a DoorSprite. The +X, -X and
     * -Y neighbors are handled by recursion, and +Y is handled by the loop itself. Each branch
     * stops at the first tile that fails a test.
     */
    private static void collectDoors(ShortVector3 p, ArrayList found, ArrayList doorSprites) {
        Tile3 c;
        while ((c = ChunkCache.instance.getChunkIfLoadedAt(p)) != null) {
            // The found.contains test stops tiles from being visited twice, so the recursion ends
            // even though neighbors point back at each other.
            if (c instanceof Tile2 && !found.contains(c)) {
                ObjectList objects = SpriteManager.getObjectsAtTile(p);
                if (objects != null) {
                    boolean added = false;
                    for (int i = 0; i < objects.size; ++i) {
                        LevelObject lo = (LevelObject) objects.items[i];
                        if (lo instanceof DoorSprite) {
                            added = true;
                            doorSprites.add((DoorSprite) lo);
                            break;
                        }
                    }
                    if (!added) {
                        return;
                    }
                } else {
                    return;
                }
                found.add((Tile2) c);

                collectDoors(p.copy3().addX(4), found, doorSprites);
                collectDoors(p.copy3().addX(-4), found, doorSprites);
                collectDoors(p.copy3().addY(-4), found, doorSprites);

                // Moving p one tile in +Y and looping avoids a fourth recursive call.
                p = p.copy3().addY(4);
            } else {
                return;
            }
        }
    }

    @Override
    public final void onClick() {

        if (enabled4) {

            Tile3 tile = ChunkCache.instance.getChunkIfLoadedAt(getSprite());

            if (tile == null) {
                return;
            }

            if (!(tile instanceof Tile2)) {
                return;
            }

            Element2 baseBlock = ((Tile2) tile).findBaseBlock();
            String tileTextureName = "";
            if (baseBlock != null) {
                tileTextureName = baseBlock.label;
            }

            Log.flush();

            String requiredKeyColor = "";
            // The later tests override earlier ones: a label containing both "red" and "blue"
            // needs a blue key. An empty color, including when there is no base block, means no
            // key is needed.
            if (tileTextureName.contains("red")) {
                requiredKeyColor = "red";
            }
            if (tileTextureName.contains("green")) {
                requiredKeyColor = "green";
            }
            if (tileTextureName.contains("yellow")) {
                requiredKeyColor = "yellow";
            }
            if (tileTextureName.contains("blue")) {
                requiredKeyColor = "blue";
            }

            if (requiredKeyColor.length() > 0) {
                boolean hasKey = false;
                List<KeyPickup> keys = Player.current.getKeys();
                for (int i = 0, keysSize = keys.size(); i < keysSize; i++) {
                    KeyPickup key = keys.get(i);
                    if (key.color.equalsIgnoreCase(requiredKeyColor)) {
                        hasKey = true;
                        break;
                    }
                }

                if (!hasKey) {
                    // The message key has the form "msg_need" + color + "key", for example
                    // "msg_needredkey".
                    LocalizedText lt = SnormsGame.instance2.getTextBundle().entries.get("msg_need" + requiredKeyColor + "key");
                    SnormsGame.instance2.menu.setOverlay(new MessageBox(lt.text));
                    return;
                }
            }

            ArrayList found = new ArrayList<>();
            ArrayList doorSprites = new ArrayList<>();
            collectDoors(getSprite(), found, doorSprites);

            if (!found.isEmpty()) {
                // idBase is the door's position text followed by the current time in milliseconds.
                // Tiles get idBase_1, idBase_2 and so on, and each is added to ChunkCache's list
                // for its id. The compiled openDoors script receives idBase, the prefix shared by
                // those ids.
                String idBase = getSprite().toString() + System.currentTimeMillis();
                for (int i = 0; i < found.size(); i++) {
                    Tile2 p = (Tile2) found.get(i);

                    String id = idBase + "_" + (i + 1);
                    p.setId(id);

                    ChunkCache.instance.getList(id).add(p);
                }

                Script.compile("metaScript openDoors " + idBase, this);
                // doorSprites holds each DoorSprite found by the walk, one per tile; all of them
                // are disabled and disposed.
                for (int i = 0, doorSpritesSize = doorSprites.size(); i < doorSpritesSize; i++) {
                    DoorSprite dd = (DoorSprite) doorSprites.get(i);
                    dd.disableScripts();
                    dd.dispose();
                }
            }
        }
    }

    @Override
    public final void onEnter() {
        // Entering behaves exactly like a click, including the key check and the message.
        this.onClick();
    }

}

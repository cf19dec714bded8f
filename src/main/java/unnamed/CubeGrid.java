/*
 * Builds one 4×4×4 block of voxel texture ids in the shared VoxelMap from a cube shape and a
 * parent tile, and prints that block back as text. The constructor maps each cell's index into the
 * parent's output list to a texture id and writes it at the parent position scaled by 4. toString
 * reads the same world cells back from the map.
 */
package unnamed;

import java.util.List;

public final class CubeGrid {
    private final Tile2 parent;
    public CubeGrid(CubeShape texture, Direction face, Tile2 block) {
        this.parent = block;
        List o;
        // With no outputs (null or empty) the constructor returns at once, so the map cells for
        // this block keep whatever ids they had.
        if ((o = parent.getOutputs()) == null || o.size() == 0) {
            return;
        }
        byte lbyte;
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                for (int z = 0; z < 4; z++) {
                    // A non-negative cell value indexes the parent's output list and is turned
                    // into a map texture id; a negative value means an empty cell and is written
                    // as id 0.
                    if ((lbyte = (byte) texture.cellAt(x, y, z, face)) >= 0) {
                        lbyte = VoxelMap.instance.addTexture((Tile) o.get(lbyte));
                    } else {
                        lbyte = 0;
                    }
                    // Y and Z are flipped inside the block while X is not. For example, with
                    // posX=2, posY=1 and cell (0,0,0), the write goes to x=8, y=3+4=7, z=3+posZ*4.
                    VoxelMap.instance.setTextureId(x + (parent.getPosition().posX <<2 ), (3 - y) + (parent.getPosition().posY << 2), (3 - z) + (parent.getPosition().posZ << 2), lbyte);
                }
            }
        }
    }
    public final String toString() {
        StringBuffer s;
        (s = new StringBuffer()).append("\n");
        for (int x = 0; x < 4; x ++) {
            for (int y = 0; y < 4; y ++) {
                for (int z = 0; z < 4; z ++) {
                    // The outer loop variable drives the world Z offset and the inner one drives
                    // X, with no 3-y or 3-z flip, so cells print in raw map order rather than in
                    // the constructor's cell order.
                    s.append(String.format("%03d", new Object[]{(new Integer(VoxelMap.instance.getVoxel((z + (parent.getPosition().posX << 2)), (y + (parent.getPosition().posY <<2)), (x + (parent.getPosition().posZ << 2)))))}));
                    s.append(" ");
                }
                s.append("\n");
            }
            s.append("\n\n\n");
        }
        return s.toString();
    }
}

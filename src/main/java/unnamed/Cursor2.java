/*
 * Draws the editor's placement preview. A lazily created singleton reads the mode, the selected
 * sprite or tile, the tile tool and the facing from Editor. It then draws either the rendered
 * preview with a mode label, or a two-line "deletion" notice, at one fixed corner.
 */
package unnamed;

public final class Cursor2 {
	/**
	 * Created on the first getInstance call; the null check has no locking.
	 */
	private static Cursor2 instance = null;
	/**
	 * Top-left corner from which every preview image and label below is placed.
	 */
	private GridPoint grid = GridPoint.obtain(4, 13);
	public static Cursor2 getInstance() {
		if(instance == null) instance = new Cursor2();
		return instance;
	}
	/**
	 * Each mode branch first checks that it has what it needs: a tool or selection plus a facing.
	 * If so, it draws the image at the corner, writes the mode name 1 pixel in and returns.
	 * Otherwise it draws two centred lines at x+32, y+25 and y+35, so a corner at (4,13) puts them
	 * at (36,38) and (36,48). A mode that matches none of the five branches draws nothing.
	 */
	public final void draw(final Renderer g) {
		// Set before any branch, so both the preview labels and the deletion notices are drawn in
		// white.
		FontRenderer.instance.style.color = PooledColor.WHITE;
		if(Editor.getInstance().getEditorState().mode == SpriteKind.Sprite) {
			final Direction dir = Editor.getInstance().getEditorPanel().state.direction;
			final Sprite s0;
			// The selection is cast to Sprite, so in sprite mode the texture selector must hold a
			// Sprite or nothing. A null selection or a null facing shows the deletion notice.
			if((s0 = (Sprite) Editor.getInstance().getTextureSelector().getSelected()) == null || dir == null) {
				FontRenderer.instance.drawCentered("Sprite", grid.getX() + 32, grid.getY() + 25, g);
				FontRenderer.instance.drawCentered("deletion", grid.getX() + 32, grid.getY() + 35, g);
			} else {
				// Only this branch renders a sprite, turned to the panel's current facing.
				g.drawImageAt(s0.renderFacing(dir), grid.getX(), grid.getY());
				FontRenderer.instance.drawText("Sprite", grid.getX() + 1, grid.getY() + 1, g);
				return;
			}
		} else if(Editor.getInstance().getEditorState().mode == SpriteKind.Tile) {
			final TileTool ts = Editor.getInstance().getTileTool();
			final Tile tile = Editor.getInstance().getBlockSelector().getBlock();
			final Direction dir = Editor.getInstance().getEditorPanel().state.direction;
			if(ts == null || tile == null || dir == null) {
				FontRenderer.instance.drawCentered("Tile", grid.getX() + 32, grid.getY() + 25, g);
				FontRenderer.instance.drawCentered("deletion", grid.getX() + 32, grid.getY() + 35, g);
			} else {
				// The model is built from the selected block and facing on every draw call.
				g.drawImageAt(ts.buildModel(tile, dir), grid.getX(), grid.getY());
				FontRenderer.instance.drawText("Tile", grid.getX() + 1, grid.getY() + 1, g);
				return;
			}
		} else if(Editor.getInstance().getEditorState().mode == SpriteKind.Shape) {
			final TileTool ts = Editor.getInstance().getTileTool();
			// Shape mode ignores the block selector and always previews registry entry model_01 of
			// group model. If that entry is absent, the notice labelled Tile shows.
			final Tile tile = (Tile) Editor.getInstance().tileRegistry.get("model", "model_01");
			final Direction dir = Editor.getInstance().getEditorPanel().state.direction;
			if(ts == null || tile == null || dir == null) {
				FontRenderer.instance.drawCentered("Tile", grid.getX() + 32, grid.getY() + 25, g);
				FontRenderer.instance.drawCentered("deletion", grid.getX() + 32, grid.getY() + 35, g);
			} else {
				g.drawImageAt(ts.buildModel(tile, dir), grid.getX(), grid.getY());
				FontRenderer.instance.drawText("Shape", grid.getX() + 1, grid.getY() + 1, g);
				return;
			}
		} else if(Editor.getInstance().getEditorState().mode == SpriteKind.Texture) {
			final TileTool ts = Editor.getInstance().getTileTool();
			final Tile tile = Editor.getInstance().getBlockSelector().getBlock();
			final Direction dir = Editor.getInstance().getEditorPanel().state.direction;
			if(ts == null || tile == null || dir == null) {
				FontRenderer.instance.drawCentered("Tile", grid.getX() + 32, grid.getY() + 25, g);
				FontRenderer.instance.drawCentered("deletion", grid.getX() + 32, grid.getY() + 35, g);
			} else {
				// Texture mode still needs a block and a facing, but draws the tool's current
				// model instead of building one from them.
				g.drawImageAt(ts.getModel(), grid.getX(), grid.getY());
				FontRenderer.instance.drawText("Texture", grid.getX() + 1, grid.getY() + 1, g);
				return;
			}
		} else if(Editor.getInstance().getEditorState().mode == SpriteKind.MiniCube) {
			final TileTool ts = Editor.getInstance().getTileTool();
			final Tile tile = Editor.getInstance().getBlockSelector().getBlock();
			final Direction dir = Editor.getInstance().getEditorPanel().state.direction;
			if(ts == null || tile == null || dir == null) {
				FontRenderer.instance.drawCentered("MiniCube", grid.getX() + 32, grid.getY() + 25, g);
				FontRenderer.instance.drawCentered("deletion", grid.getX() + 32, grid.getY() + 35, g);
			} else {
				g.drawImageAt(ts.getModel(), grid.getX(), grid.getY());
				FontRenderer.instance.drawText("MiniCube", grid.getX() + 1, grid.getY() + 1, g);
				return;
			}
		}
	}
}

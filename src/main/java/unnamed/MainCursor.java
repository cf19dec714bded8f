package unnamed;

/**
 * The editor's cursor: a world object marking the voxel that keys, clicks and the brush act on.
 * It is not selectable, so the level never saves it. Each level gets its own: Editor drops the
 * instance on a level switch and getInstance makes a new one at the origin.
 */
public final class MainCursor extends Creature2 {

	/**
	 * Null until the first getInstance; set it back to null to get a new cursor at the origin.
	 */
	public static MainCursor instance = null;

	private EditorMode cursorMode = EditorMode.Draw;

	public static MainCursor getInstance() {
		if (instance == null) {
			instance = new MainCursor();
			// Goes through the overridden setPosition, so the helper cursor is made and placed at
			// once.
			instance.setPosition(ShortVector3.obtain(0, 0, 0));
		}
		return instance;
	}

	private MainCursor() {
		super("maincursor", new ModelHolder("editor", "cursor"));
		this.blockMode = BlockMode.NoBlock;
		this.visibleOnMap = false;
	}

	/**
	 * Like any object, but the helper cursor follows onto the ground under the new position.
	 */
	@Override
	public final void setPosition(final ShortVector3 pos) {
		super.setPosition(pos);
		PlainCursor.follow(getPositionCopy());
	}

	public final EditorMode getCursorMode() {
		return cursorMode;
	}

	/**
	 * Also reloads the model for the editor's tool mode: a single voxel in MiniCube mode, a whole
	 * cell otherwise. SaveManager sets the same mode again after each tool mode change.
	 */
	public final void setCursorMode(final EditorMode mode) {
		cursorMode = mode;
		// The model follows the editor state's mode, not the mode passed in.
		setSpriteData(new ModelHolder("editor", Editor.getInstance().getEditorState().mode == SpriteKind.MiniCube ? "cursor_minicube" : "cursor"));
	}

	/**
	 * The "fill" key paints the pointed cell; the action key, which may come with no key record,
	 * applies the current edit here and at its mirrored positions.
	 */
	public final void onMessage(final KeyRecord key) {
		final ShortVector3 pos = getPositionCopy().copy3();
		// A null key takes the action path, as does any key other than "fill".
		if (key != null && key.getKeyName().equals("fill")) {
			CubeBrush.getInstance().paintCell(pos);
		} else {
			CubeBrush.applySymmetric(pos);
		}
	}
}

package unnamed;

/**
 * The editor's mirror mode for edits; LevelEditor cycles it and the brushes read it.
 */
public final class AxisState {
	/**
	 * Starts at None, so edits are not mirrored until the mode is cycled.
	 */
	public SymmetryMode axis = SymmetryMode.None;
}

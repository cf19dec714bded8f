package unnamed;

/**
 * Which mirror copies an editor edit gets: across the horizontal axis (y flipped), the vertical
 * axis (x flipped), both (and the diagonal), or none.
 */
public enum SymmetryMode {
	/**
	 * Both gives three copies: one with x flipped, one with y flipped, and one with both flipped.
	 */
	None, Horizontal, Vertical, Both
}

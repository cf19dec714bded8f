package unnamed;

/**
 * One text of the bundle, already in the game's locale.
 */
public final class LocalizedText {

	/**
	 * Final, so a changed text needs a new instance.
	 */
	public final String text;

	public LocalizedText(final String text) {
		this.text = text;
	}
}

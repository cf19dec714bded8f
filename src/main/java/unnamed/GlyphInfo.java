/*
 * Maps an accented character to its base glyph and overlay cell.
 */
package unnamed;

public final class GlyphInfo {
	
	public char glyph;
	public int offset;
	
	public GlyphInfo(final char glyph, final int offset) {
		this.glyph = glyph;
		this.offset = offset;
	}
	
}

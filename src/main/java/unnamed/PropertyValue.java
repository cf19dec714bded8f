/*
 * Text value read as a boolean or an int on demand.
 */
package unnamed;

public final class PropertyValue {
	public String text;
	public final boolean asBoolean() {
		// Case-insensitive: True and TRUE give true, while yes or 1 give false.
		return text.equalsIgnoreCase("true");
	}
	public final int asInt() {
		try {
			return Integer.parseInt(text);
		} catch(Exception ex) {
			return 0;
		}
	}
	public final String toString() {
		return text;
	}
}

/*
 * Holds a named XML value as raw text with a fallback, and parses it on demand as an int, boolean,
 * float or long.
 */
package unnamed;

public final class XmlAttribute {
	final String name;
	private final String value;

	private final String defaultValue;

	public XmlAttribute(String name, String value, String defaultValue) {
		this.name = name;
		this.value = value;

		this.defaultValue = defaultValue;
	}

	public final int getInt() {
		try {
			return Integer.parseInt(value);
		} catch (Exception ex) {
			// An unparsable or null value falls back to the default, which is parsed the same way
			// and may itself throw.
			return Integer.parseInt(defaultValue);
		}
	}

	public final boolean getBoolean() {
		try {
			// parseBoolean does not throw; it yields true only for "true" in any letter case, so
			// the default is never used here.
			return Boolean.parseBoolean(value);
		} catch (Exception ex) {
			return Boolean.parseBoolean(defaultValue);
		}
	}

	public final float getFloat() {
		try {
			return Float.parseFloat(value);
		} catch (Exception ex) {
			return Float.parseFloat(defaultValue);
		}
	}

	public final long getLong() {
		try {
			return Long.parseLong(value);
		} catch (Exception ex) {
			return Long.parseLong(defaultValue);
		}
	}

	// The readers call the typed getters under these names as well.
	public final int toInt() {
		return getInt();
	}

	public final int asInt() {
		return getInt();
	}

	public final boolean toBoolean() {
		return getBoolean();
	}

	public final boolean asBoolean() {
		return getBoolean();
	}

	public final float toFloat() {
		return getFloat();
	}

	public final float asFloat() {
		return getFloat();
	}

	public final long asLong() {
		return getLong();
	}

	@Override
	public final String toString() {
		// Returns the raw value, which XmlElement writes back into attributes and text.
		return value;
	}

}
